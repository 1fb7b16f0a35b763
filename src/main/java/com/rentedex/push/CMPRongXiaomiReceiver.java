package com.rentedex.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.rentedex.cmp.plugins.push.entity.PushMessageEntity;
import com.rentedex.cmp.plugins.push.utiles.NotifierUtils;
import com.rentedex.cmp.plugins.push.utiles.PushUtile;
import com.rentedex.push.utile.NotifierIntentUtils;
import com.ralvevik.uc.utils.CMPLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.rong.push.platform.MiMessageReceiver;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most callbacks go to Rong only when ucType is "rong". Clicks are routed by payload content
 * instead.
 */
public class CMPRongXiaomiReceiver extends MiMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        CMPLog.i("onReceivePassThroughMessage is called. " + message.toString());
        String ucType = CMPUserInfoManager.getUcType();
        if("rong".equals(ucType)){
            super.onReceivePassThroughMessage(context,message);
        }else{
            // Content must be a JSON object; it becomes the options map. Any parse or notification
            // failure is only printed, and the message is dropped.
            try{
                PushMessageEntity pushMessageEntity = new PushMessageEntity();
                pushMessageEntity.setDescription(message.getDescription());
                pushMessageEntity.setTitle(message.getTitle());
                Gson gson = new Gson();
                Map<String,Object> options = gson.fromJson(message.getContent(),Map.class);
                pushMessageEntity.setOptions(options);
                NotifierUtils.disintegrateMessage(pushMessageEntity,context);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        CMPLog.i(" 小米 ："+"onNotificationMessageClicked is called. " + message.toString());


        // Routing uses the "rc" key in the payload, not ucType. Empty or invalid JSON counts as a
        // non-Rong click.
        String messgaeStrJson = message.getContent();

        // 内容中带有 "rc" 字段的是融云的消息
        boolean isRong = false;
        if(!TextUtils.isEmpty(messgaeStrJson)){
            try{
                JSONObject messageInfo = new JSONObject(messgaeStrJson);
                if(messageInfo.has("rc")){
                    isRong = true;
                }
            }catch(JSONException ex){
            }
        }
        if(isRong){
            super.onNotificationMessageClicked(context,message);
        }else{
            try{
                PushMessageEntity pushMessageEntity = new PushMessageEntity();
                pushMessageEntity.setDescription(message.getDescription());
                pushMessageEntity.setTitle(message.getTitle());
                Gson gson = new Gson();
                Map<String,Object> options = gson.fromJson(message.getContent(),Map.class);
                pushMessageEntity.setOptions(options);
                // A non-Rong click opens the activity built from the options, started from the
                // receiver's context.
                Intent intent = NotifierIntentUtils.createNotifierIntent(options,context);
                context.startActivity(intent);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Arrivals are not handled here outside "rong" mode.
        String ucType = CMPUserInfoManager.getUcType();
        if("rong".equals(ucType)){
            super.onNotificationMessageArrived(context,message);
        }
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        CMPLog.i("小米："+message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument is taken as the token; it is null when there are no
        // arguments.
        String registerToken = ((arguments != null) && (arguments.size() > 0)) ? arguments.get(0) : null;
        // The token is stored only for a successful register (result code 0), whatever the ucType.
        if("register".equals(command) && message.getResultCode() == 0L){
            PushUtile.setPushToken("xiaomi",registerToken);
        }
        String ucType = CMPUserInfoManager.getUcType();
        if("rong".equals(ucType)){
            super.onCommandResult(context,message);
        }
    }
}
