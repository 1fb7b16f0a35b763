/*
 * Helpers that start the login screen or the main screen from an activity and pass the wanted
 * behaviour as boolean and string extras.
 */
package com.rentedex.cmp.utiles.intent;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.MainActivity;

/**
 * Intent工具类
 */
public class CMPIntentUtile {
    /**
     * 跳转到登录页面
     * @param mActivity
     */
    public static void toLoginActivity(Activity mActivity){
        toLoginActivity(mActivity,false);
    }

    /**
     * 跳转到登录页面
     * @param mActivity
     */
    public static void toLoginActivity(Activity mActivity,boolean autoLogin){
        // A null or finishing activity is ignored, so nothing is started.
        if(mActivity==null || mActivity.isFinishing()){
            return;
        }
        // When MainActivity.hasMain is set, FLAG_ACTIVITY_CLEAR_TOP brings the existing
        // MainActivity forward with showLogin. Otherwise LoadActivity starts with the same extras.
        if(MainActivity.hasMain){
            Intent intent = new Intent(mActivity,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("showLogin", true);
            intent.putExtra("autoLogin", autoLogin);
            mActivity.startActivity(intent);
        }else{
            Intent intent = new Intent(mActivity,LoadActivity.class);
            intent.putExtra("showLogin", true);
            intent.putExtra("autoLogin", autoLogin);
            mActivity.startActivity(intent);
        }
    }


    /***
     * 跳转到主页面，并且选中appId对应的模块
     * @param mActivity
     * @param appId
     */
    public static void toMainActivity(Activity mActivity, String appId){
        // mActivity must be non-null here, since there is no guard. CLEAR_TOP returns to
        // MainActivity with loadMain and the appId of the module to select.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loadMain",true);
        intent.putExtra("appId",appId);
        mActivity.startActivity(intent);
    }
}
