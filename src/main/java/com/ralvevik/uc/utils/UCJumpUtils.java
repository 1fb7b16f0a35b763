package com.ralvevik.uc.utils;

import android.app.Activity;
import android.content.Context;

import com.ralvevik.uc.entity.common.MUcLoginInfo;

/**
 * 本地聊天(UC)：登录后保存登录信息，供进入聊天页面时使用
 */
public class UCJumpUtils {
    private static final UCJumpUtils instance = new UCJumpUtils();
    private MUcLoginInfo ucLoginInfo;
    private Context context;

    public static UCJumpUtils getInstance() {
        return instance;
    }

    public void initUcLoginInfo(MUcLoginInfo loginInfo, Context appContext, Activity activity) {
        this.ucLoginInfo = loginInfo;
        this.context = appContext;
        CMPLog.i("UC登录信息：" + (loginInfo == null ? null : loginInfo.getUserId()));
    }
}
