package com.ralvevik.cmp.manager.updateapp;

import android.app.Activity;

import com.ralvevik.cmp.database.ServerInfoRealmObject;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * 检查更新：询问当前服务器设置里的更新地址 (updateServer.url)，结果交给 DownloadListener
 */
public class CMPCheckUpdateManager {

    /**
     * 预制应用包的版本
     */
    public static String C_sCmpVersion = "1.0.0";

    public interface DownloadListener {
        /**
         * @param isDownloaded 是否下载了新的应用包
         */
        void isDownloadFinish(boolean isDownloaded);

        void isDownloadStart();

        /**
         * @param code 1：更新地址不可用，继续用已安装的应用；2：没有服务器设置
         */
        void isDownloadError(int code);
    }

    private final DownloadListener listener;

    public CMPCheckUpdateManager(Activity activity, DownloadListener listener) {
        this.listener = listener;
    }

    public void checkUpdateForAsy() {
        JSONObject serverJson = getServerJson();
        if (serverJson == null) {
            listener.isDownloadError(2);
            return;
        }
        JSONObject updateServer = serverJson.optJSONObject("updateServer");
        String updateUrl = updateServer == null ? "" : updateServer.optString("url");
        if ("".equals(updateUrl)) {
            listener.isDownloadFinish(false);
            return;
        }
        OkHttpRequestUtil.getAsync(updateUrl + "?version=" + C_sCmpVersion, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                // 预制包就是最新的，没有下载
                listener.isDownloadFinish(false);
            }

            @Override
            public void onError(JSONObject error) {
                listener.isDownloadError(1);
            }
        });
    }

    /**
     * 当前服务器的设置 (LoadActivity.setService 保存的 JSON)，没有时为null
     */
    private static JSONObject getServerJson() {
        Realm realm = Realm.getDefaultInstance();
        try {
            ServerInfoRealmObject server = realm.where(ServerInfoRealmObject.class).equalTo("currUse", true).findFirst();
            return server == null ? null : new JSONObject(server.getJsonString());
        } catch (Exception e) {
            return null;
        } finally {
            realm.close();
        }
    }
}
