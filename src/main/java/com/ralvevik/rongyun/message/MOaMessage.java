/*
 * Counted and stored custom message type. Beyond its tag, it adds only the two decoding
 * constructors and CREATOR to the base class.
 */
package com.ralvevik.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 *  MessageTag.ISPERSISTED|OA系统推送到聊天通道的消息（如待办提醒），content为显示文本
 */
@MessageTag(value = "OA:MOaMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MOaMessage extends CMPExtraMessageContent {

    /**
     * Parcelable requires this CREATOR; each instance it builds goes through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MOaMessage> CREATOR = new Parcelable.Creator<MOaMessage>() {
        @Override
        public MOaMessage createFromParcel(Parcel source) {
            return new MOaMessage(source);
        }

        @Override
        public MOaMessage[] newArray(int size) {
            return new MOaMessage[size];
        }
    };

    /**
     * Decodes the JSON payload through the base class.
     */
    public MOaMessage(byte[] data) {
        super(data);
    }

    public MOaMessage(Parcel in) {
        super(in);
    }
}
