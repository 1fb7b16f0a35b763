/*
 * Defines the RongCloud message content for a claimed red packet, sent as type
 * "OA:RedPacketFeedBackMsg". It round-trips through two formats: encode and the byte[] constructor
 * use a UTF-8 JSON object, while writeToParcel and the Parcel constructor use ParcelUtils in one
 * fixed field order. The summary travels only in the parcel form, not the JSON; the item
 * provider's bindView fills it in for display. obtain is the factory for building a new message.
 */
package com.ralvevik.redpacket;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvevik.uc.utils.CMPLog;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISPERSISTED stores the message locally and ISCOUNTED counts it toward unread totals.
 */
@MessageTag(value = "OA:RedPacketFeedBackMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPacketFeedbackMessage extends MessageContent {
    private static final String TAG = "RedPacketFeedbackMessage";
    /**
     * 消息内容.
     */
    private String content;

    /**
     * Rebuilding from a Parcel goes through the Parcel constructor, which must read fields in the
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<RedPacketFeedbackMessage> CREATOR = new Parcelable.Creator<RedPacketFeedbackMessage>() {

        @Override
        public RedPacketFeedbackMessage createFromParcel(Parcel source) {
            return new RedPacketFeedbackMessage(source);
        }

        @Override
        public RedPacketFeedbackMessage[] newArray(int size) {
            return new RedPacketFeedbackMessage[size];
        }
    };
    /**
     * 消息的附加信息.
     */
    protected String extra;
    /**
     * 红包id.
     */
    private String redPacketId;
    /**
     * 领取红包消息对应发送消息的id.
     */
    private String tagMsgId;
    /**
     * 红包是否已领完0 未领完 1 已领完.
     */
    private int isEnd;
    /**
     * 红包发送人id.
     */
    private String redPacketSenderId;
    /**
     * 红包发送人名字.
     */
    private String redPacketSenderName;
    /**
     * 会话界面和会话列表的显示消息.
     */
    private String summary;

    /**
     * 将对象转为 UTF-8 编码的 JSON 数据.
     */
    @Override
    public byte[] encode() {
        // Null or empty strings are left out of the JSON, while isEnd is always written, so on
        // decoding an absent key leaves its field at the default (null, or 0 for isEnd).
        JSONObject jsonObj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(getContent())) {
                // Content passes through getEmotion, so "[/u41]" escapes are written as the real
                // characters; the decoder does not turn them back into escapes.
                jsonObj.put("content", getEmotion(getContent()));
            }

            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

            if (!TextUtils.isEmpty(getRedPacketId())) {
                jsonObj.put("redPacketId", getRedPacketId());
            }

            if (!TextUtils.isEmpty(getTagMsgId())) {
                jsonObj.put("tagMsgId", getTagMsgId());
            }

            if (!TextUtils.isEmpty(getRedPacketSenderId())) {
                jsonObj.put("redPacketSenderId", getRedPacketSenderId());
            }

            if (!TextUtils.isEmpty(getRedPacketSenderName())) {
                jsonObj.put("redPacketSenderName", getRedPacketSenderName());
            }

            jsonObj.put("isEnd", isEnd());
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }

        } catch (JSONException e) {
            // A JSONException stops the remaining puts, but the keys already added are still
            // encoded below.
            RLog.e("TextMessage", "JSONException " + e.getMessage());
        }

        try {
            // UTF-8 is always supported in Java, so the catch branch is not expected to run.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将 [/uXXXX] 形式的表情编码替换为对应的字符.
     */
    private String getEmotion(String content) {
        // Each hex run is parsed as a code point, for example "x[/u41]" gives 0x41 = 65, which
        // becomes "xA". Hex too long for an int makes parseInt throw, and code points above
        // 0x10FFFF make toChars throw; neither is caught by encode. quoteReplacement keeps a "$"
        // or "\" in the result from being read as a group reference.
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher matcher = p.matcher(content);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            int inthex = Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(Character.toChars(inthex))));
        }
        matcher.appendTail(sb);
        RLog.d("TextMessage", "getEmotion--" + sb.toString());
        return sb.toString();
    }



    /**
     * Used by obtain; every field starts at its default.
     */
    protected RedPacketFeedbackMessage() {
    }

    /**
     * sendId goes into tagMsgId and senderId into redPacketSenderId; extra and summary stay unset.
     */
    public static RedPacketFeedbackMessage obtain(String content, int isEnd, String redPacketId, String sendId,
                                                  String senderId, String name) {
        RedPacketFeedbackMessage model = new RedPacketFeedbackMessage();
        model.setContent(content);
        model.setEnd(isEnd);
        model.setRedPacketId(redPacketId);
        model.setTagMsgId(sendId);
        model.setRedPacketSenderId(senderId);
        model.setRedPacketSenderName(name);
        return model;
    }

    /**
     * 以Json格式数据生成消息对象.
     *
     * @param data 消息数据
     */
    public RedPacketFeedbackMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            // Logs the raw JSON payload at error level through CMPLog.
            CMPLog.e(jsonStr + " ");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

            if (jsonObj.has("redPacketId")) {
                setRedPacketId(jsonObj.optString("redPacketId"));
            }

            if (jsonObj.has("tagMsgId")) {
                setTagMsgId(jsonObj.optString("tagMsgId"));
            }

            // getInt, unlike the optString calls, throws on a non-numeric value, so the fields
            // parsed after it (sender, user, mention info) stay unset while the earlier ones keep
            // their values.
            if (jsonObj.has("isEnd")) {
                setEnd(jsonObj.getInt("isEnd"));
            }

            if (jsonObj.has("redPacketSenderId")) {
                setRedPacketSenderId(jsonObj.optString("redPacketSenderId"));
            }

            if (jsonObj.has("redPacketSenderName")) {
                setRedPacketSenderName(jsonObj.optString("redPacketSenderName"));
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }

        } catch (JSONException e) {
            // JSON errors are logged and swallowed, so a bad payload leaves a partly filled object
            // rather than failing the constructor.
            RLog.e("TextMessage", "JSONException " + e.getMessage());
        }

    }

    /**
     * 构造函数.
     *
     * @param content 文本消息内容
     */
    public RedPacketFeedbackMessage(String content) {
        // Sets only the content; every other field keeps its default.
        setContent(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: extra, content, redPacketId, tagMsgId, isEnd, senderId, senderName,
        // userInfo, mentionedInfo, summary. A new field must be added at the same position here
        // and in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getRedPacketId());
        ParcelUtils.writeToParcel(dest, getTagMsgId());
        ParcelUtils.writeToParcel(dest, isEnd());
        ParcelUtils.writeToParcel(dest, getRedPacketSenderId());
        ParcelUtils.writeToParcel(dest, getRedPacketSenderName());
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        ParcelUtils.writeToParcel(dest, getSummary());
    }

    public RedPacketFeedbackMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setRedPacketId(ParcelUtils.readFromParcel(in));
        setTagMsgId(ParcelUtils.readFromParcel(in));
        // Read as an int to match the int that isEnd() wrote.
        setEnd(ParcelUtils.readIntFromParcel(in));
        setRedPacketSenderId(ParcelUtils.readFromParcel(in));
        setRedPacketSenderName(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setSummary(ParcelUtils.readFromParcel(in));

    }


    /**
     * 设置文本消息内容.
     *
     * @param content 消息内容。
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取文本消息的内容。
     *
     * @return 消息内容
     */
    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getTagMsgId() {
        return tagMsgId;
    }

    public void setTagMsgId(String tagMsgId) {
        this.tagMsgId = tagMsgId;
    }

    /**
     * Returns the int flag, not a boolean: per the field's own comment, 0 means unclaimed packets
     * remain and 1 means all are claimed.
     */
    public int isEnd() {
        return isEnd;
    }

    public void setEnd(int end) {
        isEnd = end;
    }

    public String getRedPacketSenderId() {
        return redPacketSenderId;
    }

    public void setRedPacketSenderId(String redPacketSenderId) {
        this.redPacketSenderId = redPacketSenderId;
    }

    public String getRedPacketSenderName() {
        return redPacketSenderName;
    }

    public void setRedPacketSenderName(String redPacketSenderName) {
        this.redPacketSenderName = redPacketSenderName;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Set by the item provider's bindView, and otherwise restored only from a Parcel.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }
}
