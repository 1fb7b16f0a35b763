/*
 * Supplies user avatars and names to the jrmf red-packet library by looking users up through
 * RongUtile.
 */
package com.ralvevik.redpacket;

import android.text.TextUtils;

import com.jrmf360.tools.interfaces.IJrmfUserInfoProvider;
import com.jrmf360.tools.interfaces.IUserInfoListener;
import com.ralvevik.rongyun.utile.RongUtile;

import io.rong.imlib.model.UserInfo;

public class JrmfUserInfoProvider implements IJrmfUserInfoProvider {
    @Override
    public void getUserInfo(String userId, final IUserInfoListener userInfoListener) {
        // A null or empty id, or a user RongUtile cannot find, produces no callback at all, so the
        // listener gets no reply in those cases.
        if (!TextUtils.isEmpty(userId)) {
            UserInfo userInfo = RongUtile.getUserInfo(userId);
            if (userInfo != null) {
                userInfoListener.onCallBack(userInfo.getPortraitUri().toString(), userInfo.getName());
            }

        }

    }
}
