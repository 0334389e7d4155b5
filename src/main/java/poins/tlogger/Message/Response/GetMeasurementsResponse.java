/*
 * Reads a measurements reply: a result code at bytes 2–5, an offset at bytes 6–7 and a one-byte
 * reading count at byte 8, followed by signed 16-bit temperatures in tenths of a degree. LENGTH is
 * -12, and its negation, 12, is the index of the first reading.
 */
package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Helper.Util;

public class GetMeasurementsResponse extends Response {
    GetMeasurementsResponse(Parcel source) {
        super(source);
    }

    GetMeasurementsResponse(){
        super();
        LENGTH = -12;
    }

    public int getResult(){
        // A short array gives Integer.MAX_VALUE here and in getOffset, but 0 from getCount.
        return (data.length > 5) ? Util.bytesToInt(new byte[]{ data[2], data[3], data[4], data[5] }) : Integer.MAX_VALUE;
    }

    public int getOffset(){
        return (data.length > 7) ? Util.bytesToInt(new byte[]{ data[6], data[7] }) : Integer.MAX_VALUE;
    }

    public int getCount(){
        return  (data.length > 8) ? (int)data[8] & 0xFF : 0;
    }

    public float[] getTemperatures(){
        float[] temps = new float[getCount()];
        for(int i = 0; i < getCount(); i++){
            // Reading i sits at bytes 12 + 2i and 13 + 2i; for i = 3 that is bytes 18 and 19. A
            // raw 0xFFF6 becomes -10, which gives -1.0.
            int b = Util.bytesToInt(new byte[]{ data[-LENGTH + i * 2], data[-LENGTH + i * 2 + 1] });
            if(b > 0x7FFF) b -= 0x10000;

            temps[i] = (float) b / 10;
        }

        return temps;
    }

    public static final Parcelable.Creator<GetMeasurementsResponse> CREATOR = new Parcelable.Creator<GetMeasurementsResponse>()
    {
        public GetMeasurementsResponse createFromParcel(Parcel source)
        {
            return new GetMeasurementsResponse(source);
        }

        public GetMeasurementsResponse[] newArray(int size)
        {
            return new GetMeasurementsResponse[size];
        }
    };
}
