/*
 * Holds one command frame as a byte array in which byte 0 is the message id, byte 1 is a tag and
 * subclasses fill bytes from index 2 on. encode returns that array unchanged, or for MRA1 hardware
 * wraps it as header byte, length byte, data and a two-byte CRC. The counter mc is static, so
 * every MRA1 encode of any command advances one shared sequence. Parceling writes only the byte
 * array, and each subclass's CREATOR rebuilds from those bytes.
 */
package poins.tlogger.Message.Command;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Helper.Crc;
import poins.tlogger.Helper.Util;
import poins.tlogger.Message.Message;

public abstract class Command implements Parcelable
{
    byte data[];

    public static final int NOTAG = 0xFF;       // value to represent no tag

    private static final byte commandTag = 0x00;

    /**
     * Only even values 0 to 14 occur: it starts at 0, steps by 2 and is masked with 0x0F, so 14
     * wraps to 0.
     */
    private static byte mc = 0x00;                      // message counter only used for MRA1 hardware
    private static final byte lc = 0x40;                // link control constant

    Command(Message.Id id)
    {
        this(id,2);
    }

    /**
     * dataLength must be at least 2 or the id and tag writes go out of bounds; extra bytes start
     * as zero.
     */
    Command(Message.Id id, int dataLength)
    {
        data = new byte[dataLength];
        data[0] = (byte) Message.Id.GetInt(id);
        data[1] = commandTag;
    }

    // Creates command from parcel
    Command(Parcel in)
    {
        readFromParcel(in);
    }

    public byte[] encode()
    {
        byte to_send[] = data;

        // On other hardware the returned array is this object's own data array, not a copy.
        if (Message.hwVersion==Message.HwVersion.MRA1)
        {
            // RawMsgHead-pLen-MsgData-Crc
            // Crc = crc16(RawMsgHead-pLen-MsgData)
            to_send = new byte[2+data.length+2];
            // The header uses mc before it is stepped: the first call sends 0x41, the next 0x43,
            // up to 0x4F and then 0x41 again.
            to_send[0] = (byte)(lc | mc | 1);
            mc = (byte)((mc + 2) & 0x0F);
            to_send[1] = (byte)data.length;
            System.arraycopy(data, 0, to_send, 2, data.length);
            Crc crc = new Crc();
            // The CRC covers header, length and data, which is every byte except the two CRC
            // slots.
            crc.Calc(to_send, 0, to_send.length - 2);
            int crc_val = crc.getValue();
            to_send[to_send.length-2] = (byte)((crc_val) & 0xFF);
            to_send[to_send.length-1] = (byte)((crc_val >> 8) & 0xFF);
        }
        return to_send;
    }


    public Message.Id getId() { return Message.Id.GetEnum(data[0]); }

    public int getTag()
    {
        // A tag byte of 0xFF reads as 255, equal to NOTAG, instead of -1.
        return data[1] & 0xFF;        // do not let the byte wrap round
    }

    public String toString()
    {
        return "C." + this.getId().toString() + "." + Integer.toString(data[1]) + " - " + Util.bytesToHexString(data, ' ');
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.data);
    }


    private void readFromParcel(Parcel in) {
        this.data = in.createByteArray();
    }

}
