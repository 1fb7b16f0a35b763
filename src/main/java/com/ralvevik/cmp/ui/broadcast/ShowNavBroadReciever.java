/*
 * Receives bottom navigation bar broadcasts and turns each one into a call on the registered
 * NavBarLinserer, choosing the call by the "type" extra and reading its arguments from other
 * extras. Senders such as MsgDataUtile build an Intent with the action and one of the type
 * constants below. Broadcasts that arrive before setNavBarLinserer, or that carry no type, are
 * dropped.
 */
package com.ralvevik.cmp.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvevik.cmp.utiles.dialog.CMPDialogEntity;

/**
 * 底部导航栏广播（action "CMP.ShowNavBroadReciever"），按 extra "type" 分发给 NavBarLinserer
 */
public class ShowNavBroadReciever extends BroadcastReceiver {

    /**
     * Each type constant is matched by exact string equality in onReceive, so a sender must use
     * the same value or the broadcast does nothing.
     */
    private static final String C_sShowNavBroadReciever_Type_Show = "CMP.ShowNavBroadReciever_show";
    public static final String C_sShowNavBroadReciever_Type_LoadPic = "CMP.ShowNavBroadReciever_loadPic";
    public static final String C_sShowNavBroadReciever_Type_DefaulIndex = "CMP.ShowNavBroadReciever_defaultIndex";
    public static final String C_sShowNavBroadReciever_Type_Badge = "CMP.ShowNavBroadReciever_badge";
    public static final String C_sShowNavBroadReciever_Type_AddMask = "CMP.ShowNavBroadReciever_addMask";
    public static final String C_sShowNavBroadReciever_Type_RemoveMask = "CMP.ShowNavBroadReciever_removeMask";

    /**
     * Null until the host registers itself; onReceive returns early while it is null.
     */
    private NavBarLinserer navBarLinserer;

    public void setNavBarLinserer(NavBarLinserer navBarLinserer) {
        this.navBarLinserer = navBarLinserer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if (navBarLinserer == null || type == null) {
            return;
        }
        // Branches are tested in order, and a type that matches none of them is ignored.
        if (C_sShowNavBroadReciever_Type_Show.equals(type)) {
            navBarLinserer.showButtonNavBar(intent.getStringExtra("hideIds"));
        } else if (C_sShowNavBroadReciever_Type_LoadPic.equals(type)) {
            navBarLinserer.loadStartPic();
        } else if (C_sShowNavBroadReciever_Type_DefaulIndex.equals(type)) {
            navBarLinserer.setDefaultIndex(intent.getStringExtra("appID"));
        } else if (C_sShowNavBroadReciever_Type_Badge.equals(type)) {
            // A missing "show" extra counts as false, so the badge for that appID is hidden.
            navBarLinserer.setBadge(intent.getStringExtra("appID"), intent.getBooleanExtra("show", false));
        } else if (C_sShowNavBroadReciever_Type_AddMask.equals(type)) {
            navBarLinserer.addMask(intent.getStringExtra("color"));
        } else if (C_sShowNavBroadReciever_Type_RemoveMask.equals(type)) {
            navBarLinserer.removeMask();
        }
    }

    /**
     * 导航栏的宿主（登录页、主页面）
     */
    public interface NavBarLinserer {
        /**
         * onReceive calls only six of these methods: showButtonNavBar, loadStartPic,
         * setDefaultIndex, setBadge, addMask and removeMask. The rest have no broadcast type here.
         */
        void showButtonNavBar(String hideIds);

        void closeButtonNavBar();

        void closeStart();

        void loadStartPic();

        void showRobortButton();

        void hideRobortButton();

        void showSessionInvalidAlert(CMPDialogEntity dialogEntity);

        void setBadge(String appID, boolean isShow);

        void setDefaultIndex(String appID);

        void addMask(String color);

        void removeMask();
    }
}
