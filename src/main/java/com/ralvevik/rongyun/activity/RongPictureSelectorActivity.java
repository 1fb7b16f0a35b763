package com.ralvevik.rongyun.activity;

import android.os.Bundle;

import io.rong.imkit.plugin.image.PictureSelectorActivity;

public class RongPictureSelectorActivity extends PictureSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With "isCamera" true, the camera opens straight away, once: a screen recreated from
        // saved state opened it before. Otherwise, or when the extra is absent, the normal
        // picker shows.
        boolean isCamera = getIntent().getBooleanExtra("isCamera",false);
        if(isCamera && savedInstanceState == null){
            requestCamera();
        }

    }
}
