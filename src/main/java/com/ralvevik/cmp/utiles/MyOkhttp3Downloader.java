/*
 * Lets Picasso fetch images through the supplied OkHttpClient. It maps Picasso's network policy
 * flags onto OkHttp cache control and turns error status codes into Picasso's ResponseException.
 * shutdown closes the client's disk cache.
 */
package com.ralvevik.cmp.utiles;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Picasso 通过给定的 OkHttpClient（如带会话的client）下载图片
 */
public class MyOkhttp3Downloader implements Downloader {
    private final OkHttpClient client;

    public MyOkhttp3Downloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // 0 means no policy flags, so the request keeps OkHttp's default caching.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Offline only: FORCE_CACHE answers from the cache. When nothing is cached, OkHttp
                // returns 504, which the status check below turns into an exception.
                builder.cacheControl(CacheControl.FORCE_CACHE);
            } else {
                CacheControl.Builder cacheControl = new CacheControl.Builder();
                // NO_CACHE skips reading the cache, and NO_STORE stops the response from being
                // written to it.
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    cacheControl.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    cacheControl.noStore();
                }
                builder.cacheControl(cacheControl.build());
            }
        }
        okhttp3.Response response = client.newCall(builder.build()).execute();
        int code = response.code();
        // Any code from 300 up is treated as an error, and closing the response first releases its
        // connection.
        if (code >= 300) {
            response.close();
            throw new ResponseException(code + " " + response.message(), networkPolicy, code);
        }
        // True whenever a cached response took part, including a conditional hit revalidated over
        // the network.
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody body = response.body();
        // contentLength is -1 when the length is unknown. The body stream is left open for Picasso
        // to read.
        return new Response(body.byteStream(), fromCache, body.contentLength());
    }

    @Override
    public void shutdown() {
        // Without a cache there is nothing to release.
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException ignored) {
            }
        }
    }
}
