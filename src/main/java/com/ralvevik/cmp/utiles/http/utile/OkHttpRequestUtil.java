/*
 * Sends GET, JSON POST and form POST requests through the shared OkHttpClient. Headers are added
 * from HeaderUtile.getHander, and each response's headers are fed back through
 * HeaderUtile.setCacheMapHander. Every asynchronous call goes through enqueue, which builds the
 * request, runs it on the client's threads, buffers the body in memory and posts the result to the
 * main thread. The synchronous GETs run and cache headers on the caller's thread. A positive
 * timeout yields a derived client whose connect, read and write timeouts all use that value.
 */
package com.ralvevik.cmp.utiles.http.utile;

import android.os.Handler;
import android.os.Looper;

import com.ralvevik.cmp.utiles.http.handler.ICMPHttpResponseHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 带会话的http请求：请求头来自 HeaderUtile.getHander（JSESSIONID Cookie 与缓存的 Content-Ticket 等），
 * 响应头交给 HeaderUtile.setCacheMapHander 留给下次请求。异步请求的结果在主线程回调。
 */
public class OkHttpRequestUtil {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Posts callbacks to the main thread's looper; it is created once, when the class loads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getAsync(String url, ICMPHttpResponseHandler handler) {
        // -1 selects the default client timeouts, and null selects the default headers.
        getAsync(url, -1, null, handler);
    }

    /**
     * @param timeout 超时（毫秒），小于等于0时用默认值
     * @param headers 请求头，为null时用 HeaderUtile 的默认请求头
     */
    public static void getAsync(String url, long timeout, Map<String, String> headers, ICMPHttpResponseHandler handler) {
        enqueue(url, null, null, timeout, headers, handler);
    }

    public static void postAsync(String url, String json, ICMPHttpResponseHandler handler) {
        postAsync(null, url, json, handler);
    }

    /**
     * @param requestId 随请求带回给 CMPStringHttpResponseRequestIdHandler.onSuccess
     * @param json      请求体，null时为空
     */
    public static void postAsync(String requestId, String url, String json, ICMPHttpResponseHandler handler) {
        // A null json becomes an empty body, so the request is still a POST.
        enqueue(url, RequestBody.create(JSON, json == null ? "" : json), requestId, -1, null, handler);
    }

    /**
     * 以表单提交
     */
    public static void postFromBodyAsync(String url, Map<String, String> params, long timeout, Map<String, String> headers, ICMPHttpResponseHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null values are sent as empty fields rather than dropped, so every key in params
                // appears in the form.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        enqueue(url, form.build(), null, timeout, headers, handler);
    }

    /**
     * 在当前线程执行的GET；调用方负责关闭响应
     */
    public static Response getSync(String url, long timeout) throws IOException {
        // Passing null headers takes HeaderUtile's defaults, and with no body the request is a
        // GET.
        Request request = request(url, null, null, null);
        Response response = client(timeout).newCall(request).execute();
        // Headers are cached before returning, even for non-2xx responses.
        HeaderUtile.setCacheMapHander(response.headers().toMultimap());
        return response;
    }

    /**
     * 在当前线程执行的GET，返回响应体
     */
    public static String getSyncString(String url, long timeout) throws IOException {
        Response response = getSync(url, timeout);
        try {
            return response.body().string();
        } finally {
            // Closing the response frees the connection whether or not reading the body succeeds.
            response.close();
        }
    }

    private static Request request(String url, RequestBody body, String requestId, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        // Each header set here replaces any earlier value with the same name. A malformed url has
        // already thrown IllegalArgumentException in the url call before this loop.
        for (Map.Entry<String, String> header : HeaderUtile.getHander(headers).entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (body != null) {
            // Without a body, the builder keeps its default method, GET.
            builder.post(body);
        }
        if (requestId != null) {
            // The tag is keyed by String.class so that CMPStringHttpResponseRequestIdHandler can
            // read it back with tag(String.class).
            builder.tag(String.class, requestId);
        }
        return builder.build();
    }

    private static OkHttpClient client(long timeout) {
        // Gets the shared client without session headers; its context argument is not read.
        OkHttpClient client = OkHttpUtil.getClient(null);
        if (timeout <= 0) {
            return client;
        }
        // newBuilder shares the base client's connection pool and dispatcher while overriding all
        // three timeouts; for example, 5000 gives 5-second connect, read and write limits.
        return client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private static void enqueue(String url, RequestBody body, String requestId, long timeout, Map<String, String> headers,
                                final ICMPHttpResponseHandler handler) {
        Request request;
        try {
            // A malformed url fails while the request is built. The failure is posted rather than
            // called directly, so the handler still runs on the main thread.
            request = request(url, body, requestId, headers);
        } catch (final IllegalArgumentException e) {
            // 地址不合法
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(null, e);
                }
            });
            return;
        }
        client(timeout).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Response buffered;
                try {
                    // 在后台线程读完响应体，主线程的回调不再读网络
                    ResponseBody body = response.body();
                    // Copies the bytes into a new in-memory body with the same content type, so
                    // the handler can read it on the main thread after the network response is
                    // closed.
                    buffered = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
                } catch (IOException e) {
                    // A failure while reading the body is reported as a call failure, which also
                    // posts to the main thread.
                    onFailure(call, e);
                    return;
                } finally {
                    // Closing the original response releases its connection; the buffered copy
                    // does not depend on it.
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Header caching runs on the main thread just before the handler is
                        // called.
                        HeaderUtile.setCacheMapHander(buffered.headers().toMultimap());
                        handler.onResponse(buffered);
                    }
                });
            }
        });
    }
}
