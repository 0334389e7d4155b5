/*
 * Builds the two-byte GETRESPONSE command, which holds only the id and a zero tag; CREATOR
 * restores it from parceled bytes.
 */
package poins.tlogger.Message.Command;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Message.Message;

public class GetResponseCommand extends Command
{
    public final static int LENGTH = 2;

    public GetResponseCommand()
    {
        super(Message.Id.GETRESPONSE);
        // The base constructor already writes the zero commandTag here, so the frame stays two
        // bytes, as LENGTH states.
        data[1] = 0;
    }

    private GetResponseCommand(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<GetResponseCommand> CREATOR = new Parcelable.Creator<GetResponseCommand>() {
        public GetResponseCommand createFromParcel(Parcel in)
        {
            return new GetResponseCommand(in);
        }

        public GetResponseCommand[] newArray(int size) {
            return new GetResponseCommand[size];
        }
    };

}
