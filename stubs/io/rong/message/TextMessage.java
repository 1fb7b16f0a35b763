/* Stand-in for the RongCloud IM SDK (io.rong.message.TextMessage): a text message body. */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    protected TextMessage() {
    }

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public TextMessage(byte[] data) {
        JSONObject json = Wire.read(data);
        content = json.optString("content", null);
        extra = json.optString("extra", null);
        if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Mentioned users set through setMentionedInfo are not encoded here, so they never reach the
     * receiver, while the SDK's TextMessage sends them under mentionedInfo.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        Wire.put(json, "content", content);
        Wire.put(json, "extra", extra);
        Wire.put(json, "user", getJSONUserInfo());
        return Wire.write(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.createByteArray());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
