/*
 * Turns tab-bar requests from JavaScript into Android broadcasts. execute matches the action name
 * and copies fields from the first argument object into extras on an intent. The intent's action
 * is always "CMP.ShowNavBroadReciever", and its "type" extra lets one receiver tell the five
 * operations apart. The callback gets success right after sendBroadcast returns. Since that call
 * only queues delivery, success means the broadcast was sent, not that the bar has changed.
 */
package com.ralvevik.cmp.plugins.apps;

import android.content.Intent;

import com.ralvevik.cmp.ui.broadcast.ShowNavBroadReciever;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPTabBarPlugin extends CordovaPlugin {

	/**
	 * show and tabBarShow take the same branch; the second name is an alias for the first.
	 */
	private static String ACTION_TABBARSHOW = "show";
	private static String ACTION_TABBARSHOW_OLD = "tabBarShow";
    private static String ACTION_Defaul = "setDefaultIndex";
    private static String ACTION_AddMask = "addMask";
    private static String ACTION_RemoveMask = "removeMask";
    private static String ACTION_Badge = "setBadge";

	public CMPTabBarPlugin() {
		super();
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Stays false for an unknown action, which Cordova reports back to JavaScript as an
		// invalid action.
		boolean result = false;

		if(action.equals(ACTION_TABBARSHOW) || action.equals(ACTION_TABBARSHOW_OLD) ) {
			result = true;
			Intent broadcastIntent = new Intent("CMP.ShowNavBroadReciever");
			broadcastIntent.putExtra("type", "CMP.ShowNavBroadReciever_show");
			// optString yields an empty string when appIDs is absent, so the receiver gets ""
			// rather than null.
			broadcastIntent.putExtra("hideIds", args.optJSONObject(0).optString("appIDs"));
			cordova.getActivity().sendBroadcast(broadcastIntent);
			callbackContext.success();
		}else if(action.equals(ACTION_Defaul)){
            result = true;
            Intent broadcastIntent = new Intent("CMP.ShowNavBroadReciever");
            broadcastIntent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_DefaulIndex);
            broadcastIntent.putExtra("appID", args.optJSONObject(0).optString("appID"));
            cordova.getActivity().sendBroadcast(broadcastIntent);
            callbackContext.success();
        } else if(action.equals(ACTION_Badge)){
            result = true;
            Intent broadcastIntent = new Intent("CMP.ShowNavBroadReciever");
            broadcastIntent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge);
            broadcastIntent.putExtra("appID", args.optJSONObject(0).optString("appID"));
            // optBoolean defaults to false, so a request without show sends false.
            broadcastIntent.putExtra("show", args.optJSONObject(0).optBoolean("show"));
            cordova.getActivity().sendBroadcast(broadcastIntent);
            callbackContext.success();
        }else if(ACTION_AddMask.equals(action)){
            result = true;
            Intent broadcastIntent = new Intent("CMP.ShowNavBroadReciever");
            broadcastIntent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_AddMask);
            broadcastIntent.putExtra("color", args.optJSONObject(0).optString("color"));
            cordova.getActivity().sendBroadcast(broadcastIntent);
            callbackContext.success();
        }else if(ACTION_RemoveMask.equals(action)){
            result = true;
            Intent broadcastIntent = new Intent("CMP.ShowNavBroadReciever");
            broadcastIntent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_RemoveMask);
            cordova.getActivity().sendBroadcast(broadcastIntent);
            callbackContext.success();
        }
		return result;
	}
}
