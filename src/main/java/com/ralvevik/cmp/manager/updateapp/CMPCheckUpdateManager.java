/*
 * Asks the current server's update address about the preset package version and, when the reply
 * names a package URL, downloads it, unpacks it into the preset package directory and installs
 * apps from there. Control runs from checkUpdateForAsy through an async HTTP callback into
 * download, whose background task does the network and file work and reports in onPostExecute.
 * Each check ends in a finish or an error call on the listener, with a start call before any
 * download. C_sCmpVersion is shared static state: it is sent with each check, replaced only after
 * a package is unpacked, and starts again from "1.0.0" in a new process.
 */
package com.ralvevik.cmp.manager.updateapp;

import android.app.Activity;
import android.content.Context;

import com.ralvevik.cmp.database.ServerInfoRealmObject;
import com.ralvevik.cmp.task.CMPAsyncTask;
import com.ralvevik.cmp.utiles.FilePathUtils;
import com.ralvevik.cmp.utiles.ZipUtils;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.plugins.apps.utiles.ManagerAppUtile;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 检查更新：以预制包版本询问当前服务器设置里的更新地址 (updateServer.url)，
 * 回答 {"version","url"} 有url时下载新的应用包，按预制包的方式安装，结果交给 DownloadListener
 */
public class CMPCheckUpdateManager {

    /**
     * 预制应用包的版本
     */
    public static String C_sCmpVersion = "1.0.0";

    /**
     * The no-download outcomes come from checkUpdateForAsy or its HTTP callback, and the outcome
     * of a download comes from onPostExecute.
     */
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
    /**
     * Holds the application context instead of the activity, so the background download keeps no
     * reference to the screen.
     */
    private final Context context;

    public CMPCheckUpdateManager(Activity activity, DownloadListener listener) {
        this.listener = listener;
        this.context = activity.getApplicationContext();
    }

    /**
     * Returns at once; the result arrives only through the listener.
     */
    public void checkUpdateForAsy() {
        JSONObject serverJson = getServerJson();
        if (serverJson == null) {
            // Code 2 covers both a missing current server row and server JSON that did not parse.
            listener.isDownloadError(2);
            return;
        }
        JSONObject updateServer = serverJson.optJSONObject("updateServer");
        // A missing updateServer object and a missing url both end up as an empty string.
        String updateUrl = updateServer == null ? "" : updateServer.optString("url");
        if ("".equals(updateUrl)) {
            // When no update address is configured, the app counts as up to date rather than as
            // failing.
            listener.isDownloadFinish(false);
            return;
        }
        // The query carries the preset version, for example "?version=1.0.0" while the default is
        // still in place.
        OkHttpRequestUtil.getAsync(updateUrl + "?version=" + C_sCmpVersion, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject update = new JSONObject(result);
                    if ("".equals(update.optString("url"))) {
                        // 已安装的就是最新的，没有下载
                        listener.isDownloadFinish(false);
                        return;
                    }
                    // Start is signalled before the download is queued; if the reply lacks
                    // "version", getString below throws and the catch reports error 1 after this
                    // start.
                    listener.isDownloadStart();
                    download(update.getString("url"), update.getString("version"));
                } catch (Exception e) {
                    // A reply that is not JSON also ends up here as code 1.
                    listener.isDownloadError(1);
                }
            }

            @Override
            public void onError(JSONObject error) {
                listener.isDownloadError(1);
            }
        });
    }

    /**
     * 下载应用包（zip，内含与assets中同名的预制包）到预制包目录，再按预制包的方式解压并保存到数据库
     */
    private void download(final String url, final String version) {
        new CMPAsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // The file name is fixed, so each download overwrites the previous update.zip
                    // in the data cache.
                    File file = new File(FilePathUtils.getDataCache(context), "update.zip");
                    Response response = OkHttpRequestUtil.getSync(url, -1);
                    try {
                        // A status outside 200–299 is returned as an Exception object instead of
                        // being thrown, so onPostExecute reports it as error 1 in the same way.
                        if (!response.isSuccessful()) {
                            return new Exception("下载应用包失败: " + response.code());
                        }
                        FileOutputStream out = new FileOutputStream(file);
                        // The whole body is read into memory in one go before it is written.
                        out.write(response.body().bytes());
                        out.close();
                    } finally {
                        // Closing in finally releases the connection even when reading the body
                        // fails.
                        response.close();
                    }
                    // Unpacks into the preset package directory, so installApps below handles the
                    // new package the way it handles the bundled one.
                    ZipUtils.unZipFiles(file, FilePathUtils.getInitZip(context).getPath(), null);
                    // The version is raised only after unpacking succeeds, so a failed download
                    // leaves the next check asking with the old version.
                    C_sCmpVersion = version;
                    // Whatever installApps returns becomes the result; only an Exception counts as
                    // failure.
                    return ManagerAppUtile.installApps(context, null);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Exceptions come back as the return value, so both outcomes are reported from
                // this one place.
                if (result instanceof Exception) {
                    listener.isDownloadError(1);
                } else {
                    listener.isDownloadFinish(true);
                }
            }
        }.execute();
    }

    /**
     * 当前服务器的设置 (LoadActivity.setService 保存的 JSON)，没有时为null
     */
    private static JSONObject getServerJson() {
        Realm realm = Realm.getDefaultInstance();
        try {
            ServerInfoRealmObject server = realm.where(ServerInfoRealmObject.class).equalTo("currUse", true).findFirst();
            // Bad stored JSON is caught and turned into null, which checkUpdateForAsy reports as
            // code 2.
            return server == null ? null : new JSONObject(server.getJsonString());
        } catch (Exception e) {
            return null;
        } finally {
            realm.close();
        }
    }
}
