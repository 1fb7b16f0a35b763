/*
 * Maps a file path to a MIME type from its extension, falling back to application/octet-stream.
 */
package com.ralvevik.cmp.utiles;

import android.webkit.MimeTypeMap;

/**
 * 文件工具
 */
public class FileUtils {
    /**
     * 按扩展名取mime类型，未知时为 application/octet-stream
     */
    public static String getMimeType(String path) {
        String mimeType = null;
        // Uses the text after the last dot, lowercased, so photo.JPG gives jpg and then
        // image/jpeg. A null path, or one without a dot, gives the fallback.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0) {
            String extension = path.substring(dot + 1).toLowerCase();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType == null ? "application/octet-stream" : mimeType;
    }
}
