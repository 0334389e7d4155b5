package poins.tlogger.stubs;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import poins.tlogger.Message.Message;

/**
 * STAND-IN for the NFC temperature-logger tag, a device that is not rebuilt here. It implements
 * the tag service that android.nfc.tech.Ndef talks to, keeps its own configuration, clock and log,
 * and answers each command the app writes with response bytes computed from that state. The
 * readings and the current temperature come from its caller. As an MRA1 tag it takes and gives
 * framed messages (header, length, data, CRC-16/CCITT-FALSE low byte first), keeps its limits and
 * readings as 12-bit values in 1/16 degree, and packs four readings in six bytes.
 */
public class LoggerTag extends INfcTag.Default {

    private static final String MIME = "temptracer/vendor.example";

    public final Message.HwVersion hw;
    public final Message.SwVersion sw;
    public final byte[] id;
    public boolean present = true;

    // configuration and state, in the tag's units
    public long clockOffset = 0;                // tag clock = phone seconds + clockOffset
    public long start;                          // seconds
    public long stop = 0;                       // seconds, 0 while logging
    public int interval = 600;                  // seconds
    public int countLimit = 0xFFFF;
    public byte[] minimum;                      // the two limit bytes as the tag keeps them
    public byte[] maximum;
    public int delay = 0;                       // minutes
    public int blood = 0;
    public byte[] password = new byte[6];
    public byte[] name = new byte[15];
    public int period = 0;                      // hours
    public float temperature = 20.0f;
    public final List<Float> readings = new ArrayList<>();

    private NdefMessage pending;                // what the next read gives
    private int mc = 0;

    public LoggerTag(Message.HwVersion hw, Message.SwVersion sw, byte[] id) {
        this.hw = hw;
        this.sw = sw;
        this.id = id;
        start = now() - 86400;
        minimum = limit(2f);
        maximum = limit(8f);
    }

    public void log(float... temperatures) {
        for (float t : temperatures) readings.add(t);
    }

