/*
 * Stored but uncounted custom message type (flag ISPERSISTED only). All of its coding is inherited
 * from the base class.
 */
package com.ralvevik.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 聊天系统消息，extra 中 messageType 为 "1" 的只做同步、不进消息列表
 */
@MessageTag(value = "OA:UcSystemMsg", flag = MessageTag.ISPERSISTED)
public class UcSystemMessage extends CMPExtraMessageContent {

    public static final Parcelable.Creator<UcSystemMessage> CREATOR = new Parcelable.Creator<UcSystemMessage>() {
        @Override
        public UcSystemMessage createFromParcel(Parcel source) {
            return new UcSystemMessage(source);
        }

        @Override
        public UcSystemMessage[] newArray(int size) {
            return new UcSystemMessage[size];
        }
    };

    /**
     * Decodes through the base class; messageType stays inside the raw extra string and is not
     * parsed here.
     */
    public UcSystemMessage(byte[] data) {
        super(data);
    }

    public UcSystemMessage(Parcel in) {
        super(in);
    }
}
