package com.ralvevik.cmp.utiles.http.entity;

/**
 * 传输进度
 */
public interface CMPProgressListener {
    /**
     * @return false 时停止传输
     */
    boolean update(long bytesRead, long contentLength, boolean done);
}
