/*
 * Unit-checks the tag message layer: Response.decode on raw and framed payloads, command framing,
 * the CRC, the Util conversions and rebuilding a stored configuration response. Message.hwVersion
 * is a static field that decides whether decode expects a framed message. The test that sets it to
 * MRA1 therefore relies on the @After method to reset it to UNKNOWN for the other tests.
 */
package poins.tlogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poins.tlogger.Helper.Crc;
import poins.tlogger.Helper.Util;
import poins.tlogger.Message.Command.GetMeasurementsCommand;
import poins.tlogger.Message.Message;
import poins.tlogger.Message.Response.GetConfigResponse;
import poins.tlogger.Message.Response.MeasureTemperatureResponse;
import poins.tlogger.Message.Response.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static final byte[] TEMPERATURE = { 0x06, 0x00, 0, 0, 0, 0, (byte) 0xD7, 0x00 };    // 21.5

    @After
    public void unknownHardware() {
        Message.hwVersion = Message.HwVersion.UNKNOWN;
    }

    // what Command.encode frames for MRA1 hardware
    private static byte[] frame(byte[] data) {
        // A frame is two header bytes, the payload and two CRC bytes; the CRC covers header and
        // payload and is stored low byte first.
        byte[] frame = new byte[data.length + 4];
        frame[0] = 0x41;
        frame[1] = (byte) data.length;
        System.arraycopy(data, 0, frame, 2, data.length);
        Crc crc = new Crc();
        crc.Calc(frame, 0, frame.length - 2);
        frame[frame.length - 2] = (byte) crc.getValue();
        frame[frame.length - 1] = (byte) (crc.getValue() >> 8);
        return frame;
    }

    @Test
    public void decodeRejectsUnknownIdsAndShortPayloads() {
        // Decode returns null for an unknown first byte and for payloads too short for their type,
        // down to a single byte.
        assertEquals(21.5f, ((MeasureTemperatureResponse) Response.decode(TEMPERATURE)).getTemperature(), 0.001);
        assertNull(Response.decode(new byte[]{ 0x7E, 0x00, 0, 0, 0, 0, 0, 0 }));
        assertNull(Response.decode(new byte[]{ 0x06, 0x00, 0, 0 }));
        assertNull(Response.decode(new byte[]{ 0x02, 0x00, 0, 0, 0, 0 }));
        assertNull(Response.decode(new byte[]{ 0x06 }));
    }

    @Test
    public void mra1FramesAreCheckedAndUnwrapped() {
        Message.hwVersion = Message.HwVersion.MRA1;
        byte[] frame = frame(TEMPERATURE);
        assertEquals(21.5f, ((MeasureTemperatureResponse) Response.decode(frame)).getTemperature(), 0.001);
        // Flipping one CRC bit makes the check fail, and under MRA1 an unframed payload is
        // rejected as well.
        frame[frame.length - 1] ^= 0x01;
        assertNull(Response.decode(frame));
        assertNull(Response.decode(TEMPERATURE));

        // the command side frames the same way, with a CRC over all but its two last bytes
        byte[] sent = new GetMeasurementsCommand(300).encode();
        // 8 bytes = 2 header + 4 data + 2 CRC; 300 = 0x012C, so it appears low byte first as 0x2C,
        // 0x01.
        assertEquals(8, sent.length);
        assertEquals(4, sent[1]);
        assertArrayEquals(new byte[]{ 0x04, 0x00, 0x2C, 0x01 }, new byte[]{ sent[2], sent[3], sent[4], sent[5] });
        Crc crc = new Crc();
        crc.Calc(sent, 0, 6);
        assertEquals(crc.getValue(), Util.bytesToInt(new byte[]{ sent[6], sent[7] }));
    }

    @Test
    public void crcIsCcittFalse() {
        Crc crc = new Crc();
        // 0x29B1 is the standard CRC-16/CCITT-FALSE check value over the ASCII digits 1 to 9.
        crc.Calc("123456789".getBytes(), 0, 9);
        assertEquals(0x29B1, crc.getValue());
    }

    @Test
    public void utilConversions() {
        // bytesToInt reads little-endian and unsigned: {0x2C, 0x01} is 0x012C = 300, and two 0xFF
        // bytes give 65535, not -1.
        assertEquals(300, Util.bytesToInt(new byte[]{ 0x2C, 0x01 }));
        assertEquals(0xFFFF, Util.bytesToInt(new byte[]{ (byte) 0xFF, (byte) 0xFF }));
        // nibblesToInt takes the low nibble of each element, the first as least significant: 3, 2,
        // 1 give 0x123, even for the negative (byte) 0xF1.
        assertEquals(0x123, Util.nibblesToInt(new int[]{ 0x53, 0x12, (byte) 0xF1 }));
        // Values are signed sixteenths: 0xFF60 is -160 / 16 = -10.0 and 0x190 is 400 / 16 = 25.0.
        assertEquals(-10.0f, Util.fixedFloat2degreesC(0xFF60), 0.0001);
        assertEquals(25.0f, Util.fixedFloat2degreesC(0x190), 0.0001);
        // Each sample is a multiple of 1/16, so the round trip through degreesC2fixedFloat is
        // exact.
        for (float t : new float[]{ -20f, -0.5f, 0f, 8.25f, 65f }) {
            assertEquals(t, Util.fixedFloat2degreesC(Util.bytesToInt(Util.degreesC2fixedFloat(t))), 0.0001);
        }
        assertEquals("04:A1:0F", Util.bytesToHexString(new byte[]{ 0x04, (byte) 0xA1, 0x0F }, ':'));
    }

    @Test
    public void aStoredConfigurationRebuildsTheSameValues() {
        byte[] data = new byte[53];
        data[0] = 0x02;
        data[10] = 0x2C; data[11] = 0x01;                       // interval 300
        data[14] = (byte) 0xCE; data[15] = (byte) 0xFF;         // -5.0
        data[16] = 0x5F;                                        // 9.5
        data[18] = 0x07;                                        // 7 samples
        data[36] = 'B'; data[37] = 'o'; data[38] = 'x';
        GetConfigResponse r = (GetConfigResponse) Response.decode(data);
        // Rebuilding from the response's own bytes must give the same interval, limits, count,
        // name and validity.
        GetConfigResponse stored = new GetConfigResponse(r.getByteOfGetConfigResponse());
        assertEquals(300, stored.getInterval());
        assertEquals(-5.0f, stored.getMinimum(), 0.001);
        assertEquals(9.5f, stored.getMaximum(), 0.001);
        assertEquals(7, stored.getCount());
        assertEquals("Box", stored.getTagName());
        assertTrue(stored.isValid() == r.isValid());
    }
}
