/*
 * Copies the app's databases directory into the app's external files directory under db and
 * reports the outcome in a toast.
 */
package com.ralvevik.cmp.utiles;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * 调试用：把应用的数据库目录复制到外部存储（Android/data/<包名>/files/db）
 */
public class CopyOffDB {

    public static void copyDB(Context context) {
        // The parent of the path for a database named db is the databases directory itself.
        File dbDir = context.getDatabasePath("db").getParentFile();
        File target = context.getExternalFilesDir("db");
        try {
            if (dbDir != null && dbDir.exists() && target != null) {
                FilePathUtils.copyDirectory(dbDir, target);
            }
            Toast.makeText(context, "数据库已复制到 " + target, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "数据库复制失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
