/*
 * Gives the red packet library a user's avatar URI and name, looked up through RongUtile; with an
 * empty id or an unknown user the listener is never called.
 */
package com.rentedex.redpacket;

import android.text.TextUtils;

import com.jrmf360.tools.interfaces.IJrmfUserInfoProvider;
import com.jrmf360.tools.interfaces.IUserInfoListener;
import com.ralvevik.rongyun.utile.RongUtile;

import io.rong.imlib.model.UserInfo;

public class JrmfUserInfoProvider implements IJrmfUserInfoProvider {
    @Override
    public void getUserInfo(String accessId, IUserInfoListener iUserInfoListener) {
        if (!TextUtils.isEmpty(accessId)) {
            UserInfo userInfo = RongUtile.getUserInfo(accessId);
            if (userInfo != null) {
                iUserInfoListener.onCallBack(userInfo.getPortraitUri().toString(),userInfo.getName());
            }
        }

    }
}
