/*
 * Read-sync message type that uses the base class's JSON and Parcel coding unchanged. obtain sets
 * only content, so the extra keys have to be added afterwards with setExtra.
 */
package com.ralvevik.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 同步已读：发给自己（其他登录设备）的已读标记，extra 为 {itemId, conversationType, timestamp, from_c}，不存储不计数
 */
@MessageTag(value = "OA:ReadedMsg", flag = MessageTag.NONE)
public class CMPReadedMessage extends CMPExtraMessageContent {

    public static final Parcelable.Creator<CMPReadedMessage> CREATOR = new Parcelable.Creator<CMPReadedMessage>() {
        @Override
        public CMPReadedMessage createFromParcel(Parcel source) {
            return new CMPReadedMessage(source);
        }

        @Override
        public CMPReadedMessage[] newArray(int size) {
            return new CMPReadedMessage[size];
        }
    };

    protected CMPReadedMessage() {
    }

    public CMPReadedMessage(byte[] data) {
        super(data);
    }

    public CMPReadedMessage(Parcel in) {
        super(in);
    }

    /**
     * Leaves extra and user info null. RongUtile.handlerUnUseMessage reads itemId from extra, so a
     * message sent without it is logged there and clears nothing.
     */
    public static CMPReadedMessage obtain(String content) {
        CMPReadedMessage message = new CMPReadedMessage();
        message.setContent(content);
        return message;
    }
}
