/* Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessage): a picture message body. */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {

    protected ImageMessage() {
    }

    public static ImageMessage obtain(Uri localUri) {
        ImageMessage m = new ImageMessage();
        m.setLocalPath(localUri);
        return m;
    }

    public ImageMessage(byte[] data) {
        decode(data, "imageUri");
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    /**
     * No thumbnail or full-image flag goes on the wire here, unlike the SDK's ImageMessage, whose
     * body also carries both.
     */
    @Override
    public byte[] encode() {
        return encode("imageUri");
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            ImageMessage m = new ImageMessage();
            m.readFromParcel(in, "imageUri");
            return m;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
