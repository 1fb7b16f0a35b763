/*
 * Decides whether chat can be opened: the local chat type always can, and any other type depends
 * on RongyunManager reporting that it has been initialized for the given activity.
 */
package com.ralvevik.cmp.utiles;

import android.app.Activity;

import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.rongyun.RongyunManager;

/**
 * 聊天
 */
public class ZhixinUtile {

    /**
     * 本地聊天总能使用；融云聊天要融云已初始化，否则提示未初始化
     */
    public static boolean checkUcCanUse(Activity activity) {
        if ("local".equals(CMPUserInfoManager.getUcType())) {
            return true;
        }
        return RongyunManager.getInstance().isRongInit(activity);
    }
}
