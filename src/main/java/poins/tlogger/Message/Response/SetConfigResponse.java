/*
 * Wraps the reply to a configuration write. The only field decoded is the four-byte result code at
 * bytes 2–5. New instances take LENGTH from MainActivity.setConfigResponseDataLength, while the
 * byte[] constructor leaves LENGTH to Response.
 */
package poins.tlogger.Message.Response;

import android.os.Parcel;
import android.os.Parcelable;

import poins.tlogger.Helper.Util;
import poins.tlogger.MainActivity;

public class SetConfigResponse extends Response {

    public SetConfigResponse(){
        super();
        LENGTH = MainActivity.setConfigResponseDataLength;
    }

    public SetConfigResponse(byte[] data){
        super(data);
    }

    public int getResult(){
        // A short array also returns 0, so this value alone cannot tell a missing code from a code
        // of 0.
        return (data.length > 5) ? Util.bytesToInt(new byte[]{ data[2], data[3], data[4], data[5] }) : 0;
    }

    private SetConfigResponse(Parcel source){
        super(source);
    }

    public static final Parcelable.Creator<SetConfigResponse> CREATOR = new Parcelable.Creator<SetConfigResponse>() {
        public SetConfigResponse createFromParcel(Parcel source) {
            return new SetConfigResponse(source);
        }

        public SetConfigResponse[] newArray(int size)  {
            return new SetConfigResponse[size];
        }
    };
}
