/*
 * Text-only header for SpringView. It starts with the pull text, and SpringView switches it
 * between the pull, release and refreshing strings as the drag crosses its threshold.
 */
package com.ralvevik.cmp.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvevik.cmp.R;

/**
 * SpringView 的下拉刷新头：显示下拉、释放、刷新中的提示
 */
public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.spring_pull);
    }

    /**
     * 下拉距离变化；ready 为true时松手即刷新
     */
    void onPull(boolean ready) {
        setText(ready ? R.string.spring_release : R.string.spring_pull);
    }

    void onRefreshing() {
        setText(R.string.spring_refreshing);
    }
}
