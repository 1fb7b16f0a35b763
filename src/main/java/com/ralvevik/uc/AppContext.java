/*
 * Gives static access to the Application object; getInstance returns null until onCreate has run.
 */
package com.ralvevik.uc;

import android.app.Application;

/**
 * 聊天(UC)模块使用的应用上下文；应用的Application(SpeechApp)继承它
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }
}
