/*
 * Turns an error JSON returned by the server into a dialog request sent as a broadcast. The
 * numeric "code" selects a localized fallback message, an action type and a button label; a
 * non-blank "message" from the server takes precedence over the fallback. The dialog is built as a
 * CMPDialogEntity, serialized to JSON and sent in an intent with the "CMP.ShowDialogBroadReciver"
 * action. The boolean result tells the caller whether a dialog was requested, so that unknown
 * errors can be handled elsewhere.
 */
package com.ralvevik.cmp.utiles.http.utile;

import android.content.Context;
import android.content.Intent;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.cmp.utiles.dialog.CMPDialogEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理异常信息
 */

public class HandlerCommonErrorUtile {

    /**
     * http返回数据处理
     *
     * @param error   json
     * @param context 上下文
     * @return ture 执行异常处理 false 不执行
     */
    public static boolean handlerHttpRequestError(JSONObject error, Context context) {
        // Stays false for a null error, a missing or non-integer code, or any code outside the
        // switch; only the broadcast path sets it to true.
        boolean hasErrorCode = false;
        if (error != null) {
            boolean hasCode = error.has("code");
            try {
                if (hasCode) {
                    // getInt accepts a number or a numeric string and throws JSONException
                    // otherwise, which the catch below turns into a false result.
                    int code = error.getInt("code");
                    String message = error.optString("message");
                    String actionStr = "showSessionInvalidAlert";
                    // optString gives an empty string for a missing message, and a blank message
                    // is treated the same way, so both fall back to the localized text; for
                    // example, {"code":1001,"message":"  "} ends with the common_auth_error_1001
                    // string.
                    if (message == null || "".equals(message.trim())) {
                        message = null;
                    }
                    // Default button label used by every session case; only -1009 replaces it.
                    String okbuttom = context.getString(R.string.common_auth_error_backlogin);
                    // Codes 1001 through 1006, 1010, 401 and -1001 all produce a session-invalid
                    // alert with the back-to-login button and differ only in their fallback
                    // message.
                    switch (code) {
                        case 1001:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_1001);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        case 1006:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_1006);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        case 1002:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_1002);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        case 1004:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_1004);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        case 1005:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_1005);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        case 401:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_401);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        case 1003:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_1003);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        case 1010:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_1010);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        case -1001:
                            if (message == null) {
                                message = context.getString(R.string.common_auth_error_n1001);
                            }
                            actionStr = "showSessionInvalidAlert";
                            break;
                        // -1009 is the only plain alert: it has an OK button, the showAlertView
                        // type and no localized fallback, so a missing message leaves the dialog
                        // text empty.
                        case -1009:
                            if (message == null) {
                                message = "";
                            }
                            actionStr = "showAlertView";
                            okbuttom = context.getResources().getString(R.string.common_ok);
                            break;
                        // Unknown codes return at once without sending anything.
                        default:
                            return false;
                    }
                    // The title is always the common tip string, with a single button.
                    CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
                    cmpDialogEntity.setTitle(context.getString(R.string.common_tip));
                    cmpDialogEntity.setMessage(message);
                    List<String> listbutton = new ArrayList<String>();
                    listbutton.add(okbuttom);
                    cmpDialogEntity.setButtonTitles(listbutton);
                    // The receiver gets the serialized entity under "data" and the action name
                    // under "type".
                    String cmpDialog = GsonUtils.pojoToJson(cmpDialogEntity);
                    Intent intent = new Intent("CMP.ShowDialogBroadReciver");
                    intent.putExtra("data", cmpDialog);
                    intent.putExtra("type", actionStr);
                    // The broadcast goes through the given context; RongRequest passes
                    // AppContext.getInstance() here.
                    context.sendBroadcast(intent);
                    hasErrorCode = true;
                }
            } catch (JSONException e) {
                // code 不是整数时不处理
            }
        }
        return hasErrorCode;
    }
}
