/*
 * Wraps an OkHttp response body so that every read from its source reports the cumulative byte
 * count to a CMPProgressListener. When the listener returns false, the read is aborted with an
 * IOException. Content type and length are passed through from the wrapped body.
 */
package com.ralvevik.cmp.utiles.http.entity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 读取时报告进度的响应体
 */
public class CMPProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final CMPProgressListener progressListener;
    private BufferedSource bufferedSource;

    public CMPProgressResponseBody(ResponseBody responseBody, CMPProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapping source is created once and reused, so repeated source() calls share one
        // byte counter and one buffer.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which must not be added to the total. That final read
                // reports done as true with the unchanged count.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (!progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1)) {
                    throw new IOException("canceled");
                }
                return bytesRead;
            }
        };
    }
}
