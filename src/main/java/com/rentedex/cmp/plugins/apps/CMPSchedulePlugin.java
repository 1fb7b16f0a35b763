/*
 * Each call first requests calendar read and write permission through AndPermission. Once granted,
 * "readConfig" returns the last saved config from Realm. "writeConfig" saves the config, posts the
 * apps list and the previous sync time to the server's sync endpoint, and, when immediateSync is
 * set, writes each returned event into the system calendar with a reminder. A Realm record links
 * each server event ID to its calendar row, so a later sync updates that row instead of inserting
 * it again. Denied permission reports error 58002.
 */
package com.rentedex.cmp.plugins.apps;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;

import com.permission.AndPermission;
import com.permission.PermissionListener;
import com.permission.Rationale;
import com.permission.RationaleListener;
import com.rentedex.cmp.R;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.plugins.apps.entity.CalenderEventInfo;
import com.ralvevik.cmp.plugins.apps.entity.ScheduleInfo;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：系统日程
 */

public class CMPSchedulePlugin extends CordovaPlugin {

    private static final String ACTION_WRITE = "writeConfig";
    private static final String ACTION_READ = "readConfig";
    /**
     * Reminder rows are inserted here, each linked to an event by event_id.
     */
    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";
    private static String calanderEventURL = "content://com.android.calendar/events";

