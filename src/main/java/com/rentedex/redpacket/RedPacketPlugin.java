/*
 * Adds a red packet entry to the Rong conversation input extension, supplying its icon and title.
 * A tap starts JrmfRpClient's group or single send screen for a result, chosen by the conversation
 * type. The fields keep the conversation from the most recent tap, and onActivityResult does
 * nothing here.
 */
package com.rentedex.redpacket;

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

/**
 *Description:红包插件
 */

public class RedPacketPlugin implements IPluginModule {

    /**
     * Set from the extension on each tap, together with the two fields below.
     */
    private ConversationFragment conversationFragment;

    private String targetId;

    private Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.redpacket);
    }

    @Override
    public String obtainTitle(Context context) {
        return AppContext.getInstance().getString(R.string.redpacket);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        // With no logged-in user, a tap does nothing.
        if(userInfo!=null){
            conversationType = extension.getConversationType();
            targetId = extension.getTargetId();
            // Assumes the extension's fragment is a ConversationFragment; any other fragment type
            // throws ClassCastException.
            conversationFragment = (ConversationFragment) extension.getFragment();
            //群红包
            if(conversationType== Conversation.ConversationType.GROUP){
                // An empty user ID opens no screen.
                if(!TextUtils.isEmpty(userInfo.getUserID())){
                    // The group send also passes the group member count from RedPacketUtil. The
                    // request code is SEND_GROUP here and SEND_SINGLE for single chat; the
                    // conversation screen sends the packet for either.
                    JrmfRpClient.sendGroupEnvelopeForResult(fragment.getActivity(), targetId, userInfo.getUserID(),
                            RedPacketUtil.getInstance().getThirdToken(), RedPacketUtil.getInstance().getGroupNum(),
                            userInfo.getUserName(),RedPacketUtil.getInstance().getHeadIcon(),RedPacketConcant.SEND_GROUP);
                }

            }else{//单聊红包
                if(!TextUtils.isEmpty(userInfo.getUserID())){
                    JrmfRpClient.sendSingleEnvelopeForResult(fragment.getActivity(), targetId, userInfo.getUserID(),
                            RedPacketUtil.getInstance().getThirdToken(),  userInfo.getUserName(),
                            RedPacketUtil.getInstance().getHeadIcon(),RedPacketConcant.SEND_SINGLE);
                }
            }
        }
    }

    /**
     * Does nothing here; results for SEND_GROUP and SEND_SINGLE are not read in this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
