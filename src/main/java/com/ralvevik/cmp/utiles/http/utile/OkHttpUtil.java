/*
 * Lazily builds and caches two OkHttpClients under the class lock. The base client has 30-second
 * timeouts and the current redirect setting. The session client is derived from it and adds
 * HeaderUtile headers to every request. Changing the redirect setting drops both cached clients,
 * so the next getClient call rebuilds them; clients already handed out keep their old setting.
 */
package com.ralvevik.cmp.utiles.http.utile;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 共用的OkHttpClient
 */
public class OkHttpUtil {
    private static boolean followRedirects = true;
    private static OkHttpClient client;
    private static OkHttpClient sessionClient;

    /**
     * 之后取得的client是否跟随重定向（对所有请求有效）
     */
    public static synchronized void isFellowRedirects(boolean follow) {
        // Only a real change clears the cache, so repeated calls with the same value keep the
        // existing clients.
        if (follow != followRedirects) {
            followRedirects = follow;
            client = null;
            sessionClient = null;
        }
    }

    /**
     * The context is passed along, but the two-argument getClient never reads it.
     */
    public static OkHttpClient getClient(Context context) {
        return getClient(context, false);
    }

    /**
     * @param withSession true 时每个请求自动带上会话Cookie和缓存的header（HeaderUtile），用于图片等不经过OkHttpRequestUtil的请求
     */
    public static synchronized OkHttpClient getClient(Context context, boolean withSession) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .followRedirects(followRedirects)
                    .followSslRedirects(followRedirects)
                    .build();
        }
        if (!withSession) {
            return client;
        }
        // Built from client, so it shares the base settings. It is also cleared after a redirect
        // change, so it is rebuilt from the new base client.
        if (sessionClient == null) {
            sessionClient = client.newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    // Header values are fetched on every request, so changes in HeaderUtile apply
                    // without rebuilding the client.
                    Map<String, String> headers = HeaderUtile.getHander(new HashMap<String, String>());
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                }
            }).build();
        }
        return sessionClient;
    }
}
