/*
 * Builds the GETCONFIG request, whose frame length comes from MainActivity.getConfigCmdDataLength
 * and not from the caller. When that length is 3, the third byte is 0xFF if tag data is wanted and
 * 0x00 if not.
 */
package poins.tlogger.Message.Command;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.MainActivity;
import poins.tlogger.Message.Message;

public class GetConfigCommand extends Command
{
    public final static int LENGTH = MainActivity.getConfigCmdDataLength;

    public GetConfigCommand(boolean tagDataRequired)
    {
        super(Message.Id.GETCONFIG, LENGTH);

        // With any other length the tagDataRequired argument has no effect, and bytes beyond the
        // tag stay zero.
        if (LENGTH==3)
        {
            if (tagDataRequired)
                data[2] = (byte) 0xFF;
            else
                data[2] = (byte) 0x00;
        }
    }

    private GetConfigCommand(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the command from the parceled bytes without rerunning the flag logic.
     */
    public static final Parcelable.Creator<GetConfigCommand> CREATOR = new Parcelable.Creator<GetConfigCommand>() {
        public GetConfigCommand createFromParcel(Parcel in)
        {
            return new GetConfigCommand(in);
        }

        public GetConfigCommand[] newArray(int size) {
            return new GetConfigCommand[size];
        }
    };
}
