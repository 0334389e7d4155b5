package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Message.Message;

/**
 * The tag's versions: byte 6 the hardware, byte 7 the firmware. A tag has it ready when touched,
 * always unframed, since the hardware is not known before it.
 */
public class GetVersionResponse extends Response {

    public GetVersionResponse() {
        super();
        LENGTH = 8;
    }

    private GetVersionResponse(Parcel source) {
        super(source);
    }

    public Message.HwVersion getHwVersion() {
        return Message.HwVersion.GetEnum(data[6]);
    }

    public Message.SwVersion getSwVersion() {
        return Message.SwVersion.GetEnum(data[7]);
    }

    public static final Parcelable.Creator<GetVersionResponse> CREATOR = new Parcelable.Creator<GetVersionResponse>() {
        public GetVersionResponse createFromParcel(Parcel source) {
            return new GetVersionResponse(source);
        }

        public GetVersionResponse[] newArray(int size) {
            return new GetVersionResponse[size];
        }
    };
}
