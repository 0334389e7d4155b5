/*
 * Variant of GetConfigResponse whose lower and upper limits, at bytes 14–15 and 16–17, are
 * converted with Util.fixedFloat2degreesC instead of the parent's signed tenths; every other field
 * uses the parent's decoding. Because both overrides are public, a caller holding a
 * GetConfigResponse reference gets this conversion.
 */
package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Helper.Util;
import poins.tlogger.MainActivity;

public class mra1_GetConfigResponse extends GetConfigResponse {

    public mra1_GetConfigResponse(){
        super();
        // Assigns the same value that the parent constructor already set.
        LENGTH = MainActivity.getConfigResponseDataLength;
    }

    @Override
    public float getMinimum(){
        return (data.length > 15) ? Util.fixedFloat2degreesC(Util.bytesToInt(new byte[]{ data[14], data[15] })) : 0;
    }

    @Override
    public float getMaximum(){
        return (data.length > 17) ? Util.fixedFloat2degreesC(Util.bytesToInt(new byte[]{ data[16], data[17] })) : 0;
    }

    private mra1_GetConfigResponse(Parcel source) {
        super(source);
    }

    public static final Parcelable.Creator<mra1_GetConfigResponse> CREATOR = new Parcelable.Creator<mra1_GetConfigResponse>() {
        public mra1_GetConfigResponse createFromParcel(Parcel source) {
            return new mra1_GetConfigResponse(source);
        }

        public mra1_GetConfigResponse[] newArray(int size) {
            return new mra1_GetConfigResponse[size];
        }
    };
}
