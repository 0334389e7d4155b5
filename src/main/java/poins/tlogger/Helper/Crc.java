package poins.tlogger.Helper;

/**
 * CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF, no reflection, no final XOR. It
 * guards the frames of MRA1 hardware.
 */
public class Crc
{
    private int value = 0xFFFF;

    // add length bytes of data, starting at offset
    public void Calc(byte[] data, int offset, int length)
    {
        for (int i = offset; i < offset + length; i++)
        {
            value ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++)
                value = ((value & 0x8000) != 0) ? ((value << 1) ^ 0x1021) : (value << 1);
            value &= 0xFFFF;
        }
    }

    public int getValue()
    {
        return value;
    }
}
