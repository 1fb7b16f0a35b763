/* Stand-in for the RongCloud IM SDK (io.rong.message.FileMessage): a file message body. */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {

    protected FileMessage() {
    }

    public static FileMessage obtain(Uri localUri) {
        FileMessage m = new FileMessage();
        m.setLocalPath(localUri);
        return m;
    }

    public FileMessage(byte[] data) {
        decode(data, "fileUrl");
    }

    /**
     * Only the file address, extra and user go on the wire here, while the SDK's FileMessage body
     * also carries the file's name, size and type.
     */
    @Override
    public byte[] encode() {
        return encode("fileUrl");
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            FileMessage m = new FileMessage();
            m.readFromParcel(in, "fileUrl");
            return m;
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
