// Stand-in for the red-packet payment service's (jrmf360) user info provider hook.
package com.jrmf360.tools.interfaces;

public interface IJrmfUserInfoProvider {
    void getUserInfo(String userId, IUserInfoListener listener);
}
