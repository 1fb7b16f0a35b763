package com.rentedex.push;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.huawei.hms.support.api.push.PushReceiver;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.rentedex.cmp.plugins.push.entity.PushMessageEntity;
import com.rentedex.cmp.plugins.push.utiles.NotifierUtils;
import com.rentedex.cmp.plugins.push.utiles.PushUtile;
import com.ralvevik.uc.utils.CMPLog;

import io.rong.push.platform.HMSReceiver;

import java.io.UnsupportedEncodingException;

/**
 * Passes token and message handling to Rong only when the user's ucType is "rong"; other pushes
 * are handled here.
 */
public class CMPRongHMSReceiver extends HMSReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        CMPLog.i("CMPPush","get token successful, token = " + token);
        // The token is stored under "huawei" whatever the ucType. Rong receives it only in "rong"
        // mode.
        PushUtile.setPushToken("huawei",token);
        String ucType = CMPUserInfoManager.getUcType();
        if("rong".equals(ucType)){
            super.onToken(context,token,extras);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        CMPLog.i("CMPPush","收到华为透传消息~~");
        String ucType = CMPUserInfoManager.getUcType();

        if("rong".equals(ucType)){
            super.onPushMsg(context,msg,bundle);
        }else{

            // Non-Rong payloads are UTF-8 JSON mapped onto PushMessageEntity before the
            // notification is built.
            String msgContent = null;
            try {
                msgContent = new String(msg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                CMPLog.e("加载华为推送消息错误");
                e.printStackTrace();
                return false;
            }
            Gson gson = new Gson();
            PushMessageEntity pushMessageEntity = gson.fromJson(msgContent,PushMessageEntity.class);
            NotifierUtils.disintegrateMessage(pushMessageEntity,context);
        }
        // Returns false in both branches.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {

        super.onEvent(context,event,extras);

    }
}
