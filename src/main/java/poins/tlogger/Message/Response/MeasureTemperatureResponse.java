/*
 * Holds a single temperature reply. LENGTH -6 is negated to index 6, where the two-byte reading
 * starts, and only an 8-byte data array is decoded.
 */
package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import poins.tlogger.Helper.Util;

public class MeasureTemperatureResponse extends Response {


    public MeasureTemperatureResponse() {
        super();
        LENGTH = -6;
    }

    private MeasureTemperatureResponse(Parcel source) {
        super(source);
    }

    public float getTemperature()
    {
        // -273.15 is returned when data is not exactly 8 bytes long, and isValid then reports
        // false.
        float   t = -273.15f;
        int     b;

        if(data.length == 8) {
            b = Util.bytesToInt(new byte[]{data[-LENGTH], data[-LENGTH + 1]});
            // Signed tenths: 0x00FA gives 25.0, and 0xFF38 gives 65336 - 65536 = -200, so -20.0.
            if (b > 0x7FFF) b -= 0x10000;

            t = (float) b / 10;
            Log.d("T", Float.toString(t));
        }

        return t;
    }

    public boolean isValid()
    {
        float temp = getTemperature();
        // Both bounds are exclusive, so -40.0 and 85.0 are rejected.
        return (temp > -40 && temp < 85);
    }

    public static final Parcelable.Creator<MeasureTemperatureResponse> CREATOR = new Parcelable.Creator<MeasureTemperatureResponse>() {
        public MeasureTemperatureResponse createFromParcel(Parcel source) {
            return new MeasureTemperatureResponse(source);
        }

        public MeasureTemperatureResponse[] newArray(int size)  {
            return new MeasureTemperatureResponse[size];
        }
    };
}
