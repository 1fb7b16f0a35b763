/*
 * Loads the bottom bar TabSetting saved under tabbar_key and drops the buttons whose app IDs are
 * listed as hidden.
 */
package com.ralvevik.cmp.utiles;

import com.ralvevik.cmp.plugins.apps.entity.BarInfo;
import com.ralvevik.cmp.plugins.apps.entity.TabSetting;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 底部导航栏设置：当前用户保存的 TabSetting（JSON，键 tabbar_key）
 */
public class NavBarUtile {
    public static final String C_sTabBar_Key = "tabbar_key";

    /**
     * @param hideIds 要隐藏的应用ID（如 "52,55" 或 ["52","55"]），可以为空
     * @return 没有保存设置时为null
     */
    public static TabSetting getTabBarSetting(String hideIds) {
        String json = LocalDataUtile.getDataForKey(C_sTabBar_Key, true);
        // A null lookup gives no setting, and a setting without a button list is treated the same
        // way.
        TabSetting tabSetting = json == null ? null : GsonUtils.jsonStringToPojo(json, TabSetting.class);
        if (tabSetting == null || tabSetting.getBarButtons() == null) {
            return null;
        }
        if (hideIds != null) {
            // Splits on every run of characters other than letters, digits and underscore. So
            // "52,55" and ["52","55"] both give 52 and 55, and the bracketed form also yields a
            // leading empty entry.
            List<String> hidden = Arrays.asList(hideIds.split("[^A-Za-z0-9_]+"));
            Iterator<BarInfo> iterator = tabSetting.getBarButtons().iterator();
            while (iterator.hasNext()) {
                // Removing through the iterator avoids ConcurrentModificationException. Only the
                // parsed object loses the buttons; the saved JSON is unchanged.
                if (hidden.contains(iterator.next().getAppId())) {
                    iterator.remove();
                }
            }
        }
        return tabSetting;
    }
}
