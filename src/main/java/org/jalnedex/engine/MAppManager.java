/*
 * Keeps an in-memory list of installed local H5 apps, read from Realm's AppInfo records, and
 * answers lookups from that list. saveAppInfo writes a record and then reloads the list. The
 * lookups read the cached list, loading it on first use, and choose among versions by comparing
 * the numbers in each dot-separated segment. Results are stored app paths or AppBeans, and
 * getAppUrl appends the manifest's phone entry page to a path.
 */
package org.jalnedex.engine;

import android.content.Context;
import android.net.Uri;

import com.ralvevik.cmp.entity.AppBean;
import com.ralvevik.cmp.plugins.apps.entity.AppInfo;
import com.ralvevik.cmp.plugins.manifest.ManifestUtile;
import com.ralvevik.cmp.utiles.FilePathUtils;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 已安装的本地H5应用：Realm 中的 AppInfo，按 应用名 + 域(team) + 版本 找到应用目录 (file://...)
 */
public class MAppManager {

    /**
     * 内存中的应用列表，resetStaticApps 时从数据库重新读取
     */
    private static List<AppBean> staticApps;

    /**
     * Builds a fresh list and then swaps the reference, so a caller still looping over the old
     * list is not disturbed. AppBeans are taken while the Realm is still open.
     */
    public static synchronized void resetStaticApps() {
        List<AppBean> apps = new ArrayList<AppBean>();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (AppInfo info : realm.where(AppInfo.class).findAll()) {
                apps.add(info.getAppBean());
            }
        } finally {
            realm.close();
        }
        staticApps = apps;
    }

    /**
     * Loads the cache lazily; the nested resetStaticApps call re-enters the same class lock.
     */
    private static synchronized List<AppBean> getApps() {
        if (staticApps == null) {
            resetStaticApps();
        }
        return staticApps;
    }

    /**
     * 保存应用；同一服务器下同名、同域、同版本的旧记录被替换
     */
    public static void saveAppInfo(AppInfo info) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Deletes records that match in name, domain, version and serverID, so saving the same
            // app again leaves one record, while a different version or server adds a row.
            realm.where(AppInfo.class).equalTo("name", info.getName()).equalTo("domain", info.getDomain())
                    .equalTo("version", info.getVersion()).equalTo("serverID", info.getServerID()).findAll().deleteAllFromRealm();
            realm.copyToRealm(info);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
        // Reloading after the commit lets the next lookup see the new record.
        resetStaticApps();
    }

    /**
     * 应用最新版本的目录，没有安装时为null
     */
    public static String getLatestVersion(String appName, String domain) {
        AppBean latest = null;
        for (AppBean app : getApps()) {
            // appName and domain must be non-null, since equals is called on them. When versions
            // are equal the first app found is kept, because the test is strictly greater.
            if (appName.equals(app.getAppName()) && domain.equals(app.getAppDomain())
                    && (latest == null || compareVersion(app.getVersion(), latest.getVersion()) > 0)) {
                latest = app;
            }
        }
        return latest == null ? null : latest.getAppPath();
    }

    /**
     * 应用指定版本的目录，没有该版本时为null
     */
    public static String getAppVersionPath(String appName, String domain, String version) {
        for (AppBean app : getApps()) {
            if (appName.equals(app.getAppName()) && domain.equals(app.getAppDomain()) && version.equals(app.getVersion())) {
                return app.getAppPath();
            }
        }
        return null;
    }

    /**
     * appId 对应应用的最新版本，没有安装时为null
     */
    public static AppBean getAppInfo(String appId) {
        AppBean latest = null;
        for (AppBean app : getApps()) {
            // A null appId matches nothing, so the result is null.
            if (appId != null && appId.equals(app.getAppId())
                    && (latest == null || compareVersion(app.getVersion(), latest.getVersion()) > 0)) {
                latest = app;
            }
        }
        return latest;
    }

    /**
     * appId 对应应用的入口页面（manifest 的 entry.phone），没有时为""
     */
    public static String getAppUrl(String appId) {
        AppBean app = getAppInfo(appId);
        if (app == null) {
            return "";
        }
        try {
            JSONObject manifest = ManifestUtile.getManifest(Uri.parse(app.getAppPath()).getPath());
            return app.getAppPath() + "/" + manifest.getJSONObject("entry").getString("phone");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 预制的登录应用 (login.m3)
     */
    public static AppBean getLoginAppInfo() {
        String path = getLatestVersion("login", "m3");
        if (path == null) {
            return null;
        }
        // Maps the chosen path back to its AppBean, returning the first app with that path.
        for (AppBean app : getApps()) {
            if (path.equals(app.getAppPath())) {
                return app;
            }
        }
        return null;
    }

    /**
     * 预制包是否已经从assets拷贝出来并安装过（true 时不必重新解压）
     */
    public static boolean checkIsUpdateInitZip(String zipName, Context context) {
        // Only checks whether a file named zipName exists in the init-zip directory.
        return new File(FilePathUtils.getInitZip(context), zipName).exists();
    }

    /**
     * 按数字逐段比较版本号，如 1.10.0 > 1.9.2
     */
    private static int compareVersion(String v1, String v2) {
        // String.valueOf turns a null version into "null", whose single segment reads as 0.
        String[] a = String.valueOf(v1).split("\\.");
        String[] b = String.valueOf(v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing segments count as 0, so "1.0" equals "1.0.0"; "1.10.0" against "1.9.2" stops
            // at 10 > 9 and returns 1.
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
