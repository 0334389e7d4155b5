package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import poins.tlogger.Helper.Crc;
import poins.tlogger.Helper.Util;
import poins.tlogger.Message.Message;

/**
 * Base for every response read from the logger. Byte 0 holds the message id, byte 1 the tag, and
 * the fields follow. A positive LENGTH is the fixed length of data; a negative one is the offset
 * of the first value, so data holds at least -LENGTH bytes. Parcelling carries LENGTH and data.
 */
public abstract class Response implements Parcelable
{
    public byte data[] = new byte[0];
    public int LENGTH = 2;

    Response()
    {
    }

    Response(byte[] data)
    {
        this.data = data.clone();
        LENGTH = data.length;
    }

    Response(Parcel in)
    {
        LENGTH = in.readInt();
        data = in.createByteArray();
    }

    /**
     * Builds the response class that the payload's id names, for the hardware in
     * Message.hwVersion. On MRA1 the payload comes in the frame that Command.encode builds
     * (header, length, data, CRC low byte first). Gives null for a payload it cannot read: a
     * wrong frame or CRC, an unknown id, or fewer bytes than the class needs.
     */
    public static Response decode(byte[] payload)
    {
        if (payload == null)
            return null;
        byte[] bytes = payload;
        boolean mra1 = Message.hwVersion == Message.HwVersion.MRA1;
        if (mra1)
        {
            if (payload.length < 4 || (payload[1] & 0xFF) != payload.length - 4)
                return null;
            Crc crc = new Crc();
            crc.Calc(payload, 0, payload.length - 2);
            if (crc.getValue() != Util.bytesToInt(new byte[]{ payload[payload.length - 2], payload[payload.length - 1] }))
                return null;
            bytes = Arrays.copyOfRange(payload, 2, payload.length - 2);
        }
        if (bytes.length < 2)
            return null;

        Message.Id id = Message.Id.GetEnum(bytes[0]);
        Response response;
        if (id == Message.Id.GETVERSION)
            response = new GetVersionResponse();
        else if (id == Message.Id.GETCONFIG && mra1)
            response = new mra1_GetConfigResponse();
        else if (id == Message.Id.GETCONFIG && Message.hwVersion == Message.HwVersion.MRA2_1552)
            response = new mra2_1552_GetConfigResponse();
        else if (id == Message.Id.GETCONFIG)
            response = new GetConfigResponse();
        else if (id == Message.Id.SETCONFIG)
            response = new SetConfigResponse();
        else if (id == Message.Id.GETMEASUREMENTS && mra1)
            response = new mra1_GetMeasurementsResponse();
        else if (id == Message.Id.GETMEASUREMENTS)
            response = new GetMeasurementsResponse();
        else if (id == Message.Id.MEASURETEMPERATURE)
            response = new MeasureTemperatureResponse();
        else
            return null;

        int needed = Math.abs(response.LENGTH);
        if (bytes.length < needed)
            return null;
        response.data = (response.LENGTH > 0) ? Arrays.copyOf(bytes, needed) : bytes.clone();
        return response;
    }

    public Message.Id getId() { return Message.Id.GetEnum(data[0]); }

    public int getTag()
    {
        return data[1] & 0xFF;
    }

    public String toString()
    {
        return "R." + getId() + "." + getTag() + " - " + Util.bytesToHexString(data, ' ');
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(LENGTH);
        dest.writeByteArray(data);
    }
}
