package poins.tlogger.Message;

/**
 * Ids and versions shared by every command and response. Byte 0 of a message holds its id; a
 * response carries the id of the command it answers.
 */
public class Message
{
    public enum Id
    {
        GETVERSION(0x01),
        GETCONFIG(0x02),
        SETCONFIG(0x03),
        GETMEASUREMENTS(0x04),
        GETRESPONSE(0x05),
        MEASURETEMPERATURE(0x06);     // only sent by the tag: its current temperature

        private final int value;

        Id(int value)
        {
            this.value = value;
        }

        public static int GetInt(Id id)
        {
            return id.value;
        }

        // null for a byte that names no id
        public static Id GetEnum(int value)
        {
            for (Id id : values())
            {
                if (id.value == (value & 0xFF))
                    return id;
            }
            return null;
        }
    }

    // hardware of the tag, as its version response reports it
    public enum HwVersion
    {
        UNKNOWN, MRA1, MRA2, MRA2_1552;

        public static HwVersion GetEnum(int value)
        {
            return (value > 0 && value < values().length) ? values()[value] : UNKNOWN;
        }
    }

    // firmware of the tag; V2 and later keep a stop time and a password, V4 a measuring period
    public enum SwVersion
    {
        UNKNOWN, V1, V2, V3, V4;

        public static SwVersion GetEnum(int value)
        {
            return (value > 0 && value < values().length) ? values()[value] : UNKNOWN;
        }
    }

    public static HwVersion hwVersion = HwVersion.UNKNOWN;
    public static SwVersion swVersion = SwVersion.UNKNOWN;
}
