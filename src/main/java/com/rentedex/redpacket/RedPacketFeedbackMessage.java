/*
 * Defines a Rong IM message that reports an action on a red packet. It carries the packet id, the
 * id of the related message, an end flag and the packet sender's id and name. It travels in two
 * forms. encode and the byte[] constructor turn it into and out of UTF-8 JSON, while writeToParcel
 * and the Parcel constructor carry it between Android components. The summary text exists only in
 * the Parcel form, and the item provider fills it when the message is shown.
 */
package com.rentedex.redpacket;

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
 * The tag value is the type name under which Rong IM maps incoming payloads to this class, so
 * sender and receiver must use the same one.
 */
@MessageTag(value = "OA:RedPacketFeedBackMsg", flag = 3)
public class RedPacketFeedbackMessage extends MessageContent {

    private static final String TAG = "RedPacketFeedbackMessage";


    private String content;


    protected String extra;

    private String redPacketId; //消息中包含的红包id
    private String tagMsgId; //关联的红包信息
    /**
     * Stored as an int rather than a boolean, written as a number and read back with getInt; the
     * getter isEnd returns this int.
     */
    private int isEnd;
    private String redPacketSenderId; //红包发送者id
    private String redPacketSenderName; //红包发送者name
    /**
     * Not part of the JSON payload; it is carried only in the Parcel and is set by the item
     * provider when a row is bound.
     */
    private String summary;

    /**
     * 序列化
     */
    @Override
    public byte[] encode() {
        // Null or empty string fields are left out of the JSON, but isEnd is always written, so a
        // decoder sees 0 when it was never set. Content goes through getEmotion first, so its
        // markers are sent as the characters themselves.
        JSONObject jsonObj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(getContent()))
                jsonObj.put("content", getEmotion(getContent()));

            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", getExtra());

            if (!TextUtils.isEmpty(getRedPacketId()))
                jsonObj.put("redPacketId", getRedPacketId());

            if (!TextUtils.isEmpty(getTagMsgId()))
                jsonObj.put("tagMsgId", getTagMsgId());

            if (!TextUtils.isEmpty(getRedPacketSenderId()))
                jsonObj.put("redPacketSenderId", getRedPacketSenderId());

            if (!TextUtils.isEmpty(getRedPacketSenderName()))
                jsonObj.put("redPacketSenderName", getRedPacketSenderName());

            jsonObj.put("isEnd", isEnd());

            // User and mention info come from the MessageContent base class and are written as
            // nested objects when present.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());

        } catch (JSONException e) {
            // A JSONException stops adding the remaining keys, but the partial object is still
            // encoded below.
            RLog.e("TextMessage", "JSONException " + e.getMessage());
        }


        byte[] data = null;
        try {
            // Encoded as UTF-8, the same charset the byte[] constructor decodes with.
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }


    /**
     * Replaces each marker made of "[/u", hex digits and "]" with the character for that code
     * point, e.g. "hi[/u41]" becomes "hiA" because 0x41 is 65. quoteReplacement stops a
     * replacement such as $ or \ from being read as a group reference. A hex value too large for
     * an int makes parseInt throw, a value beyond the Unicode range makes Character.toChars throw,
     * and these exceptions propagate out of encode.
     */
    private String getEmotion(String str) {
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher m = p.matcher(str);
        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            int inthex = Integer.parseInt(m.group(1), 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(Character.toChars(inthex))));
        }
        m.appendTail(sb);

        RLog.d("TextMessage", "getEmotion--" + sb.toString());

        return sb.toString();
    }

    /**
     * Used by obtain, which then fills the fields through setters.
     */
    protected RedPacketFeedbackMessage() {
    }

    /**
     * Builds a message for sending; extra, user info, mentions and summary stay unset.
     */
    public static RedPacketFeedbackMessage obtain(String content, int isEnd, String redPacketId, String tagMsgId, String redPacketSenderId, String redPacketSenderName) {

        RedPacketFeedbackMessage model = new RedPacketFeedbackMessage();

        model.setContent(content);
        model.setEnd(isEnd);
        model.setRedPacketId(redPacketId);
        model.setTagMsgId(tagMsgId);
        model.setRedPacketSenderId(redPacketSenderId);
        model.setRedPacketSenderName(redPacketSenderName);
        return model;
    }


    /**
     * Fills only the fields whose keys are present, so an absent key leaves its string null and
     * isEnd 0. All keys are read in order inside one try, so a JSONException, such as an isEnd
     * that is not a number, leaves every later key unread.
     */
    public RedPacketFeedbackMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            CMPLog.e(jsonStr + " ");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);


            if (jsonObject.has("content"))
                setContent(jsonObject.optString("content"));

            if (jsonObject.has("extra"))
                setExtra(jsonObject.optString("extra"));

            if (jsonObject.has("redPacketId"))
                setRedPacketId(jsonObject.optString("redPacketId"));

            if (jsonObject.has("tagMsgId"))
                setTagMsgId(jsonObject.optString("tagMsgId"));

            if (jsonObject.has("isEnd"))
                setEnd(jsonObject.getInt("isEnd"));

            if (jsonObject.has("redPacketSenderId"))
                setRedPacketSenderId(jsonObject.optString("redPacketSenderId"));

            if (jsonObject.has("redPacketSenderName"))
                setRedPacketSenderName(jsonObject.optString("redPacketSenderName"));


            if (jsonObject.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

            if (jsonObject.has("mentionedInfo")) {
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            RLog.e("TextMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because Parcel values carry no names; a new field has to go in the same position in
        // both.
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.getRedPacketId());
        ParcelUtils.writeToParcel(dest, this.getTagMsgId());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.isEnd()));
        ParcelUtils.writeToParcel(dest, this.getRedPacketSenderId());
        ParcelUtils.writeToParcel(dest, this.getRedPacketSenderName());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        ParcelUtils.writeToParcel(dest, this.getSummary());


    }

    /**
     * Lets Android rebuild the message from a Parcel through the Parcel constructor.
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
     * Reads the ten values in the order writeToParcel wrote them.
     */
    public RedPacketFeedbackMessage(Parcel in) {

        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setRedPacketId(ParcelUtils.readFromParcel(in));
        setTagMsgId(ParcelUtils.readFromParcel(in));
        setEnd(ParcelUtils.readIntFromParcel(in));
        setRedPacketSenderId(ParcelUtils.readFromParcel(in));
        setRedPacketSenderName(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setSummary(ParcelUtils.readFromParcel(in));

    }

    /**
     * Sets only the content; the other fields stay null and isEnd stays 0.
     */
    public RedPacketFeedbackMessage(String content) {
        setContent(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
