/*
 * Builds the GETMEASUREMENTS request, a four-byte frame that carries a 16-bit start offset after
 * the id and tag bytes.
 */
package poins.tlogger.Message.Command;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Message.Message;

public class GetMeasurementsCommand extends Command
{
    private final static int LENGTH = 4;

    public GetMeasurementsCommand(int offset)
    {
        super(Message.Id.GETMEASUREMENTS, LENGTH);
        // Low byte first: offset 300 (0x012C) gives data[2]=0x2C and data[3]=0x01, and bits above
        // 16 are dropped.
        data[2] = (byte)(offset&0xFF);
        data[3] = (byte)((offset>>8)&0xFF);
    }

    private GetMeasurementsCommand(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<GetMeasurementsCommand> CREATOR = new Parcelable.Creator<GetMeasurementsCommand>() {
        public GetMeasurementsCommand createFromParcel(Parcel in)
        {
            return new GetMeasurementsCommand(in);
        }

        public GetMeasurementsCommand[] newArray(int size) {
            return new GetMeasurementsCommand[size];
        }
    };

}
