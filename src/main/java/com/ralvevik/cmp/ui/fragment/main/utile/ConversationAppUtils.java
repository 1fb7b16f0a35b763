/*
 * Supplies conversation-list display data for apps. getTypeface loads an icon font from an
 * installed app's directory. initAppConfig fills a caller-owned map from app id strings to label,
 * color and icon entries. parse2UnicodeStr turns a hexadecimal code point string into its
 * characters. The helpers share no state and may be called in any order.
 */
package com.ralvevik.cmp.ui.fragment.main.utile;

import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.entity.AppBean;
import com.ralvevik.cmp.entity.ConversationApp;

import org.jalnedex.engine.MAppManager;

public class ConversationAppUtils {

    /**
     * Builds a Typeface from fonts/iconfont.ttf under the path of the app registered as "53". It
     * returns null when that app is unknown or when any step throws, so callers must handle a null
     * font.
     */
    public static Typeface getTypeface() {
        try {
            AppBean appInfo = MAppManager.getAppInfo("53");
            if(null!=appInfo){
                String path = appInfo.getAppPath();
                // Drops the first seven characters of the app path before the font path is
                // appended. A path shorter than seven characters throws
                // StringIndexOutOfBoundsException, which the catch below turns into a null result.
                path  =path.substring(7,path.length());
                path  =path+"/fonts/iconfont.ttf";
                return Typeface.createFromFile(path);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds fixed entries keyed by app id, each holding a string resource, a hex color string and a
     * drawable. put replaces an existing value under the same key, so calling this twice still
     * leaves one entry per id. Keys already in the map that are not listed here are kept.
     */
    public static void initAppConfig(ArrayMap<String,ConversationApp> mapAppidToFace) {

        mapAppidToFace.put("1", new ConversationApp(R.string.app_string_coll,"#3E8EFF",R.drawable.ic_app_coll));
        mapAppidToFace.put("4", new ConversationApp(R.string.app_string_edoc,"#FFAD74",R.drawable.ic_app_edoc));
        mapAppidToFace.put("7", new ConversationApp(R.string.app_string_bul,"#44E0EC",R.drawable.ic_app_bul));
        mapAppidToFace.put("10", new ConversationApp(R.string.app_string_inquire,"#7FA4FF",R.drawable.ic_app_inquire));
        mapAppidToFace.put("8", new ConversationApp(R.string.app_string_news,"#F7C028",R.drawable.ic_app_news));
        mapAppidToFace.put("6", new ConversationApp(R.string.app_string_meeting,"#9895FF",R.drawable.ic_kj_meet));
        mapAppidToFace.put("3", new ConversationApp(R.string.app_string_doc,"#4DD3FB",R.drawable.ic_app_doc));
        mapAppidToFace.put("17", new ConversationApp(R.string.app_string_wages,"#FF8B8B",R.drawable.ic_app_wages));
        mapAppidToFace.put("9", new ConversationApp(R.string.app_string_bbs,"#8DB1FF",R.drawable.ic_app_bbs));
        mapAppidToFace.put("48", new ConversationApp(R.string.app_string_queyreport,"#27E0B8",R.drawable.ic_app_queyreport));
        // The ids "61" and "uc" (added below) get the same label, color and icon, so both render
        // identically.
        mapAppidToFace.put("61", new ConversationApp(R.string.app_string_zhixin,"#27E0B8",R.drawable.ic_app_zhixin));
        mapAppidToFace.put("9999", new ConversationApp(R.string.app_string_offlineDoc,"#f04a49",R.drawable.ic_app_offlinedoc));
        mapAppidToFace.put("11", new ConversationApp(R.string.app_string_schedule,"#DD97F1",R.drawable.ic_app_schedule));
        mapAppidToFace.put("40", new ConversationApp(R.string.app_string_show,"#FF7FAA",R.drawable.ic_app_show));
        mapAppidToFace.put("42", new ConversationApp(R.string.app_string_BehaviorPerformance,"#31D2EA",R.drawable.ic_app_behaviorperformance));
        mapAppidToFace.put("12", new ConversationApp(R.string.app_string_SystemMsg,"#1ECAA5",R.drawable.ic_app_systemmsg));
        mapAppidToFace.put("5", new ConversationApp(R.string.app_string_plan,"#ff5e94",R.drawable.ic_app_plan));
        mapAppidToFace.put("26", new ConversationApp(R.string.app_string_IntegratedOffice,"#A98FED",R.drawable.ic_app_integratedoffice));
        mapAppidToFace.put("2", new ConversationApp(R.string.app_string_form,"#b6da1d",R.drawable.ic_app_form));
        mapAppidToFace.put("30", new ConversationApp(R.string.app_string_task,"#4DD3FB",R.drawable.ic_app_task));
        mapAppidToFace.put("14", new ConversationApp(R.string.app_string_project,"#5FA2E5",R.drawable.ic_app_project));
        mapAppidToFace.put("36", new ConversationApp(R.string.app_string_attendance,"#5FA2E5",R.drawable.ic_app_attendance));
        mapAppidToFace.put("99", new ConversationApp(R.string.app_string_out,"#5FA2E5",R.drawable.ic_app_wai));
        mapAppidToFace.put("uc", new ConversationApp(R.string.app_string_zhixin,"#27E0B8",R.drawable.ic_app_zhixin));
        // Not every key is numeric; "uc" and "groupMessage" are looked up by the same map, so ids
        // are compared as plain strings.
        mapAppidToFace.put("groupMessage", new ConversationApp(R.string.mes_group_message,"#5EC79B",R.drawable.ic_group_message));
        mapAppidToFace.put("1111", new ConversationApp(R.string.app_string_todayWork,"#00CE9E",R.drawable.ic_app_todaywork));
        // "1112" and "1113" reuse the bulletin and news drawables under their own labels and
        // colors.
        mapAppidToFace.put("1112", new ConversationApp(R.string.app_string_todoMessage,"#44E0EC",R.drawable.ic_app_bul));
        mapAppidToFace.put("1113", new ConversationApp(R.string.app_string_todoReadMessage,"#F7C028",R.drawable.ic_app_news));

    }

    /**
     * Reads the argument as a hexadecimal code point and returns its characters. For example,
     * "e601" parses to 0xE601 (58881) and yields one char; a value above 0xFFFF yields a surrogate
     * pair of two chars. Non-hex or null input throws NumberFormatException, and a value outside
     * the code point range makes toChars throw IllegalArgumentException.
     */
    public static String parse2UnicodeStr(String unicode) {
        return new String(Character.toChars(Integer.parseInt(unicode, 16)));
    }
}
