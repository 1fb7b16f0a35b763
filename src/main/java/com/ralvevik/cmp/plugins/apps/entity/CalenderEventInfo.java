/*
 * Realm record that links a calendar event written by SchduleManager to the server item it came
 * from, together with the sync settings and time of that write.
 */
package com.ralvevik.cmp.plugins.apps.entity;

import io.realm.RealmObject;

/**
 * A calendar event written for a server schedule item (timeCalEventID).
 */
public class CalenderEventInfo extends RealmObject {
    /**
     * The row ID parsed from the calendar provider's insert URI, used to update the same event
     * later.
     */
    private long eventId;
    /**
     * The server item ID; lookups go by this field, though it is not a Realm primary key.
     */
    private String timeCalEventID;
    private boolean autoSync;
    /**
     * The app list kept as JSON text, or "null" when the settings had none.
     */
    private String apps;
    /**
     * The sync time of the reply that inserted the event; the last row's value becomes the next
     * preSyncTime.
     */
    private String syncTime;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getTimeCalEventID() {
        return timeCalEventID;
    }

    public void setTimeCalEventID(String timeCalEventID) {
        this.timeCalEventID = timeCalEventID;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }
}
