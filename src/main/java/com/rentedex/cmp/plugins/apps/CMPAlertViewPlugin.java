/*
 * For "showAlertView", reads title, message and the buttonTitles array from the first argument,
 * builds a CMPDialogEntity and shows it through CMPDialogUtile on the UI thread. The index of the
 * pressed button is returned through the success callback. Any exception while reading the
 * arguments is reported as error -1000 with the exception text as detail.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.ralvevik.cmp.utiles.dialog.CMPDialogEntity;
import com.ralvevik.cmp.utiles.dialog.CMPDialogUtile;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：原生Alert
 */

public class CMPAlertViewPlugin extends CordovaPlugin {

    private static final String ACTION_SHOW = "showAlertView";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {


        if (action.equals(ACTION_SHOW)) {

            // optJSONObject gives null when the first argument is missing or is not an object. The
            // later params access then throws inside showAlertView's try and is reported as error
            // -1000.
            JSONObject data = args.optJSONObject(0);

            showAlertView(data, callbackContext);

            return true;

        } else {
            return false;
        }

    }

    /**
     * 显示alert
     * @param params{
     *               title: '',
     *               message: '',
     *               buttonTitles: []     // 按钮标题数组
     *               }
     * @param callbackContext
     */
    private void showAlertView(JSONObject params, final CallbackContext callbackContext) {

        try {

            String title = params.optString("title");
            String message = params.optString("message");
            // Without a buttonTitles array this is null, and array.length() throws into the catch
            // below.
            JSONArray array = params.optJSONArray("buttonTitles");

            List<String> listButtons = new ArrayList<String>();

            for(int i = 0;i < array.length();i++) {

                listButtons.add(array.optString(i));

            }

            final CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
            cmpDialogEntity.setTitle(title);
            cmpDialogEntity.setMessage(message);
            cmpDialogEntity.setButtonTitles(listButtons);

            // The dialog is built on the UI thread, because Cordova does not run execute there.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    CMPDialogUtile.showAlertView(cordova.getActivity(), cmpDialogEntity, new CMPDialogUtile.DilagOnClickButton() {
                        @Override
                        public void buttonOnClick(int index) {

                            // The clicked button's index is sent as the success value.
                            callbackContext.success(index);

                        }
                    });


                }
            });

        } catch (Exception exception) {

            callbackContext.error(CMPToJsErrorEntityUtile.creatError(-1000,cordova.getActivity().getString(R.string.param_error),exception.toString()));

        }

    }
}
