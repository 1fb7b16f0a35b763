/* Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Message): one message of a conversation,
 * as the local store keeps it. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Far fewer members than the SDK's Message: there is no sent status, object name or received time,
 * and no setter replaces the content after obtain.
 */
public class Message implements Parcelable {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    /** Read state of a received message. */
    public static class ReceivedStatus {
        private final int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        /** Read on this device (flag bit 1). */
        public boolean isRead() {
            return (flag & 1) != 0;
        }
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private ReceivedStatus receivedStatus;
    private long sentTime;
    private String uId;
    private String extra;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /** The server-wide id; the sender's and each receiver's copy share it. */
    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    /** Local extra of this copy (never sent). */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeString(messageDirection == null ? null : messageDirection.name());
        dest.writeString(senderUserId);
        dest.writeInt(receivedStatus == null ? -1 : receivedStatus.getFlag());
        dest.writeLong(sentTime);
        dest.writeString(uId);
        dest.writeString(extra);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message m = new Message();
            String type = in.readString();
            m.conversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
            m.targetId = in.readString();
            m.messageId = in.readInt();
            String direction = in.readString();
            m.messageDirection = direction == null ? null : MessageDirection.valueOf(direction);
            m.senderUserId = in.readString();
            int flag = in.readInt();
            m.receivedStatus = flag < 0 ? null : new ReceivedStatus(flag);
            m.sentTime = in.readLong();
            m.uId = in.readString();
            m.extra = in.readString();
            m.content = in.readParcelable(Message.class.getClassLoader());
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
