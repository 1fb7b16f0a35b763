/*
 * ViewPager subclass that adds only the two standard constructors, so it can be created in code or
 * inflated from layout XML.
 */
package com.ralvevik.cmp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页面底部栏目的 ViewPager
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
