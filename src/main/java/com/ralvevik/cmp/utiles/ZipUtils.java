/*
 * Extracts every entry of a zip archive under a destination directory, creating directories as
 * needed and copying file contents through FilePathUtils.copy. After each entry it reports
 * progress as an integer percentage of the entry count.
 */
package com.ralvevik.cmp.utiles;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压工具
 */
public class ZipUtils {

    public interface UnzipListener {
        /**
         * @param bundleName 压缩包名
         * @param progress   已解压的条目百分比，如 "50%"
         */
        void onUnzipPogress(String bundleName, String progress);
    }

    /**
     * 把zipFile解压到destDir，每解压一个条目报告一次进度
     */
    public static void unZipFiles(File zipFile, String destDir, UnzipListener listener) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        try {
            int total = zip.size();
            int done = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent directories are created first because an archive need not list a
                    // directory entry before the files inside it.
                    out.getParentFile().mkdirs();
                    FilePathUtils.copy(zip.getInputStream(entry), out);
                }
                done++;
                if (listener != null) {
                    // Integer division truncates, so with 3 entries the reports are 33%, 66% and
                    // 100%. total is at least 1 here, because the loop only runs when there are
                    // entries.
                    listener.onUnzipPogress(zipFile.getName(), done * 100 / total + "%");
                }
            }
        } finally {
            zip.close();
        }
    }
}
