package com.ralvevik.rongyun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.database.ServerInfoRealmObject;
import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.ralvevik.cmp.ui.fragment.main.utile.MsgDataUtile;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.rongyun.entity.RongConfigEntity;

import io.realm.Realm;
import io.rong.imlib.RongServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Test set-up shared by the chat tests: the back-end stand-in on 127.0.0.1 with alice (the app's
 * user, logged in) and bob, the server setting pointed at it, and waits for async answers.
 */
public class ChatTestEnv {
    public final BackendServer server;
    public final String aliceId;
    public final String bobId;

    private ChatTestEnv() throws Exception {
        server = BackendServer.start();
        aliceId = server.addUser("alice", "secret");
        bobId = server.addUser("bob", "secret");
        // bob's own device has logged in to the chat server
        RongServer.getToken(bobId, "bob");
        ServerInfoRealmObject serverInfo = new ServerInfoRealmObject();
        serverInfo.setServerID("s1");
        serverInfo.setJsonString(new JSONObject().put("serverurl", server.url()).put("serverID", "s1").toString());
        serverInfo.setCurrUse(true);
        ServerInfoManager.setServerInfo(serverInfo);
        SessionInfo session = new SessionInfo();
        session.setBaseUrl(server.url());
        session.setJsessionId(server.login("alice", "secret"));
        CookieManager.setSession(session);
        CMPUserInfoManager.setUserInfo(GsonUtils.jsonStringToPojo(
                new JSONObject().put("userID", aliceId).put("userName", "alice").toString(), UserInfo.class));
    }

    public static ChatTestEnv loggedIn() throws Exception {
        return new ChatTestEnv();
    }

    /** The chat config the server hands out (/rest/m3/config/uc), as CMPBackgroundRequestsManager maps it. */
    public RongConfigEntity rongConfig() throws Exception {
        String result = OkHttpRequestUtil.getSyncString(server.url() + "/rentedex/rest/m3/config/uc", -1);
        JSONObject data = new JSONObject(result).getJSONObject("data");
        CMPUserInfoManager.setUcInfoJsonObj(data);
        return GsonUtils.jsonStringToPojo(data.toString(), RongConfigEntity.class);
    }

    /** The message list's row, or null. */
    public static ConversationInfo row(String cId) {
        Realm realm = Realm.getInstance(MsgDataUtile.getConversationRealmConfiguration());
        try {
            ConversationInfo info = realm.where(ConversationInfo.class).equalTo("cId", cId).findFirst();
            return info == null ? null : realm.copyFromRealm(info);
        } finally {
            realm.close();
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers come back on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
