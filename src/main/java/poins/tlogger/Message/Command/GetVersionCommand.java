/*
 * Builds the two-byte GETVERSION command, which has no payload, only the id and the zero tag set
 * by Command; CREATOR restores it from a parcel.
 */
package poins.tlogger.Message.Command;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Message.Message;

public class GetVersionCommand extends Command
{
    public final static int LENGTH = 2;

    public GetVersionCommand()
    {
        super(Message.Id.GETVERSION);
    }

    private GetVersionCommand(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<GetVersionCommand> CREATOR = new Parcelable.Creator<GetVersionCommand>() {
        public GetVersionCommand createFromParcel(Parcel in)
        {
            return new GetVersionCommand(in);
        }

        public GetVersionCommand[] newArray(int size) {
            return new GetVersionCommand[size];
        }
    };

}