    /**
     * Static, so shared across plugin instances. It is null until the first successful sync
     * response, and from then on it is sent as preSyncTime.
     */
    private static String syncTime;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {


        // Request code 112 here must match the check in onSucceed.
        AndPermission.with(cordova.getActivity())
                .requestCode(112)
                .permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
                    }
                })
                .callback(new PermissionListener() {

                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                        if (requestCode == 112) {

                            // Any other action still asks for permission, but nothing runs
                            // afterwards and no callback is sent.
                            if (action.equals(ACTION_READ)) {

                                readConfig(args.optJSONObject(0), callbackContext);

                            } else if (action.equals(ACTION_WRITE)) {

                                writeConfig(args.optJSONObject(0), callbackContext);
                            }

                        }

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                        if (AndPermission.hasAlwaysDeniedPermission(cordova.getActivity(), deniedPermissions)) {

                            // When the user chose never to be asked again, a dialog leading to the
                            // settings is shown. The error below is still sent.
                            AndPermission.defaultSettingDialog(cordova.getActivity(), 400)
                                    .show();
                        }

                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(58002, cordova.getActivity().getString(R.string.schedule_permission_denied), ""));

                    }

                })
                .start();

        // True for every action, because the result arrives later through the permission callback.
        return true;
    }

    /**
     * 写入系统日程的配置
     *
     * @param params
     * @param callbackContext
     */
    private void writeConfig(JSONObject params, CallbackContext callbackContext) {

        // Precondition: params holds a "data" object, since data.toString() below runs outside any
        // try.
        final JSONObject data = params.optJSONObject("data");

        Realm realm = Realm.getDefaultInstance();

        final ScheduleInfo scheduleInfo = new ScheduleInfo();
        scheduleInfo.setData(data.toString());

        // Each write adds another ScheduleInfo row; readConfig returns only the last of them.
        realm.beginTransaction();
        realm.copyToRealm(scheduleInfo);
        realm.commitTransaction();

        // autoSync is copied onto each calendar record created below.
        boolean autoSync = data.optBoolean("autoSync");
        long interval = data.optLong("interval");

        final boolean immediateSync = data.optBoolean("immediateSync");
        // Sent to the server and also stored as text on each new calendar record.
        final JSONArray apps = data.optJSONArray("apps");

        //从服务器上获取最新的日程安排

        ServerInfo serverInfo = ServerInfoManager.getServerInfo();

        String syncUrl = serverInfo.getServerurl() + "/rentedex/rest/events/sync/arrangetimes";

        final JSONObject param = new JSONObject();

        try {

            param.put("apps", apps);

            // On the first sync no preSyncTime is sent. After a response without syncTime,
            // optString has stored "", and that empty value is sent.
            if (syncTime != null) {

                param.put("preSyncTime", syncTime);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpRequestUtil.postAsync(syncUrl, param.toString(), new CMPStringHttpResponseHandler() {

            @Override
            public void onSuccess(String result) {

                try {

                    JSONObject response = new JSONObject(result);
                    // Stored before anything else in the response is read, so it carries over even
                    // if the event loop then fails.
                    syncTime = response.optString("syncTime");
                    boolean success = response.optBoolean("success");

                    // A response without "datas" leaves this null; the loop then throws and is
                    // reported as error 58001.
                    JSONArray array = response.optJSONArray("datas");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject event = array.optJSONObject(i);

                        String subject = event.optString("subject");
                        String timeCalEventID = event.optString("timeCalEventID");
                        long beginDate = event.optLong("beginDate");
                        long endDate = event.optLong("endDate");
                        String type = event.optString("type");
                        String status = event.optString("status");
                        long alarmDate = event.optLong("alarmDate");
                        boolean hasAttachments = event.optBoolean("hasAttachments");
                        int secrityType = event.optInt("signifyType");
                        String senderName = event.optString("senderName");
                        boolean addedEvent = event.optBoolean("addedEvent");

                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Events.TITLE, subject);
                        values.put(CalendarContract.Events.DESCRIPTION, type + status);
                        // Events always go into calendar ID 1.
                        values.put(CalendarContract.Events.CALENDAR_ID, 1);

                        // The server's event ID is kept on the calendar row as well as in the
                        // Realm mapping.
                        values.put(CalendarContract.Events.ORIGINAL_ID, timeCalEventID);

                        // The Calendar round trip leaves the millisecond value unchanged: a
                        // beginDate of 1000 gives a start of 1000.
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.setTimeInMillis(beginDate);
                        long start = mCalendar.getTime().getTime();

                        mCalendar.setTimeInMillis(endDate);
                        long end = mCalendar.getTime().getTime();

                        values.put(CalendarContract.Events.DTSTART, start);
                        values.put(CalendarContract.Events.DTEND, end);
                        values.put(CalendarContract.Events.HAS_ALARM, 1);

                        // The event time zone is fixed to Asia/Shanghai, whatever the device
                        // setting.
                        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

                        // Without immediateSync no calendar rows are written, yet success is still
                        // reported.
                        if (immediateSync) {


                            Realm realm = Realm.getDefaultInstance();

                            // Finds earlier syncs of this server event, so each one maps to a
                            // single calendar row.
                            final RealmResults<CalenderEventInfo> calenderEventInfos = realm.where(CalenderEventInfo.class).equalTo("timeCalEventID", timeCalEventID).findAll();


                            if (calenderEventInfos != null && calenderEventInfos.size() > 0) {


                                // With several matches, the last result's calendar row is updated.
                                CalenderEventInfo calenderEventInfo = calenderEventInfos.last();
                                long eventId = calenderEventInfo.getEventId();

                                Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

                                int row = cordova.getActivity().getContentResolver().update(updateUri, values, null, null);

                                // Every update inserts a further reminder row, so repeated syncs
                                // add reminders to the same event.
                                ContentValues alarmValues = new ContentValues();
                                alarmValues.put("event_id", eventId);
                                // alarmDate is written as the reminder minutes unchanged.
                                alarmValues.put("minutes", alarmDate);
                                alarmValues.put("method", 1);

                                try {

                                    Uri alarmUri = cordova.getActivity().getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), alarmValues);

                                    if (alarmUri == null) {

                                        continue;

                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();

                                }


                            } else {

                                try {

                                    // A null URI means the insert failed; the event is skipped and
                                    // no Realm record is made.
                                    Uri uri = cordova.getActivity().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

                                    if (uri == null) {

                                        continue;
                                    }

                                    ContentValues alarmValues = new ContentValues();
                                    // parseId takes the new row ID from the end of the URI:
                                    // ".../events/57" gives 57.
                                    alarmValues.put("event_id", ContentUris.parseId(uri));
                                    alarmValues.put("minutes", alarmDate);
                                    alarmValues.put("method", 1);

                                    Uri alarmUri = cordova.getActivity().getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), alarmValues);

                                    if (alarmUri == null) {

                                        // If the reminder insert fails, the calendar event stays
                                        // but no Realm record is written, so the next sync inserts
                                        // the event again.
                                        continue;

                                    }

                                    final CalenderEventInfo calenderEventInfo = new CalenderEventInfo();

                                    calenderEventInfo.setEventId(ContentUris.parseId(uri));
                                    calenderEventInfo.setTimeCalEventID(timeCalEventID);
                                    calenderEventInfo.setAutoSync(autoSync);
                                    calenderEventInfo.setApps(apps.toString());
                                    calenderEventInfo.setSyncTime(syncTime);


                                    // This transaction is on the Realm instance obtained inside
                                    // the loop.
                                    realm.beginTransaction();

                                    // This branch runs only when the query found no rows, so
                                    // nothing is deleted before the copy.
                                    calenderEventInfos.deleteAllFromRealm();

                                    realm.copyToRealm(calenderEventInfo);

                                    realm.commitTransaction();

                                } catch (SecurityException e) {

                                    e.printStackTrace();

                                }

                            }
                        }
                    }

                    // Sent once, after all events are processed, even when some were skipped.
                    callbackContext.success();

                } catch (Exception e) {

                    e.printStackTrace();

                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(58001, cordova.getActivity().getString(R.string.read_schedule_fail), ""));

                }


            }

            @Override
            public void onError(JSONObject error) {

                // Same code and message as a failure while processing the response.
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(58001, cordova.getActivity().getString(R.string.read_schedule_fail), ""));

            }
        });

    }

    /**
     * 读取系统日程的配置
     *
     * @param params
     * @param callbackContext
     */
    private void readConfig(JSONObject params, CallbackContext callbackContext) {

        Realm realm = Realm.getDefaultInstance();

        RealmResults<ScheduleInfo> scheduleInfos = realm.where(ScheduleInfo.class).findAll();

        if (scheduleInfos != null && scheduleInfos.size() > 0) {

            // The last row of the unsorted results is the one returned.
            ScheduleInfo scheduleInfo = scheduleInfos.last();

            callbackContext.success(scheduleInfo.getData());

        } else {

            // With no saved config, success carries an empty string rather than an error.
            callbackContext.success("");

        }

    }
}
