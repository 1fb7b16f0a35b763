/*
 * Callback pair through which OkHttpRequestUtil delivers each asynchronous request, calling
 * exactly one of the two methods per request.
 */
package com.ralvevik.cmp.utiles.http.handler;

import okhttp3.Call;
import okhttp3.Response;

/**
 * http请求回调。OkHttpRequestUtil 的异步请求在主线程回调，响应体已读入内存
 */
public interface ICMPHttpResponseHandler {
    /**
     * 请求没有得到响应（网络错误、地址错误等）；call 可能为null
     */
    void onFailure(Call call, Exception e);

    void onResponse(Response response);
}
