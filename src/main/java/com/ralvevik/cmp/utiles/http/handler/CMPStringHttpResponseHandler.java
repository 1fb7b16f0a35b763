/*
 * Turns a raw response or a transport failure into either a body string for onSuccess or a JSON
 * error object for onError. The body is read in full before the status is checked, and a failure
 * while reading is routed through onFailure like a network error. The static error builders are
 * shared with CMPStringHttpResponseRequestIdHandler.
 */
package com.ralvevik.cmp.utiles.http.handler;

import com.ralvevik.cmp.cmpex.CMPToJsErrorEntityUtile;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 以字符串返回结果：2xx 的响应体交给onSuccess，其余情况交给onError
 * （错误对象 {code, message, detail}，code 为服务器返回的code或http状态码，无响应时为 -1009）
 */
public abstract class CMPStringHttpResponseHandler implements ICMPHttpResponseHandler {

    public abstract void onSuccess(String result);

    public abstract void onError(JSONObject error);

    @Override
    public void onFailure(Call call, Exception e) {
        onError(failureError(e));
    }

    @Override
    public void onResponse(Response response) {
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            // A null call is passed because onFailure only uses the exception.
            onFailure(null, e);
            return;
        }
        if (response.isSuccessful()) {
            onSuccess(body);
        } else {
            onError(responseError(response.code(), body));
        }
    }

    /**
     * 没有响应：-1009（网络连接失败）
     */
    static JSONObject failureError(Exception e) {
        String message = e.getMessage();
        return CMPToJsErrorEntityUtile.creatError(-1009, message == null ? "" : message, e.toString());
    }

    /**
     * 非2xx响应：响应体是带code的json时原样使用，否则以http状态码为code
     */
    static JSONObject responseError(int httpCode, String body) {
        try {
            JSONObject error = new JSONObject(body);
            // A JSON body without a code field, such as {"msg":"x"}, is not used as is. It falls
            // through to the status-code error, with the body as detail.
            if (error.has("code")) {
                return error;
            }
        } catch (Exception e) {
            // 不是json
        }
        return CMPToJsErrorEntityUtile.creatError(httpCode, "", body);
    }
}
