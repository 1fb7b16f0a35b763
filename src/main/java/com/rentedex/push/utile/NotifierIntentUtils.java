/*
 * Builds the Intent that opens LoadActivity from a push notification, marked with isPush and
 * carrying the options map as a JSON string; if serialising fails, the Intent is returned without
 * "options".
 */
package com.rentedex.push.utile;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.rentedex.cmp.ui.LoadActivity;

import java.util.Map;

public class NotifierIntentUtils {

    public static Map<String ,Object> mapOptions = null;



    public static Intent createNotifierIntent(Map<String,Object> mapOptions, Context context){
        Intent  intent = new Intent(context, LoadActivity.class);
        intent.putExtra("isPush",true);
        try {
            intent.putExtra("options",new Gson().toJson(mapOptions));
        } catch (Exception e) {
        }
        // Starting an Activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
