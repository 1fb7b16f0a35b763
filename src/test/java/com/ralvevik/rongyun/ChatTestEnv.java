package com.ralvevik.rongyun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.ui.fragment.main.utile.MsgDataUtile;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.rongyun.entity.RongConfigEntity;
import com.rentedex.cmp.Harness;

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
        server = Harness.server();
        Harness.logIn(server);
        aliceId = Harness.userId;
        bobId = server.addUser("bob", "secret");
        // bob's own device has logged in to the chat server
        RongServer.getToken(bobId, "bob");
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

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        Harness.waitFor(condition);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
