package com.ralvevik.cmp.utiles.http.handler;

/**
 * 带上传/下载进度的字符串回调
 */
public abstract class CMPRongProgressStringHandler extends CMPStringHttpResponseHandler {
    /**
     * @return false 时停止传输
     */
    public abstract boolean update(long bytesRead, long contentLength, boolean done);
}
