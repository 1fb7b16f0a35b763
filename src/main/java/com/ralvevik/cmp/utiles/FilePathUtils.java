/*
 * Resolves the app's working directories under internal and external storage and copies directory
 * trees. getDataCache and getExternalDataCache create their folder through dir. getMoudle creates
 * only the apps parent, and getInitZip creates nothing.
 */
package com.ralvevik.cmp.utiles;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用使用的目录
 */
public class FilePathUtils {

    /**
     * 已安装的H5应用包目录：files/apps/<bundleName>
     */
    public static File getMoudle(Context context, String bundleName) {
        // Only the apps directory is created; the bundle folder may not exist yet.
        return new File(dir(context.getFilesDir(), "apps"), bundleName);
    }

    /**
     * 从assets拷贝出来的预制包目录
     */
    public static File getInitZip(Context context) {
        return new File(context.getFilesDir(), "initZip");
    }

    /**
     * 临时数据目录（如解压的中间目录）
     */
    public static File getDataCache(Context context) {
        return dir(context.getCacheDir(), "dataCache");
    }

    /**
     * 外部缓存目录下的数据缓存（如图片的http缓存）；没有外部存储时用内部缓存目录
     */
    public static File getExternalDataCache(Context context) {
        // getExternalCacheDir is null when external storage is unavailable, so the dataCache
        // folder then lives in the internal cache.
        File base = context.getExternalCacheDir();
        return dir(base != null ? base : context.getCacheDir(), "dataCache");
    }

    /**
     * 把src目录下的内容拷贝到dst目录，已有的同名文件被覆盖
     */
    public static void copyDirectory(File src, File dst) throws IOException {
        // Recurses through the tree, creating each destination directory. A src that is not a
        // directory is copied as a file, so a missing src ends in FileNotFoundException from
        // FileInputStream.
        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs()) {
                throw new IOException("创建目录失败:" + dst);
            }
            // list() returns null when the directory cannot be read, and that case is treated as
            // empty.
            String[] children = src.list();
            if (children != null) {
                for (String child : children) {
                    copyDirectory(new File(src, child), new File(dst, child));
                }
            }
        } else {
            copy(new FileInputStream(src), dst);
        }
    }

    /**
     * 把in的全部内容写到dst文件，读完或出错都关闭两端
     */
    public static void copy(InputStream in, File dst) throws IOException {
        // The outer finally closes in even if opening dst fails, and the inner finally closes out
        // even if a read or write throws.
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at end of stream, and only the len bytes actually read are
                // written.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static File dir(File parent, String name) {
        File file = new File(parent, name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