    public void setName(String tagName) {
        name = Arrays.copyOf(tagName.getBytes(), 15);
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    private boolean mra1() {
        return hw == Message.HwVersion.MRA1;
    }

    private byte[] limit(float degrees) {
        int raw = mra1() ? Math.round(degrees * 16) & 0x0FFF : Math.round(degrees * 10) & 0xFFFF;
        return new byte[]{ (byte) raw, (byte) (raw >> 8) };
    }

    /** The Tag that an NFC intent carries, with the responses a touched tag has ready cached. */
    public Tag tag() {
        Bundle extras = new Bundle();
        byte[] version = { (byte) Message.Id.GetInt(Message.Id.GETVERSION), 0, 0, 0, 0, 0,
                (byte) hw.ordinal(), (byte) sw.ordinal() };
        extras.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(new NdefRecord[]{
                NdefRecord.createMime(MIME, version), NdefRecord.createMime(MIME, temperatureReply(0)) }));
        extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024);
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = new Tag(id, new int[]{ TagTechnology.NDEF }, new Bundle[]{ extras }, 1, 1L, this);
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }

    @Override
    public boolean isNdef(int handle) {
        return true;
    }

    @Override
    public boolean isPresent(int handle) {
        return present;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    @Override
    public NdefMessage ndefRead(int handle) {
        return present ? pending : null;
    }

    @Override
    public synchronized int ndefWrite(int handle, NdefMessage message) {
        if (!present) return -1;                                        // ErrorCodes.ERROR_IO
        byte[] command = message.getRecords()[0].getPayload();
        if (mra1()) {
            if (command.length < 4 || (command[1] & 0xFF) != command.length - 4
                    || crc(command, command.length - 2) != u16(command, command.length - 2)) return -8;
            command = Arrays.copyOfRange(command, 2, command.length - 2);
        }
        byte[] reply = answer(command);
        if (reply == null) return -8;                                   // ErrorCodes.ERROR_INVALID_PARAM
        if (mra1()) {
            byte[] frame = new byte[reply.length + 4];
            frame[0] = (byte) (0x40 | mc | 1);
            mc = (mc + 2) & 0x0F;
            frame[1] = (byte) reply.length;
            System.arraycopy(reply, 0, frame, 2, reply.length);
            int crc = crc(frame, frame.length - 2);
            frame[frame.length - 2] = (byte) crc;
            frame[frame.length - 1] = (byte) (crc >> 8);
            reply = frame;
        }
        pending = new NdefMessage(new NdefRecord[]{ NdefRecord.createMime(MIME, reply) });
        return 0;
    }

    private byte[] answer(byte[] c) {
        Message.Id command = Message.Id.GetEnum(c[0]);
        int tag = c[1];
        if (command == Message.Id.GETCONFIG) return config(tag);
        if (command == Message.Id.SETCONFIG) return setConfig(c);
        if (command == Message.Id.GETMEASUREMENTS) return measurements(tag, u16(c, 2));
        if (command == Message.Id.GETRESPONSE) return temperatureReply(tag);
        return null;
    }

    private byte[] temperatureReply(int tag) {
        byte[] r = header(Message.Id.MEASURETEMPERATURE, tag, 8);
        put(r, 6, Math.round(temperature * 10), 2);
        return r;
    }

    private byte[] config(int tag) {
        byte[] r = header(Message.Id.GETCONFIG, tag, hw == Message.HwVersion.MRA2_1552 ? 21 : 53);
        put(r, 6, start, 4);
        put(r, 10, interval, 2);
        put(r, 12, countLimit, 2);
        System.arraycopy(minimum, 0, r, 14, 2);
        System.arraycopy(maximum, 0, r, 16, 2);
        put(r, 18, readings.size(), 2);
        r[20] = 1;
        if (r.length == 21) return r;
        put(r, 21, now(), 4);
        r[25] = (byte) (((blood >> 4) & 0x0F) << 4 | (blood & 0x0F));
        r[26] = (byte) delay;
        put(r, 28, stop, 4);
        System.arraycopy(name, 0, r, 36, 15);
        put(r, 51, period, 2);
        return r;
    }

    // bytes 2-5 set the clock; a stop control with 0x80 only stops, anything else starts a new log
    private byte[] setConfig(byte[] c) {
        if (c.length > 14 && (c[14] & 0x80) != 0) {
            if (stop == 0) stop = now();
        } else if (c.length >= 13) {
            clockOffset = u32(c, 2) - System.currentTimeMillis() / 1000;
            interval = u16(c, 6);
            maximum = new byte[]{ c[8], c[9] };
            minimum = new byte[]{ c[10], c[11] };
            countLimit = (c[12] != 0) ? 0xFFFF : 0;
            if (c.length > 14) {
                delay = c[13] & 0xFF;
                blood = c[14] & 0x7F;
            }
            if (c.length > 20) password = Arrays.copyOfRange(c, 15, 21);
            if (c.length > 35) name = Arrays.copyOfRange(c, 21, 36);
            if (c.length > 37) period = u16(c, 36);
            start = now();
            stop = 0;
            readings.clear();
        }
        return header(Message.Id.SETCONFIG, c[1], 6);
    }

    private byte[] measurements(int tag, int offset) {
        int count = Math.max(0, Math.min(mra1() ? 80 : 40, readings.size() - offset));
        byte[] r = header(Message.Id.GETMEASUREMENTS, tag, mra1() ? 129 : 12 + 2 * count);
        put(r, 6, offset, 2);
        r[8] = (byte) count;
        for (int i = 0; i < count; i++) {
            float t = readings.get(offset + i);
            if (!mra1()) {
                put(r, 12 + 2 * i, Math.round(t * 10), 2);
                continue;
            }
            // four 12-bit readings in six bytes: r0 in byte 0 and the low nibble of 1, r1 in byte 2
            // and the high nibble of 1, r2 in the low nibble of 4 and byte 3, r3 in the high nibble of
            // 4 and byte 5, low bits first
            int v = Math.round(t * 16) & 0x0FFF;
            int g = 9 + i / 4 * 6;
            switch (i & 3) {
                case 0: r[g] = (byte) v; r[g + 1] = (byte) ((r[g + 1] & 0xF0) | (v >> 8)); break;
                case 1: r[g + 2] = (byte) v; r[g + 1] = (byte) ((r[g + 1] & 0x0F) | ((v >> 8) << 4)); break;
                case 2: r[g + 4] = (byte) ((r[g + 4] & 0xF0) | (v & 0x0F)); r[g + 3] = (byte) (v >> 4); break;
                default: r[g + 4] = (byte) ((r[g + 4] & 0x0F) | ((v & 0x0F) << 4)); r[g + 5] = (byte) (v >> 4); break;
            }
        }
        return r;
    }

    private static byte[] header(Message.Id id, int tag, int length) {
        byte[] r = new byte[length];
        r[0] = (byte) Message.Id.GetInt(id);
        r[1] = (byte) tag;
        return r;
    }

    private static void put(byte[] r, int at, long value, int length) {
        for (int i = 0; i < length; i++) r[at + i] = (byte) (value >> (8 * i));
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static long u32(byte[] b, int at) {
        return u16(b, at) | (long) u16(b, at + 2) << 16;
    }

    private static int crc(byte[] b, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }
}
