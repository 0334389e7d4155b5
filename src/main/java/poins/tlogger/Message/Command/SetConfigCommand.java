/*
 * Builds the SETCONFIG frame, packing clock time, logging period, high and low temperature limits,
 * tested flag, control bytes, password, tag name and measurement offset into fixed positions, with
 * multi-byte values written low byte first. Which blocks are written depends on
 * MainActivity.setConfigCmdDataLength: control bytes above 13, password above 20, tag name above
 * 35, offset above 36. Blocks that are not written stay zero. Integer inputs are clamped to their
 * field range before packing.
 */
package poins.tlogger.Message.Command;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

import poins.tlogger.MainActivity;
import poins.tlogger.Message.Message;

public class SetConfigCommand extends Command
{
    private static final int LENGTH = MainActivity.setConfigCmdDataLength;       // length of data section of configuration frame.

    public SetConfigCommand(int period, boolean tested, float thiBand, float tloBand, int mStartCtl, int stopCtl, String logPw, String tagName, int measOffset)
    {
        super(Message.Id.SETCONFIG, MainActivity.setConfigCmdDataLength);

        // Seconds since the epoch after subtracting MainActivity.timeDifference milliseconds; only
        // the low 32 bits are sent.
        long epochSec = (System.currentTimeMillis() - MainActivity.timeDifference) / 1000;
        data[2]  = (byte)(epochSec & 0xFF);
        data[3]  = (byte)((epochSec >> 8) & 0xFF);
        data[4]  = (byte)((epochSec >> 16) & 0xFF);
        data[5]  = (byte)((epochSec >> 24) & 0xFF);

        // Clamps to the unsigned 16-bit range, so 70000 becomes 65535 and -5 becomes 0.
        period = Math.max(0, Math.min(65535, period));      // railing
        data[6] = (byte)(period & 0xFF);
        data[7] = (byte)((period >> 8) & 0xFF);

        // The int cast truncates toward zero, so 21.5 becomes 215 (0xD7, 0x00) and -10.0 becomes
        // -100, sent as 0x9C, 0xFF in two's complement.
        thiBand = Math.max(-273.15f, Math.min(65535f, thiBand));     // railing
        thiBand = thiBand * 10;                     // convert to 1/10 degree resolution
        data[8]  = (byte)((int)(thiBand) & 0xFF);
        data[9]  = (byte)(((int)thiBand >> 8) & 0xFF);

        tloBand = Math.max(-273.15f, Math.min(65535, tloBand));     // railing
        tloBand = tloBand * 10;                      // convert to 1/10 degree resolution
        data[10] = (byte)((int) tloBand & 0xFF);
        data[11] = (byte)(((int)tloBand >> 8) & 0xFF);

        data[12] = tested ? (byte)1 : (byte)0;

        if (MainActivity.setConfigCmdDataLength>13)
        {
            // Only the low byte of each control value is kept.
            data[13] = (byte)(mStartCtl & 0xFF);
            data[14] = (byte)(stopCtl & 0xFF);
        }

        if (MainActivity.setConfigCmdDataLength>20)
        {
            // If encoding fails the array stays empty, so the padding loop below zero-fills the
            // whole password field.
            byte utf8PasswordBytes[] = new byte[0];    // need access outside try
            try
            {
                utf8PasswordBytes = logPw.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            int pwl = utf8PasswordBytes.length;
            // Shorter passwords are copied and then zero-padded to PASSWORD_LENGTH bytes starting
            // at index 15.
            if (pwl == MainActivity.PASSWORD_LENGTH)
            {   // Password is exact length required
                for (int i = 0; i < MainActivity.PASSWORD_LENGTH; i++)
                    data[i + 15] = utf8PasswordBytes[i];            // password added
            } else
            {   // need to modify array to required password length
                // copy required amount
                for (int i = 0; i < pwl; i++)
                    data[i + 15] = utf8PasswordBytes[i];
                // pad with zeros if necessary
                for (int i = pwl; i < MainActivity.PASSWORD_LENGTH; i++)
                    data[i + 15] = 0;
            }
        }

        if (MainActivity.setConfigCmdDataLength>35)
        {
            // Starts empty so that a failed encode leaves the name field zero-filled.
            byte utf8TagNameBytes[] = new byte[0];    // need access outside try
            try
            {
                utf8TagNameBytes = tagName.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            int tnl = utf8TagNameBytes.length;
            // The field at index 21 reserves TAG_NAME_LENGTH*3 bytes; an empty name zero-fills it,
            // and a shorter name is copied then zero-padded.
            if (tnl == MainActivity.TAG_NAME_LENGTH*3)
            {
                // String is exact length required
                for (int i = 0; i < MainActivity.TAG_NAME_LENGTH*3; i++)
                    data[i + 21] = utf8TagNameBytes[i];            // name added
            } else if (tnl == 0)
            {   // String is zero length
                // pad with zeros
                for (int i = 0; i < MainActivity.TAG_NAME_LENGTH*3; i++)
                    data[i + 21] = 0;
            } else
            {   // need to pad array to required name length then add in data from input
                // copy required amount
                for (int i = 0; i < tnl; i++)
                    data[i + 21] = utf8TagNameBytes[i];
                // pad with zeros if necessary
                for (int i = tnl; i < MainActivity.TAG_NAME_LENGTH*3; i++)
                    data[i + 21] = 0;
            }
        }

        if (MainActivity.setConfigCmdDataLength>36)
        {
            // Clamped like period and written to bytes 36 and 37, low byte first.
            measOffset = Math.max(0, Math.min(65535, measOffset));     // railing
            data[36] = (byte)(measOffset & 0xFF);
            data[37] = (byte)((measOffset >> 8) & 0xFF);
        }
    }

    /**
     * Protected rather than private so that subclasses can restore themselves from a parcel
     * through this constructor.
     */
    protected SetConfigCommand(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<SetConfigCommand> CREATOR = new Parcelable.Creator<SetConfigCommand>() {
        public SetConfigCommand createFromParcel(Parcel in)
        {
            return new SetConfigCommand(in);
        }

        public SetConfigCommand[] newArray(int size) {
            return new SetConfigCommand[size];
        }
    };
}
