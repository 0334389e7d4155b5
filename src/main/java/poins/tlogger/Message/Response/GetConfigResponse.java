/*
 * Decodes a configuration reply held in the inherited data byte array, reading each field from a
 * fixed byte offset from byte 2 up to byte 52. Every getter checks data.length before indexing and
 * returns 0, false or null when the array is too short, so a truncated reply gives defaults
 * instead of an exception. Device timestamps are shifted by MainActivity.timeDifference / 1000.
 * getDeviation and getPpm compare the island time with currentTime, and CREATOR rebuilds instances
 * through the inherited Parcel constructor.
 */
package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import poins.tlogger.Helper.Util;
import poins.tlogger.MainActivity;

public class GetConfigResponse extends Response {

    /**
     * Wall-clock seconds since the epoch, set only by the no-argument constructor; the other
     * constructors leave it at 0, and getDeviation and getPpm treat it as "now".
     */
    private int currentTime;

    protected GetConfigResponse(Parcel source) {
        super(source);
    }

    public GetConfigResponse(){
        super();
        LENGTH = MainActivity.getConfigResponseDataLength;
        currentTime = (int)(System.currentTimeMillis() / 1000);
    }

    public GetConfigResponse(byte[] data){
        super(data);
        // Copies the first LENGTH bytes of the argument, so both the argument and this.data must
        // hold at least LENGTH bytes or an ArrayIndexOutOfBoundsException is thrown.
        for(int i = 0 ; i < LENGTH; i++){
            this.data[i] = data[i];
        }
    }

    protected int getStartEpoch(){
        // timeDifference / 1000 is integer division and drops the remainder: a timeDifference of
        // 5,000,500 adds 5000 seconds to the value decoded from bytes 6–9.
        return (data.length > 9) ? MainActivity.timeDifference / 1000 +
                Util.bytesToInt(new byte[]{ data[6], data[7], data[8], data[9] }) : 0;
    }

    public Date getStart(){
        // The 1000L makes the multiplication long, so it cannot overflow int when seconds become
        // milliseconds.
        return new Date(getStartEpoch() * 1000L);

    }

    // Result is OK? 0 = OK
    public int getResult(){
        return (data.length > 9) ? Util.bytesToInt(new byte[]{ data[2], data[3], data[4], data[5] }) : 0;
    }

    // Interval in seconds
    public int getInterval(){
        return (data.length > 11) ? Util.bytesToInt(new byte[]{ data[10], data[11] }) : 0;
    }

    // 0 - unlimited, > 0 - limited
    public boolean countIsLimited(){
        return (data.length > 13) ? Util.bytesToInt(new byte[]{ data[12], data[13] }) > 0 : false;

    }

    public boolean countLimitIsReached(){
        if(data.length > 13) {
            int limit = Util.bytesToInt(new byte[]{ data[12], data[13]});
            // A limit of 0 means unlimited and never counts as reached; limit 100 with getCount()
            // 100 returns true.
            if(limit > 0 &&  limit <= getCount()) return true;
        }

        return false;
    }

    public boolean countLimitIsFF(){
        return (data.length > 13) ? Util.bytesToInt(new byte[]{ data[12], data[13] }) == 0xFFFF : false;
    }

    // Lower limit
    public float getMinimum(){
        float min = 0;
        if(data.length > 15){
            int b = Util.bytesToInt(new byte[]{ data[14], data[15] });

            // The two bytes hold a signed value in tenths: 250 gives 25.0, and 0xFF9C (65436)
            // gives 65436 - 65536 = -100, so -10.0.
            if(b < 0x8000){ // 0 <= X < 32 768
                min = (float) b / 10;
            }else{ // 32 768 <= X <= 65 535
                min = (float) (b - 0x10000) / 10;
            }
        }

        return min;
    }

    // High limit
    public float getMaximum(){
        float max = 0;
        if(data.length > 17){
            // Uses the same signed-tenths encoding as getMinimum, taken from bytes 16–17.
            int b = Util.bytesToInt(new byte[]{ data[16], data[17] });

            if(b < 0x8000){
                max = (float) b / 10;
            }else{
                max = (float) (b - 0x10000) / 10;
            }
        }

        return max;
    }

    // Returns count of records in pouch
    public int getCount(){

        return (data.length > 19) ? Util.bytesToInt(new byte[]{ data[18], data[19] }) : 0;
    }

    // Returns false if records in pouch have a zero validation code
    public boolean isValid(){
       // Returns false only when the array reaches byte 20, the record count is positive and byte
       // 20 is zero; with no records it returns true whatever byte 20 holds.
       return (data.length <= 20 || getCount() <= 0 || data[20] != (byte)0);
    }

    // Returns time of Island from pouch
    public long getIslandTime(){
        long time = 0;
        // Bytes 21–24 use the same offset as the start time; a short array returns 0 with no
        // offset added.
        if(data.length > 24){
            time = MainActivity.timeDifference / 1000 +
                   Util.bytesToInt(new byte[]{ data[21], data[22], data[23], data[24] });
        }

        Log.d("getIslandTime", String.format(" %d  : %d",  time , MainActivity.timeDifference / 1000));
        return time;
    }

