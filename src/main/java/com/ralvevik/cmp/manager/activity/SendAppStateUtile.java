/*
 * Sends app-state notifications to the server from the most recent StateInfo record in the default
 * Realm. The wake-up call posts wakeupUrl with wakeupParams and stores the "data" object of the
 * response as that record's hideParams. The hide call posts hideUrl with those stored params, so a
 * successful wake-up decides what the next hide request sends. Without stored params, hide sends
 * {"statistic":-1} instead.
 */
package com.ralvevik.cmp.manager.activity;

import android.app.Activity;

import com.ralvevik.cmp.database.StateInfo;
import com.ralvevik.cmp.ui.LoadActivity;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.uc.utils.CMPLog;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAppStateUtile {
    public static void sendWekeUpRequest(Activity activity) {
        // A LoadActivity never triggers a wake-up request.
        if (activity !=null && activity instanceof LoadActivity){
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<StateInfo> stateInfos = realm.where(StateInfo.class).findAll();
        // Without any stored StateInfo there is no URL to call, so nothing is sent.
        if (stateInfos!=null&&stateInfos.size()!=0) {
            CMPLog.i("SendAppStateUtile","wekeUp~~~~~~");
            // The last result is treated as the current state record.
            StateInfo stateInfo = stateInfos.last();
            String wakeupUrl = stateInfo.getWakeupUrl();
            String wakeParams = stateInfo.getWakeupParams();
            OkHttpRequestUtil.postAsync(wakeupUrl, wakeParams, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    CMPLog.i("SendAppStateUtile", "wekeUp~~~result~~"+result);
                    Realm realm = null;
                    try {
                        JSONObject resonseObj = new JSONObject(result);
                        JSONObject hideParams = resonseObj.optJSONObject("data");
                        // The callback opens its own Realm and re-queries rather than reusing the
                        // outer stateInfo, because Realm objects are tied to the instance that
                        // loaded them, and the outer instance is closed at the end of this method.
                        realm = Realm.getDefaultInstance();
                        RealmResults<StateInfo> stateInfos = realm.where(StateInfo.class).findAll();
                        StateInfo stateInfo = stateInfos.last();
                        // 在开启事务前取值，避免异常时事务未关闭
                        String hideParamsStr = hideParams.toString();
                        realm.beginTransaction();
                        stateInfo.setHideParams(hideParamsStr);
                        realm.commitTransaction();
                    }catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block closes this instance on both success and failure.
                        if (realm != null) {
                            realm.close();
                        }
                    }
                }
                @Override
                public void onError(JSONObject error) {
                    CMPLog.i("SendAppStateUtile", "wekeUp~~~erroe~~"+(error != null ? error.toString():""));
                }
            });
        }
        // The URL and params were already copied into local strings, so closing here does not
        // affect the pending request.
        realm.close();
    }

    public static void hide() {
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<StateInfo> stateInfos = realm.where(StateInfo.class).findAll();
        if (stateInfos!=null&& stateInfos.size()!= 0) {
            CMPLog.i("SendAppStateUtile", "hide~~~~~~");
            StateInfo stateInfo = stateInfos.last();
            String hideUrl = stateInfo.getHideUrl();
            String hideParams = stateInfo.getHideParams();
            stateInfo.getHideHeaders();
            // An empty or null value means no wake-up response has been stored yet.
            if (hideParams == null || hideParams.equals("")){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("statistic",-1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideParams = jsonObject.toString();
            }
            OkHttpRequestUtil.postAsync(hideUrl, hideParams, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    CMPLog.i("SendAppStateUtile", "hide~~~~~~"+result);
                }

                @Override
                public void onError(JSONObject error) {
                    CMPLog.i("SendAppStateUtile", "hide~~~erroe~~" + (error != null ? error.toString() : ""));
                }
            });
        }
        realm.close();
    }
}
