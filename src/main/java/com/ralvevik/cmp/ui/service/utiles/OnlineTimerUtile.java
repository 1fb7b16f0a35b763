/*
 * Starts and stops OnlineTimerService, handing it the keep-online endpoint of the current server
 * when starting.
 */
package com.ralvevik.cmp.ui.service.utiles;

import android.content.Context;
import android.content.Intent;

import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.ui.service.OnlineTimerService;

/**
 * 在线时长计时：登录后由 OnlineTimerService 定时请求服务器的保持在线接口
 */
public class OnlineTimerUtile {

    public static void startOnLineTimerService(Context context) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // 没有服务器或没有登录时不计时
        if (serverInfo == null || CookieManager.getSession() == null) {
            return;
        }
        Intent intent = new Intent(context, OnlineTimerService.class);
        // The service gets the full URL in the intent. The address is rebuilt from the server info
        // on each start, so a changed server takes effect the next time this is called.
        intent.putExtra(OnlineTimerService.URL_KEY, serverInfo.getServerurlForRentedex() + "/rest/m3/appState/keepOnline");
        context.startService(intent);
    }

    /**
     * Stopping needs no server or session check.
     */
    public static void stopOnLineTimerService(Context context) {
        context.stopService(new Intent(context, OnlineTimerService.class));
    }
}