    // Blood type - Rh
    public int getRhBloodType(){
        // The shift sign-extends the signed byte, and the 0xF mask keeps only the high nibble. For
        // data[25] = 0x21, Rh is 2 and ABO is 1.
        return (data.length > 25) ? ( (int)data[25] >> 4) & 0xF : 0;
    }

    // Blood type - ABO
    public int getAboBloodType(){
        return (data.length > 25) ? (int)data[25] & 0xF : 0;
    }

    // In minutes
    public int getLoggingDelay(){
        // The raw signed byte is returned, so values above 127 come back negative; getPpm masks
        // the result with 0xFF to get 0–255.
        return (data.length > 26) ? (int)data[26] : 0;
    }

    // 0x00 Not detected
    // 0x01 Less then 100mg/dl
    // 0x02 100g/dl
    // 0x03 300mg/dl
    // 0x04 More then 500mg/dl
    public int getBod(){
        return (data.length > 27) ? (int)data[27] : 0;
    }

    public Date getStop(){
        // time of end of reading data
        int epoch = (data.length > 31) ? MainActivity.timeDifference / 1000 + Util.bytesToInt(new byte[]{ data[28], data[29], data[30], data[31] }) : 0;
        return new Date(epoch * 1000L);
    }

    public int getErrMsg(){
        return (data.length > 35) ? Util.bytesToInt(new byte[]{ data[32], data[33], data[34], data[35] }) : 0;
    }

    public String getTagName(){
        String ret = null;
        // The tag occupies bytes 36–50, so at least 51 bytes are needed; with fewer the method
        // returns null.
        if(data.length <= 50) {
            return ret;
        }
        byte[] tmpTagName = new byte[]{
                        data[36], data[37], data[38], data[39], data[40],
                        data[41], data[42], data[43], data[44], data[45],
                        data[46], data[47], data[48], data[49], data[50]};
        try {
            int i = 0;
            // Decodes the bytes before the first zero as UTF-8: "AB" followed by a zero gives
            // "AB". A zero in the first byte gives a zero-length string, and if all fifteen bytes
            // are nonzero the whole array is decoded.
            for (byte b : tmpTagName) {
                if (b == 0) {
                    byte[] newCh = new byte[i];
                    System.arraycopy(tmpTagName, 0,
                            newCh, 0, i);
                    ret = new String(newCh, "UTF-8");
                    return ret;
                }else{
                    i++;
                    if(i == tmpTagName.length) ret = new String(tmpTagName, "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // In minutes
    public int getOperatingTime(){
        return (data.length > 52) ? Util.bytesToInt(new byte[]{ data[51], data[52] }) : 0;
    }

    public void getAllConfig(){
    }

    public int getDeviation(){
        // getIslandTime is called twice, so it logs twice. A difference above 999,999,999 seconds
        // resets to 0; this is the case when getIslandTime returns 0 for a short array. Worked
        // example: currentTime 1000 and island 1005 give 5, reduced to 4, and the sign makes it
        // -4.
        int deviation = (int) Math.abs( currentTime - getIslandTime() );
        if(deviation > 0) deviation--;
        if(deviation > 999999999) deviation = 0;
        return (currentTime < getIslandTime()) ? -deviation : deviation;
    }

    public int getPpm(){
        int deviation = getDeviation();
        int start = getStartEpoch();
        // Duration is seconds from start to now, minus the logging delay in minutes times 60.
        // Example: deviation 4 over 86,400 s gives 46.29…, truncated to 46. A duration of zero or
        // less gives 0, which avoids dividing by zero.
        int duration = currentTime - start - ((getLoggingDelay() & 0xFF) * 60);
        double ppm = (duration > 0) ? ( (double)deviation * 1000000) / duration : 0;

        Log.d("getPpm", String.format("deviation: %d; duration: %d, ppm: %f", deviation, duration, ppm));

        return (int)ppm;
    }

    public String getStringOfGetConfigResponse() throws UnsupportedEncodingException {

        // Decodes the whole array, binary fields included, as UTF-8 text.
        return new String(data, "UTF-8");
    }


    public byte[] getByteOfGetConfigResponse() {

        byte[] setGetConfigResponse = new byte[MainActivity.getConfigResponseDataLength];
        // The & 0xFF followed by the cast back to byte leaves each value unchanged. This throws if
        // data is shorter than getConfigResponseDataLength.
        for (int i = 0; i < MainActivity.getConfigResponseDataLength; i++) {
            setGetConfigResponse[i] = (byte) (data[i] & 0xFF);
        }

        return setGetConfigResponse;
    }


    public static final Parcelable.Creator<GetConfigResponse> CREATOR = new Parcelable.Creator<GetConfigResponse>()
    {
        public GetConfigResponse createFromParcel(Parcel source)
        {
            return new GetConfigResponse(source);
        }

        public GetConfigResponse[] newArray(int size)
        {
            return new GetConfigResponse[size];
        }
    };
}
