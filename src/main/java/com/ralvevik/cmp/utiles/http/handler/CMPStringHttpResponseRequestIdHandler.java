/*
 * Routes success and errors the same way as CMPStringHttpResponseHandler and reuses its error
 * builders. In addition, onSuccess receives the String tag that OkHttpRequestUtil.postAsync
 * attaches to the request, or null when none was attached.
 */
package com.ralvevik.cmp.utiles.http.handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 同 CMPStringHttpResponseHandler，成功时一并返回发请求时传入的requestId（没有传时为null）
 */
public abstract class CMPStringHttpResponseRequestIdHandler implements ICMPHttpResponseHandler {

    public abstract void onSuccess(String result, String requestId);

    public abstract void onError(JSONObject error);

    @Override
    public void onFailure(Call call, Exception e) {
        onError(CMPStringHttpResponseHandler.failureError(e));
    }

    @Override
    public void onResponse(Response response) {
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            onFailure(null, e);
            return;
        }
        if (response.isSuccessful()) {
            // The tag is still present because OkHttpRequestUtil builds the buffered response from
            // the original one, which keeps its request.
            onSuccess(body, response.request().tag(String.class));
        } else {
            onError(CMPStringHttpResponseHandler.responseError(response.code(), body));
        }
    }
}
