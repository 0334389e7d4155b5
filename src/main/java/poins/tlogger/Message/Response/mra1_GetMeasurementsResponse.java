/*
 * Variant of GetMeasurementsResponse that keeps the parent's header getters but replaces
 * getTemperatures with an unpacking of readings that share bytes. Each reading is converted by
 * Util.fixedFloat2degreesC. The override does not read the LENGTH of 129 set here.
 */
package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Helper.Util;

public class mra1_GetMeasurementsResponse extends GetMeasurementsResponse {
    public mra1_GetMeasurementsResponse(){
        super();
        LENGTH = 129;
    }

    private mra1_GetMeasurementsResponse(Parcel source) {
        super(source);
    }

    @Override
    public float[] getTemperatures(){
        float[] temps = new float[getCount()];

        for (int i = 0; i < getCount(); i++) {
            int b = 0;
            // readings start after the 9-byte header, four 12-bit readings per 6 bytes
            int offset = (i / 4 * 6) + 9;
            // Reading 0 draws on group bytes 0 and 1, reading 1 on bytes 1 and 2, reading 2 on
            // bytes 3 and 4, and reading 3 on bytes 4 and 5. A byte and its >> 4 shift supply its
            // two nibbles, so bytes 1 and 4 are each split between two readings.
            switch (i & 0x03) {
                case 0:
                    b = Util.nibblesToInt(new int[]{ data[offset], data[offset] >> 4, data[offset + 1] });
                    break;

                case 1:
                    b = Util.nibblesToInt(new int[]{ data[offset + 2], data[offset + 2] >> 4, data[offset + 1] >> 4 });
                    break;

                case 2:
                    b = Util.nibblesToInt(new int[]{ data[offset + 4], data[offset + 3], data[offset + 3] >> 4 });
                    break;

                case 3:
                    b = Util.nibblesToInt(new int[]{ data[offset + 4] >> 4, data[offset + 5], data[offset + 5] >> 4 });
                    break;
            }

            temps[i] = Util.fixedFloat2degreesC(b);
        }

        return temps;
    }

    public static final Parcelable.Creator<mra1_GetMeasurementsResponse> CREATOR = new Parcelable.Creator<mra1_GetMeasurementsResponse>() {
        public mra1_GetMeasurementsResponse createFromParcel(Parcel source) {
            return new mra1_GetMeasurementsResponse(source);
        }

        public mra1_GetMeasurementsResponse[] newArray(int size) {
            return new mra1_GetMeasurementsResponse[size];
        }
    };
}
