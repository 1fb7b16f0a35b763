/*
 * Keeps one engine per process, made lazily on the first getInstance call, holding the application
 * context rather than the caller's context.
 */
package com.ralvevik.speech.capacityengine.controller;

import android.content.Context;

/**
 * 语音助手引擎，应用内唯一；MainActivity 在开启语音助手时创建
 */
public class SmartEngine {
    private static SmartEngine instance;
    private final Context context;

    private SmartEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls ignore their
     * context argument.
     */
    public static synchronized SmartEngine getInstance(Context context) {
        if (instance == null) {
            instance = new SmartEngine(context);
        }
        return instance;
    }
}
