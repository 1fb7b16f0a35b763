/*
 * Base for custom message types whose payload is a text content, a raw extra string and optional
 * sender user info. Subclasses supply only constructors and CREATOR. encode writes the fields as
 * UTF-8 JSON and the byte[] constructor reads them back. writeToParcel and the Parcel constructor
 * mirror each other in the order content, extra, user.
 */
package com.ralvevik.rongyun.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息的共同部分：文本内容 content 和附加信息 extra（JSON字符串），以UTF-8 JSON编码传输
 */
public abstract class CMPExtraMessageContent extends MessageContent {
    private String content;
    private String extra;

    protected CMPExtraMessageContent() {
    }

    /**
     * 由JSON数据生成
     */
    protected CMPExtraMessageContent(byte[] data) {
        // If the bytes are not valid JSON, content and extra stay null and the error is only
        // logged under the subclass's name.
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            content = jsonObj.optString("content", null);
            extra = jsonObj.optString("extra", null);
            if (jsonObj.has("user")) {
                // A user key that is not a JSON object throws and is logged; content and extra are
                // already set by then.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            RLog.e(getClass().getSimpleName(), "JSONException " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The read order must match writeToParcel.
     */
    protected CMPExtraMessageContent(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Empty content and extra are left out, so decoding gives null for them rather than an
            // empty value.
            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }
            // User info is added only when present, so messages without a sender carry no user
            // key.
            if (getJSONUserInfo() != null) {
                jsonObj.put("user", getJSONUserInfo());
            }
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            RLog.e(getClass().getSimpleName(), "JSONException " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only when serialization throws.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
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
}
