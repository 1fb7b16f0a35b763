/*
 * Streams a file as an OkHttp request body in chunks of at most 2048 bytes, flushing after each
 * chunk. After each flush it reports the cumulative byte count to a CMPProgressListener, which can
 * abort the upload by returning false.
 */
package com.ralvevik.cmp.utiles.http.entity;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件时报告进度的请求体
 */
public class CountingFileRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 2048;

    private final File file;
    private final String contentType;
    private final CMPProgressListener listener;

    public CountingFileRequestBody(File file, String contentType, CMPProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = Okio.source(file);
        try {
            long total = 0;
            long length = contentLength();
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                // done becomes true when the sent total reaches the length measured before the
                // loop. With full 2048-byte reads, a 5000-byte file reports 2048, 4096 and then
                // 5000.
                if (!listener.update(total, length, total == length)) {
                    throw new IOException("canceled");
                }
            }
        } finally {
            source.close();
        }
    }
}
