/*
 * Builds the Intent that a tapped push notification fires: it opens LoadActivity, marks the launch
 * with "isPush" set to true, and passes the push parameters as a Gson JSON string under "options".
 */
package com.ralvevik.push.utile;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ralvevik.cmp.ui.LoadActivity;

import java.util.Map;

public class NotifierIntentUtils {

    public static Map<String, Object> mapOptions = null;

    /**
     * 创建点击通知后打开 LoadActivity 的 Intent.
     *
     * @param mapOptions 以 JSON 形式放入 "options" 的推送参数
     * @param context    上下文
     */
    public static Intent createNotifierIntent(Map<String, Object> mapOptions, Context context) {
        Intent i = new Intent(context, LoadActivity.class);
        i.putExtra("isPush", true);
        try {
            // If Gson throws, "options" is left out, but the intent is still flagged and returned.
            i.putExtra("options", new Gson().toJson(mapOptions));
        } catch (Exception e) {
        }
        // An activity started from a non-Activity context needs NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

}
