/*
 * Adds a red packet entry to the Rong IM conversation extension panel. Its icon and title come
 * from app resources. A tap by a logged-in user with a non-empty ID stores the conversation type,
 * target and fragment. It then starts JrmfRpClient's group or single send flow for a result, under
 * request code SEND_GROUP or SEND_SINGLE. onActivityResult is empty.
 */
package com.ralvevik.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.jrmf360.rplib.JrmfRpClient;
import com.rentedex.cmp.R;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.uc.AppContext;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RedPacketPlugin implements IPluginModule {

    /**
     * These three fields are overwritten on every click that finds a logged-in user, and keep
     * their values from the last click.
     */
    private Conversation.ConversationType conversationType;

    private String targetId;
    private ConversationFragment conversationFragment;

    public RedPacketPlugin() {
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.redpacket);
    }

    @Override
    public String obtainTitle(Context context) {
        return AppContext.getInstance().getString(R.string.redpacket);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {

        UserInfo login = CMPUserInfoManager.getUserInfo();
        if (null != login) {
            conversationType = extension.getConversationType();
            targetId = extension.getTargetId();
            // The cast requires the extension's fragment to be a ConversationFragment; any other
            // fragment throws ClassCastException.
            conversationFragment = (ConversationFragment) extension.getFragment();

            // Any conversation type other than GROUP, such as private chats, takes the
            // single-envelope flow.
            if (conversationType == Conversation.ConversationType.GROUP) {

                //群聊
                if (!TextUtils.isEmpty(login.getUserID())) {
                    // The group flow also passes the group member count from RedPacketUtil, which
                    // the single flow does not.
                    JrmfRpClient.sendGroupEnvelopeForResult(
                            currentFragment.getActivity(),
                            targetId,
                            login.getUserID(),
                            RedPacketUtil.getInstance().getThirdToken(),
                            RedPacketUtil.getInstance().getGroupNum(),
                            login.getUserName(),
                            RedPacketUtil.getInstance().getHeadIcon(), RedPacketConcant.SEND_GROUP);
                }

            } else {
                //单聊
                if (!TextUtils.isEmpty(login.getUserID())) {
                    // The request codes are the only thing that tells the two send flows apart in
                    // a result handler.
                    JrmfRpClient.sendSingleEnvelopeForResult(
                            currentFragment.getActivity(),
                            targetId,
                            login.getUserID(),
                            RedPacketUtil.getInstance().getThirdToken(),
                            login.getUserName(),
                            RedPacketUtil.getInstance().getHeadIcon(),
                            RedPacketConcant.SEND_SINGLE);
                }

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
