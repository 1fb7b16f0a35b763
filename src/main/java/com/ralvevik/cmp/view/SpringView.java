/*
 * Vertical layout that turns a downward drag on its content, once the content is scrolled to the
 * top, into a growing header above it. The header is inserted as child 0 with zero height, and the
 * last child is treated as the content. Releasing once half the drag distance reaches 120 pixels
 * keeps the header at that height, switches it to its refreshing text and calls
 * OnFreshListener.onRefresh. The caller must then call onFinishFreshAndLoad, because pulling stays
 * disabled while refreshing.
 */
package com.ralvevik.cmp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新：内容（第一个子View）到顶后继续下拉露出头部，下拉超过头部高度松手即刷新，
 * 刷新结束时调用 onFinishFreshAndLoad 收起头部
 */
public class SpringView extends LinearLayout {
    private static final int C_iHeaderHeight = 120;

    private boolean enable = true;
    private OnFreshListener listener;
    private DefaultHeader header;
    private boolean refreshing = false;
    private float downY;
    private int pullHeight = 0;
    /**
     * Minimum finger movement, taken from ViewConfiguration, before a move counts as a drag.
     */
    private final int touchSlop;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DefaultHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        // Zero height hides the header until a drag sets it, and index 0 keeps it above the
        // content.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 刷新（加载）结束，收起头部
     */
    public void onFinishFreshAndLoad() {
        refreshing = false;
        setPullHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The start point is recorded here because later moves may be intercepted before
            // onTouchEvent sees a down event.
            downY = ev.getY();
            return false;
        }
        // 内容已在顶部时向下拖动交给自己处理
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && ev.getY() - downY > touchSlop
                && !getChildAt(getChildCount() - 1).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance becomes the header height: a 300-pixel drag gives 150,
                // which passes the 120 threshold.
                setPullHeight((int) Math.max(0, (ev.getY() - downY) / 2));
                header.onPull(pullHeight >= C_iHeaderHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always collapses the header, even past the threshold.
                if (pullHeight >= C_iHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setPullHeight(C_iHeaderHeight);
                    header.onRefreshing();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setPullHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPull() {
        // Requires a child besides the header, so no pull starts while the header is the only
        // child.
        return enable && !refreshing && header != null && getChildCount() > 1;
    }

    private void setPullHeight(int height) {
        pullHeight = height;
        if (header != null) {
            header.getLayoutParams().height = height;
            header.requestLayout();
        }
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }
}
