package com.rentedex.cmp.utiles.picasso;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.plugins.cookie.CookieManager;
import com.rentedex.cmp.Harness;
import com.rentedex.cmp.R;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** PicassoUtils: avatars load through the session client, also after a resource image; without a valid session the server refuses and the default head shows. */
@RunWith(RobolectricTestRunner.class)
public class PicassoUtilsTest {

    @Test
    public void avatarLoadsOnlyWithTheSession() throws Exception {
        BackendServer server = Harness.server();
        Harness.logIn(server);
        // a resource image loaded first in the process leaves the session loads their own client
        ReflectionHelpers.setStaticField(PicassoUtils.class, "picasso", null);
        PicassoUtils.loadFromRes(RuntimeEnvironment.getApplication(), R.drawable.ic_def_member, view());
        final ImageView avatar = view();
        PicassoUtils.loadHandler(RuntimeEnvironment.getApplication(), Harness.userId, avatar, false);
        // Picasso's dispatcher hands results over in batches after a delay on the device clock
        Harness.waitFor(() -> tick() && avatar.getDrawable() instanceof BitmapDrawable);

        SessionInfo expired = new SessionInfo();
        expired.setJsessionId("EXPIRED");
        CookieManager.setSession(expired);
        final ImageView refused = view();
        PicassoUtils.loadHandler(RuntimeEnvironment.getApplication(), Harness.userId, refused, false);
        // the placeholder is set as a drawable, the error image by its resource
        Harness.waitFor(() -> tick() && (Integer) ReflectionHelpers.getField(refused, "mResource") == R.drawable.ic_def_member);
        server.stop();
    }

    private static boolean tick() {
        SystemClock.sleep(50);
        return true;
    }

    private static ImageView view() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        return view;
    }
}
