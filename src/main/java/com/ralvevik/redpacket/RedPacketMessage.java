/*
 * Red-packet chat message sent through the Rong IM client. obtain builds one locally from the
 * red-packet service's envelope, encode turns it into UTF-8 JSON, and the byte[] constructor
 * rebuilds it from those bytes when it is received. For passing between Android components it also
 * writes itself to a Parcel and reads itself back. The Parcel constructor must read fields in the
 * same order that writeToParcel writes them: content, id, type, extra, user. The extra string is
 * kept as raw text, so readers parse the sender JSON themselves.
 */
package com.ralvevik.redpacket;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jrmf360.rplib.bean.EnvelopeBean;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息：红包服务发出的红包（id、祝福语、类型），extra 带发红包人 {userId, userName}
 */
@MessageTag(value = "OA:RedPacketMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPacketMessage extends MessageContent {

    /**
     * Parcelable requires this public static CREATOR; each rebuilt instance goes through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<RedPacketMessage> CREATOR = new Parcelable.Creator<RedPacketMessage>() {
        @Override
        public RedPacketMessage createFromParcel(Parcel source) {
            return new RedPacketMessage(source);
        }

        @Override
        public RedPacketMessage[] newArray(int size) {
            return new RedPacketMessage[size];
        }
    };

    /**
     * 祝福语
     */
    private String content;
    /**
     * 红包id
     */
    private String redPackjetId;
    /**
     * 红包类型，1 为单聊红包
     */
    private int envelopeType;
    /**
     * 附加信息（JSON），RedPacketUtil 直接读取
     */
    public String extra;

    /**
     * Used only by obtain, which fills the private fields directly.
     */
    protected RedPacketMessage() {
    }

    /**
     * 由红包服务返回的红包信息生成，发红包人为当前用户
     */
    public static RedPacketMessage obtain(EnvelopeBean envelopeBean) {
        RedPacketMessage message = new RedPacketMessage();
        message.content = envelopeBean.getEnvelopeMessage();
        message.redPackjetId = envelopeBean.getEnvelopeId();
        message.envelopeType = envelopeBean.getEnvelopeType();
        // The sender comes from the signed-in user; when there is none, extra stays null and
        // encode leaves it out.
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo != null) {
            JSONObject sender = new JSONObject();
            // A JSONException here is only printed, and extra is still set from whatever keys were
            // already added.
            try {
                sender.put("userId", userInfo.getUserID());
                sender.put("userName", userInfo.getUserName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.extra = sender.toString();
        }
        return message;
    }

    /**
     * Decodes the UTF-8 JSON produced by encode. If the bytes are not valid JSON, every field
     * stays null or 0 and the error is only logged.
     */
    public RedPacketMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // The null fallback keeps absent keys as null instead of turning them into text.
            content = jsonObj.optString("content", null);
            redPackjetId = jsonObj.optString("redPackjetId", null);
            // A missing envelopeType reads as 0.
            envelopeType = jsonObj.optInt("envelopeType");
            extra = jsonObj.optString("extra", null);
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            RLog.e("RedPacketMessage", "JSONException " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side misaligns
     * every later field.
     */
    public RedPacketMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        redPackjetId = ParcelUtils.readFromParcel(in);
        envelopeType = ParcelUtils.readIntFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, io.rong.imlib.model.UserInfo.class));
    }

    /**
     * putOpt skips null values, so a null content, a null id or a missing user info is simply left
     * out of the payload.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("content", content);
            jsonObj.putOpt("redPackjetId", redPackjetId);
            jsonObj.put("envelopeType", envelopeType);
            // An empty extra is omitted, so the receiver's optString gives null for it.
            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }
            jsonObj.putOpt("user", getJSONUserInfo());
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            RLog.e("RedPacketMessage", "JSONException " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when serialization throws; the caller then gets null instead of bytes.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, redPackjetId);
        ParcelUtils.writeToParcel(dest, envelopeType);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public String getContent() {
        return content;
    }

    public String getRedPackjetId() {
        return redPackjetId;
    }

    public int getEnvelopeType() {
        return envelopeType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
