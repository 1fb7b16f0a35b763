/*
 * Builds and reads the {code, message, detail} error objects passed between native code and
 * JavaScript, and turns one into a CMPErrorCode for native callbacks.
 */
package com.ralvevik.cmp.cmpex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回给js的错误对象 {code, message, detail}；http层的错误也是这个格式
 */
public class CMPToJsErrorEntityUtile {

    public static JSONObject creatError(int code, String message, String detail) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            // A null message or detail is stored as an empty string, so every object built here
            // has all three keys.
            error.put("message", message == null ? "" : message);
            error.put("detail", detail == null ? "" : detail);
        } catch (JSONException e) {
            // 键都是固定字符串，不会出错
        }
        return error;
    }

    /**
     * 错误对象里的提示信息，没有或为空时返回null
     */
    public static String getErrorMessage(JSONObject error) {
        if (error == null) {
            return null;
        }
        String message = error.optString("message");
        // A message made only of blanks, such as "  ", counts as absent; any other message is
        // returned untrimmed.
        return "".equals(message.trim()) ? null : message;
    }

    public static CMPErrorCode getCMPError(JSONObject error) {
        if (error == null) {
            // A null object still yields an error with code -1 and empty texts, so this method
            // never returns null.
            return new CMPErrorCode(-1, "", "");
        }
        return new CMPErrorCode(error.optInt("code", -1), error.optString("message"), error.optString("detail"));
    }
}
