package poins.tlogger.Message.Command;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Helper.Util;
import poins.tlogger.MainActivity;

// Special config command for MRA1 hardware.
// The only difference between mra1 SetConfigCommand and the standard version:
//      the hi and lo temperature limits are sent in the 2-byte format built by Util.degreesC2fixedFloat
//      instead of tenths of degrees.
public class mra1_SetConfigCommand extends SetConfigCommand
{
    private final static int LENGTH = MainActivity.setConfigCmdDataLength;

    public mra1_SetConfigCommand(int period, boolean tested, float thiBand, float tloBand,
                                  int mStartCtl, int mStopCtl, int measOffset,
                                  String logPw, String tagName, int invMeasOffset)
    {

        // invMeasOffset is the value super writes to bytes 36-37. Super also encodes the limits in
        // tenths, which the code below overwrites, so it must run after this call.
        super(period, tested, thiBand, tloBand, mStartCtl, mStopCtl, logPw, tagName, invMeasOffset);        // perform initialisation...

        // perform the change required for MRA1 hardware.
        byte degrees[];
        // The clamp is repeated here because super clamped only its own copies of the parameters.
        // These are still the raw arguments.
        thiBand = Math.max(-273.15f, Math.min(65535, thiBand));     // railing
        degrees = Util.degreesC2fixedFloat(thiBand);                // builds representation as 2 bytes
        // Byte [0] of the two-byte result goes to the lower index, matching the layout used for
        // the tenths encoding.
        data[8]  = degrees[0];
        data[9]  = degrees[1];
        tloBand = Math.max(-273.15f, Math.min(65535, tloBand));     // railing
        degrees = Util.degreesC2fixedFloat(tloBand);
        data[10]  = degrees[0];
        data[11]  = degrees[1];
    }

    private mra1_SetConfigCommand(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<mra1_SetConfigCommand> CREATOR = new Parcelable.Creator<mra1_SetConfigCommand>() {
        public mra1_SetConfigCommand createFromParcel(Parcel in)
        {
            return new mra1_SetConfigCommand(in);
        }

        public mra1_SetConfigCommand[] newArray(int size) {
            return new mra1_SetConfigCommand[size];
        }
    };
}
