package org.apache.cordova;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Stand-in for the Cordova host (org.apache.cordova): opens the resources a page loads, from
 * files (a path without scheme is a file), the app's assets (file:///android_asset/), content
 * providers or http(s) with the session's JSESSIONID cookie.
 */
public class CordovaResourceApi {
    private static final String ASSET_PREFIX = "/android_asset/";

    private final Context context;

    public CordovaResourceApi(Context context) {
        this.context = context;
    }

    public static final class OpenForReadResult {
        public final Uri uri;
        public final InputStream inputStream;
        public final String mimeType;
        /** -1 when not known. */
        public final long length;

        public OpenForReadResult(Uri uri, InputStream inputStream, String mimeType, long length) {
            this.uri = uri;
            this.inputStream = inputStream;
            this.mimeType = mimeType;
            this.length = length;
        }
    }

    /** skipThreadCheck: the stand-in makes no thread check, any thread may read. */
    public OpenForReadResult openForRead(Uri uri, String jsessionId, boolean skipThreadCheck) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path.startsWith(ASSET_PREFIX)) {
                return new OpenForReadResult(uri, context.getAssets().open(path.substring(ASSET_PREFIX.length())),
                        getMimeTypeFromPath(path), -1);
            }
            File file = new File(path);
            return new OpenForReadResult(uri, new FileInputStream(file), getMimeTypeFromPath(path), file.length());
        }
        if ("content".equals(scheme)) {
            return new OpenForReadResult(uri, context.getContentResolver().openInputStream(uri),
                    context.getContentResolver().getType(uri), -1);
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            if (jsessionId != null && !jsessionId.isEmpty()) {
                conn.setRequestProperty("Cookie", "JSESSIONID=" + jsessionId);
            }
            String mimeType = conn.getContentType();
            if (mimeType != null) {
                mimeType = mimeType.split(";")[0].trim();
            } else {
                mimeType = getMimeTypeFromPath(uri.getPath());
            }
            return new OpenForReadResult(uri, conn.getInputStream(), mimeType, conn.getContentLength());
        }
        throw new FileNotFoundException("URI not supported by CordovaResourceApi: " + uri);
    }

    private static String getMimeTypeFromPath(String path) {
        String extension = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if ("js".equals(extension)) {
            return "text/javascript";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
