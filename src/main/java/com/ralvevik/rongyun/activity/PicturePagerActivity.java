/*
 * Shows one picture full screen. It takes the Message from the intent extra "message", casts its
 * content to ImageMessage, decodes the file at its local URI, and uses a bare ImageView as the
 * whole layout.
 */
package com.ralvevik.rongyun.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * 图片查看：会话中点击图片消息时打开（action io.rong.imkit.intent.action.picturepagerview2），显示extra "message" 的图片
 */
public class PicturePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Message message = getIntent().getParcelableExtra("message");
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(((ImageMessage) message.getContent()).getLocalUri().getPath()));
        setContentView(imageView);
    }
}
