/*
 * Eagerly created singleton whose initUcLoginInfo writes the user id to the log, or "null" when
 * loginInfo is null.
 */
package com.ralvevik.uc.utils;

import android.app.Activity;
import android.content.Context;

import com.ralvevik.uc.entity.common.MUcLoginInfo;

/**
 * 本地聊天(UC)：登录后收到登录信息，只记日志
 */
public class UCJumpUtils {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final UCJumpUtils instance = new UCJumpUtils();

    public static UCJumpUtils getInstance() {
        return instance;
    }

    public void initUcLoginInfo(MUcLoginInfo loginInfo, Context appContext, Activity activity) {
        CMPLog.i("UC登录信息：" + (loginInfo == null ? null : loginInfo.getUserId()));
    }
}
