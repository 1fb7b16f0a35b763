// Stand-in for the red-packet payment service's (jrmf360) red-packet client. No payment service
// is here: no send screen opens, sending never yields an envelope, opening/grabbing shows the
// refusal on the caller's screen and grabs nothing, and profile updates are refused.
package com.jrmf360.rplib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.jrmf360.rplib.bean.EnvelopeBean;
import com.jrmf360.rplib.bean.GrabRpBean;
import com.jrmf360.rplib.http.model.BaseModel;
import com.jrmf360.rplib.utils.callback.GrabRpCallBack;
import com.jrmf360.tools.http.OkHttpModelCallBack;

public class JrmfRpClient {
    static final String REFUSED = "red packet service not available";

    /** Send screens are not opened, so the caller never gets a RESULT_OK for requestCode. */
    public static void sendSingleEnvelopeForResult(Activity activity, String targetId, String userId, String token,
                                                   String userName, String icon, int requestCode) {
    }

    public static void sendGroupEnvelopeForResult(Activity activity, String groupId, String userId, String token,
                                                  int groupNum, String userName, String icon, int requestCode) {
    }

    /** Reads the envelope a send screen put in its result; null without one. */
    public static EnvelopeBean getEnvelopeInfo(Intent data) {
        if (data == null || data.getStringExtra("envelopeId") == null) {
            return null;
        }
        return new EnvelopeBean(data.getStringExtra("envelopeId"), data.getStringExtra("envelopeMessage"),
                data.getIntExtra("envelopeType", 0));
    }

    public static void openSingleRp(Activity activity, String userId, String token, String userName, String icon,
                                    String envelopeId, GrabRpCallBack callBack) {
        callBack.grabRpResult(refused(activity));
    }

    public static void openGroupRp(Activity activity, String userId, String token, String userName, String icon,
                                   String envelopeId, GrabRpCallBack callBack) {
        callBack.grabRpResult(refused(activity));
    }

    /** The detail screen is not opened. */
    public static void openRpDetail(Activity activity, String userId, String token, String envelopeId,
                                    String userName, String icon) {
    }

    public static void updateUserInfo(String userId, String token, String userName, String icon,
                                      OkHttpModelCallBack<BaseModel> callBack) {
        callBack.onFail(REFUSED);
    }

    /** The service answers on the caller's screen, as its own grab screen would open there. */
    private static GrabRpBean refused(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(REFUSED).show();
        return new GrabRpBean(0, 0, false);
    }
}
