package poins.tlogger.Helper;

/**
 * Byte helpers of the message layer. Multi-byte values are stored low byte first. MRA1 hardware
 * gives temperatures and limits as "fixed float": a 12-bit two's complement value in 1/16 degree.
 */
public class Util
{
    // unsigned value of the bytes, low byte first: {0x2C, 0x01} gives 300
    public static int bytesToInt(byte[] bytes)
    {
        int result = 0;
        for (int i = 0; i < bytes.length; i++)
            result |= (bytes[i] & 0xFF) << (8 * i);
        return result;
    }

    // value of the low nibble of each int, low nibble first: {0x3, 0x2, 0x1} gives 0x123
    public static int nibblesToInt(int[] nibbles)
    {
        int result = 0;
        for (int i = 0; i < nibbles.length; i++)
            result |= (nibbles[i] & 0x0F) << (4 * i);
        return result;
    }

    // the low 12 bits as signed 1/16 degree: 0x190 gives 25.0, 0xF60 (or 0xFF60) gives -10.0
    public static float fixedFloat2degreesC(int value)
    {
        int b = value & 0x0FFF;
        if (b > 0x07FF) b -= 0x1000;
        return (float) b / 16;
    }

    // the two bytes, low byte first, that fixedFloat2degreesC reads back as the given degrees
    public static byte[] degreesC2fixedFloat(float degrees)
    {
        int b = Math.round(Math.max(-128f, Math.min(127.9375f, degrees)) * 16) & 0x0FFF;
        return new byte[]{ (byte)(b & 0xFF), (byte)((b >> 8) & 0xFF) };
    }

    // two hex digits a byte, separated by the given character: "04:A1:B2"
    public static String bytesToHexString(byte[] bytes, char separator)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++)
        {
            if (i > 0) builder.append(separator);
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }
}
