/*
 * Variant of GetConfigResponse that changes only LENGTH, leaving all field decoding to the parent.
 * Its own CREATOR makes parcelled instances come back as this type.
 */
package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;

public class mra2_1552_GetConfigResponse extends GetConfigResponse {

    public mra2_1552_GetConfigResponse(){
        super();
        // 21 is one past byte 20, the byte isValid reads; getters that need higher offsets fall
        // back on their data.length checks.
        LENGTH = 21;
    }

    public static final Parcelable.Creator<mra2_1552_GetConfigResponse> CREATOR = new Parcelable.Creator<mra2_1552_GetConfigResponse>() {
        public mra2_1552_GetConfigResponse createFromParcel(Parcel source) {
            return new mra2_1552_GetConfigResponse(source);
        }

        public mra2_1552_GetConfigResponse[] newArray(int size) {
            return new mra2_1552_GetConfigResponse[size];
        }
    };

    protected mra2_1552_GetConfigResponse(Parcel source) {
        super(source);
    }
}
