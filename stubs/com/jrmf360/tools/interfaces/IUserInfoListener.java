// Stand-in for the red-packet payment service's (jrmf360) user info answer.
package com.jrmf360.tools.interfaces;

public interface IUserInfoListener {
    void onCallBack(String avatar, String name);
}
