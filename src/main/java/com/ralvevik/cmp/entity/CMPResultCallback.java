/*
 * Async callback with one success path carrying the result and one failure path carrying a
 * CMPErrorCode.
 */
package com.ralvevik.cmp.entity;

import com.ralvevik.cmp.cmpex.CMPErrorCode;

/**
 * 异步结果回调
 */
public interface CMPResultCallback<T> {
    void onSuccess(T result);

    void onError(CMPErrorCode error);
}
