/*
 * Listener with start, progress and success calls that carry a value, and an error call that
 * carries text.
 */
package com.ralvevik.cmp.plugins.apps.utiles;

/**
 * 任务进度回调
 */
public interface CMPTaskListener<T> {
    void onStart(T t);

    void onSucess(T t);

    void onError(String msg);

    void onProgrss(T t);
}
