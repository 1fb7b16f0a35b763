/*
 * Reports app visibility changes to the server, using the URLs and parameters in the last stored
 * StateInfo Realm record. sendWekeUpRequest posts the wake-up parameters and writes the response's
 * data object back into that record as hide parameters. hide later posts those parameters, or a
 * default when none are stored. The two calls share state only through that record, so a hide
 * after a successful wake-up sends what the server returned.
 */
package com.rentedex.cmp.manager.activity;

import android.app.Activity;

import com.ralvevik.cmp.database.StateInfo;
import com.rentedex.cmp.ui.LoadActivity;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.uc.utils.CMPLog;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送app息屏，唤醒和App隐藏的状态更新
 */

public class SendAppStateUtile {

    public static void sendWekeUpRequest(Activity activity) {
        // A null activity still sends the request; only a LoadActivity is skipped.
        if (activity == null || !(activity instanceof LoadActivity)) {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<StateInfo> stateInfos = realm.where(StateInfo.class).findAll();
            // With no stored record there is nowhere to send, so the realm is closed and nothing
            // is posted.
            if (stateInfos == null || stateInfos.size() == 0) {
                realm.close();
                return;
            }
            CMPLog.i("SendAppStateUtile", "wekeUp~~~~~~");
            // last() picks the most recently stored record when several exist.
            StateInfo stateInfo = stateInfos.last();
            String wakeupUrl = stateInfo.getWakeupUrl();
            String wakeParams = stateInfo.getWakeupParams();
            // The URL and parameters are copied into strings before close, because Realm-managed
            // objects can't be read once their realm is closed.
            realm.close();
            OkHttpRequestUtil.postAsync(wakeupUrl, wakeParams, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    CMPLog.i("SendAppStateUtile", "wekeUp~~~result~~" + result);
                    Realm realm = null;
                    try {
                        JSONObject data = new JSONObject(result).optJSONObject("data");
                        // A new instance is opened because the one above was closed before the
                        // request was sent.
                        realm = Realm.getDefaultInstance();
                        RealmResults<StateInfo> stateInfos = realm.where(StateInfo.class).findAll();
                        // The query is run again here because the earlier record belonged to the
                        // closed realm.
                        StateInfo stateInfo = stateInfos.last();
                        // Read before the transaction begins, so a missing data object leaves none open.
                        String hideParams = data.toString();
                        realm.beginTransaction();
                        stateInfo.setHideParams(hideParams);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // realm stays null if parsing failed first, so only an instance that was
                        // actually opened is closed.
                        if (realm != null) {
                            realm.close();
                        }
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    CMPLog.i("SendAppStateUtile", "wekeUp~~~erroe~~" + (error != null ? error.toString() : ""));
                }
            });
        }
    }


    public static void hide() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<StateInfo> stateInfos = realm.where(StateInfo.class).findAll();
        if (stateInfos == null || stateInfos.size() == 0) {
            realm.close();
            return;
        }
        CMPLog.i("SendAppStateUtile", "hide~~~~~~");
        StateInfo stateInfo = stateInfos.last();
        String hideUrl = stateInfo.getHideUrl();
        // These are the values saved by a successful wake-up response.
        String hideParams = stateInfo.getHideParams();
        String hideHeaders = stateInfo.getHideHeaders();
        realm.close();
        // For example, with no stored hide parameters the body sent is {"statistic":-1}.
        if (hideParams == null || hideParams.equals("")) {
            JSONObject json = new JSONObject();
            try {
                json.put("statistic", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hideParams = json.toString();
        }
        // The result is only logged; nothing is stored on either success or error.
        OkHttpRequestUtil.postAsync(hideUrl, hideParams, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                CMPLog.i("SendAppStateUtile", "hide~~~~~~" + result);
            }

            @Override
            public void onError(JSONObject error) {
                CMPLog.i("SendAppStateUtile", "hide~~~erroe~~" + (error != null ? error.toString() : ""));
            }
        });
    }
}
