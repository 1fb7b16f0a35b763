/*
 * Rewrites app resource URLs to the paths they load from. shouldRepalceLoadUrl tests the same
 * three URL shapes that ReplaceLoadUrl handles. A host starting with "cmp" is the app name. URLs
 * containing "seeyonbase.v5.cmp" get the server base URL in place of scheme and host. Other
 * http(s) URLs containing ".cmp" carry app name, domain and address in the host. For the first and
 * last shapes, MAppManager resolves a version path that replaces the URL prefix; failures are
 * thrown to the caller.
 */
package org.jalnedex.engine;

import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;

public class UrlInterceptParserUtil {
    public static String ReplaceLoadUrl(String url) throws Exception {

        String version = getVersion(url);
        String[] segments = url.split("\\/");
        String appCode = segments[2];
        String appName = "";
        String domain = "";
        String adress = "";

        if (url.contains("http://cmp") || url.contains("https://cmp")) {
            appName = appCode;
        } else if (url.contains("seeyonbase.v5.cmp")) {
            String baseUrl = getBaseUrl();
            if (baseUrl == null || "".equals(baseUrl)) {
                throw new Exception("获取baseUrl为空");
            }
            url = url.replace(segments[0] + "//" + appCode, baseUrl);
            return url;
        } else if ((url.startsWith("http://") && url.contains(".cmp")) || (url.startsWith("https://") && url.contains(".cmp"))) {
            // The host must have at least three dot-separated parts, read as app name, domain,
            // address. Otherwise the index throws.
            appName = appCode.split("\\.")[0];
            domain = appCode.split("\\.")[1];
            adress = appCode.split("\\.")[2];
        } else {
            return url;
        }

        String pathstr = "";

        // "v" asks for the latest version; a named version that resolves to null also falls back
        // to the latest.
        if (version.equals("v")) {
            pathstr = MAppManager.getLatestVersion(appName, domain);
        } else {
            pathstr = MAppManager.getAppVersionPath(appName, domain, version);
        }
        if (pathstr == null) {
            pathstr = MAppManager.getLatestVersion(appName, domain);
        }

        if (pathstr == null) {
            throw new Exception("未正确加载资源文件" + domain + "_" + appName);
        }

        if (segments.length > 4) {
            //替换除去资源包名 和字段名
            String pathStart = segments[4];
            int index = url.indexOf(pathStart, (segments[0] + "/" + segments[1] + "/" + segments[2] + "/" + segments[3] + "/").length()) - 1;
            String urlPrefix = url.substring(0, index);
            url = url.replace(urlPrefix, pathstr);

        } else {
            // With no segment after the version, the whole URL becomes the version path.
            url = url.replace(url, pathstr);
        }


        if (url.contains("__CMPSHELL_PLATFORM__")) {
            url = url.replace("__CMPSHELL_PLATFORM__", "android");
        }

        return url;
    }

    private static String getBaseUrl() {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // An empty result makes ReplaceLoadUrl throw for base-URL rewrites.
        if (serverInfo == null) {
            return "";
        }
        return serverInfo.getServerurlForRentedex();
    }

    public static String getVersion(String loadUrl) {
        String[] segments = loadUrl.split("\\/");
        String version = "v";
        if (segments.length >= 4) {
            version = segments[3];
        }
        if (!version.equals("v")) {
            // Drops the leading character, so "v1.2" becomes "1.2"; an empty fourth segment makes
            // substring throw.
            version = version.substring(1, version.length());
        }

        return version;
    }

    public static boolean shouldRepalceLoadUrl(String loadUrl) {
        if (loadUrl == null) return false;
        if (loadUrl.contains("http://cmp") || loadUrl.contains("https://cmp")) {
            return true;
        } else if (loadUrl.contains("seeyonbase.v5.cmp")) {
            return true;
        } else if ((loadUrl.startsWith("http://") && loadUrl.contains(".cmp")) || (loadUrl.startsWith("https://") && loadUrl.contains(".cmp"))) {
            return true;
        }
        return false;
    }
}
