/*
 * Copies server schedule changes into the Android calendar. checkScheduleSync reads the saved
 * settings and the last stored sync time from Realm, closes Realm, posts the app list and that
 * time to the server, and passes each returned item to writeEvent. writeEvent updates the calendar
 * event already mapped to the item's timeCalEventID, or inserts a new event with a reminder and
 * records the mapping as a CalenderEventInfo, whose syncTime feeds the next request.
 */
package com.ralvevik.cmp.plugins.apps.utiles;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.plugins.apps.entity.CalenderEventInfo;
import com.ralvevik.cmp.plugins.apps.entity.ScheduleInfo;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统日程同步：页面设置了自动同步（CMPSchedulePlugin 保存的 ScheduleInfo 里 autoSync 为 true）时，
 * 从服务器取上次同步以来变动的日程，写入系统日历
 */
public class SchduleManager {
    /**
     * Reminders go through this literal URI, while events use CalendarContract.Events.CONTENT_URI.
     */
    private static final String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";

    public static void checkScheduleSync(final Context context) {
        // The values are copied out of Realm into locals because the Realm is closed in finally
        // before the request is made.
        JSONObject data;
        String preSyncTime = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<ScheduleInfo> scheduleInfos = realm.where(ScheduleInfo.class).findAll();
            // With no settings saved, sync was never set up, so nothing is sent.
            if (scheduleInfos.size() == 0) {
                return;
            }
            // Only the settings in the last row of the results are used.
            data = new JSONObject(scheduleInfos.last().getData());
            RealmResults<CalenderEventInfo> events = realm.where(CalenderEventInfo.class).findAll();
            if (events.size() > 0) {
                // With no events recorded, preSyncTime stays null and is left out of the request.
                preSyncTime = events.last().getSyncTime();
            }
        } catch (JSONException e) {
            // Settings that are not valid JSON end the check silently; finally still closes the
            // Realm first.
            return;
        } finally {
            realm.close();
        }
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // A false or missing autoSync, or no current server, means nothing is sent.
        if (!data.optBoolean("autoSync") || serverInfo == null) {
            return;
        }
        // When the apps array is missing, apps is null, and put with null leaves the key out of
        // the body.
        final JSONArray apps = data.optJSONArray("apps");
        JSONObject param = new JSONObject();
        try {
            param.put("apps", apps);
            if (preSyncTime != null) {
                param.put("preSyncTime", preSyncTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is read as JSON holding syncTime and a datas array.
        OkHttpRequestUtil.postAsync(serverInfo.getServerurl() + "/rentedex/rest/events/sync/arrangetimes", param.toString(),
                new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // This syncTime is stored only on newly inserted events, so it becomes
                            // the next preSyncTime; updated events keep their old value.
                            String syncTime = object.optString("syncTime");
                            JSONArray datas = object.optJSONArray("datas");
                            // A missing datas array skips the loop; because the catch is outside
                            // the loop, one failing item stops the items after it.
                            for (int i = 0; datas != null && i < datas.length(); i++) {
                                // apps is passed as its JSON text, for example ["a","b"], or
                                // "null" when it was absent.
                                writeEvent(context, datas.getJSONObject(i), String.valueOf(apps), syncTime);
                            }
                        } catch (Exception e) {
                            // 没有日历权限或返回的不是json
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(JSONObject error) {
                    }
                });
    }

    /**
     * 已同步过的日程（按 timeCalEventID）更新，新日程插入并加提醒
     */
    private static void writeEvent(Context context, JSONObject item, String apps, String syncTime) {
        String timeCalEventID = item.optString("timeCalEventID");
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, item.optString("subject"));
        // Type and status are joined with no separator, so "meeting" and "1" give "meeting1".
        values.put(CalendarContract.Events.DESCRIPTION, item.optString("type") + item.optString("status"));
        // Calendar ID 1 is fixed; the device's calendars are never looked up.
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        // The server ID is also kept on the event itself, though existing events are found through
        // Realm.
        values.put(CalendarContract.Events.ORIGINAL_ID, timeCalEventID);
        // beginDate and endDate are taken as epoch milliseconds, as DTSTART and DTEND expect; a
        // missing value becomes 0.
        values.put(CalendarContract.Events.DTSTART, item.optLong("beginDate"));
        values.put(CalendarContract.Events.DTEND, item.optLong("endDate"));
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // The time zone is fixed, whatever the device is set to.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Realm realm = Realm.getDefaultInstance();
        try {
            // A known server ID means the event is already in the calendar, so it is updated in
            // place rather than added again.
            CalenderEventInfo known = realm.where(CalenderEventInfo.class).equalTo("timeCalEventID", timeCalEventID).findFirst();
            if (known != null) {
                context.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, known.getEventId()), values, null, null);
                // An update changes neither the reminder nor the Realm record.
                return;
            }
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            // A null URI means no row was created; nothing is recorded, so a later sync tries the
            // insert again.
            if (uri == null) {
                return;
            }
            long eventId = ContentUris.parseId(uri);
            ContentValues alarmValues = new ContentValues();
            alarmValues.put("event_id", eventId);
            // alarmDate becomes the reminder's minutes before the start, and 0 when missing.
            alarmValues.put("minutes", item.optLong("alarmDate"));
            // Method 1 is the calendar's alert reminder method.
            alarmValues.put("method", 1);
            context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), alarmValues);

            CalenderEventInfo info = new CalenderEventInfo();
            info.setEventId(eventId);
            info.setTimeCalEventID(timeCalEventID);
            info.setAutoSync(true);
            info.setApps(apps);
            info.setSyncTime(syncTime);
            // The mapping is saved after the calendar writes; if one of them throws, no mapping
            // exists and the next sync inserts the event again.
            realm.beginTransaction();
            realm.copyToRealm(info);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
