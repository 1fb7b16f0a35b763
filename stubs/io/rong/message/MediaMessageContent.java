/* Stand-in for the RongCloud IM SDK (io.rong.message.MediaMessageContent): the base of bodies that
 * carry a file: its local path on this device and its address on the file server. */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private String extra;

    protected MediaMessageContent() {
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** Wire form: the remote address (key urlKey), extra and user; the local path stays here. */
    byte[] encode(String urlKey) {
        JSONObject json = new JSONObject();
        Wire.put(json, urlKey, mediaUrl == null ? null : mediaUrl.toString());
        Wire.put(json, "extra", extra);
        Wire.put(json, "user", getJSONUserInfo());
        return Wire.write(json);
    }

    void decode(byte[] data, String urlKey) {
        JSONObject json = Wire.read(data);
        String url = json.optString(urlKey, null);
        mediaUrl = url == null ? null : Uri.parse(url);
        extra = json.optString("extra", null);
        if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcel form: the local path, then the wire form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath == null ? null : localPath.toString());
        dest.writeByteArray(encode());
    }

    void readFromParcel(Parcel in, String urlKey) {
        String local = in.readString();
        localPath = local == null ? null : Uri.parse(local);
        decode(in.createByteArray(), urlKey);
    }
}
