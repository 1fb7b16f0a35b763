/*
 * Realm model for one conversation in the message list, holding its latest message, pin order,
 * sort time, unread count and visibility, all written through setters.
 */
package com.ralvevik.cmp.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A row of the message tab, kept in Realm by its conversation ID. Shown when isvisible,
 * pinned rows (topSort > 0) first, newest timestamp first.
 */
public class ConversationInfo extends RealmObject {
    /**
     * As the primary key it allows one row per conversation ID; this class gives it a getter but
     * no setter.
     */
    @PrimaryKey
    private String cId;
    private int type;
    private Msg lastestMsg;
    /**
     * Zero means the row is not pinned, and any larger value pins it.
     */
    private long topSort;
    /**
     * Has a setter but no getter in this class, so code that sorts by it has to query the
     * "timestamp" field by name.
     */
    private long timestamp;
    private int unreadCount;
    /**
     * Only setIsvisible exists for this flag; there is no getter here.
     */
    private boolean isvisible;

    public String getcId() {
        return cId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Msg getLastestMsg() {
        return lastestMsg;
    }

    public void setLastestMsg(Msg lastestMsg) {
        this.lastestMsg = lastestMsg;
    }

    public long getTopSort() {
        return topSort;
    }

    public void setTopSort(long topSort) {
        this.topSort = topSort;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setIsvisible(boolean isvisible) {
        this.isvisible = isvisible;
    }
}
