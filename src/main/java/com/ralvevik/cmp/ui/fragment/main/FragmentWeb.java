/*
 * Hosts a Cordova web view, BaseFragment's appView, inside a layout inflated once and reused
 * whenever the fragment's view is rebuilt. setUrl and setFirst set the page address and whether it
 * loads as soon as the view exists; other pages load only when load() is called. isLoad keeps each
 * inflated view from loading its address twice. The address and first-page flag are saved in
 * onSaveInstanceState and read back in onViewCreated.
 */
package com.ralvevik.cmp.ui.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralvevik.cmp.R;

import org.apache.cordova.BaseFragment;
import org.jalnedex.engine.XWalkCordovaView;

public class FragmentWeb extends BaseFragment {
    private LinearLayout linearLayout;
    private String loadUrl;
    /**
     * Reset to false only when a new layout is inflated, so a reused view keeps its loaded state.
     */
    private boolean isLoad = false;
    private boolean isFirstPage = false;
    private View view = null;

    public FragmentWeb setUrl(String url) {
        this.loadUrl = url;
        return this;
    }

    public FragmentWeb setFirst(boolean isFirst) {
        this.isFirstPage = isFirst;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("XHF", getClass().getSimpleName());
        // A view that already exists is detached from its old parent before being returned, since
        // Android refuses to add a view that still has a parent; the web content is kept rather
        // than rebuilt.
        if (view != null) {
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
                return view;
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragmentweb, container, false);
        linearLayout = view.findViewById(R.id.fragmentWebview);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        isLoad = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved values replace those from setUrl and setFirst, but only for keys present in the
        // bundle.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("url")) {
                loadUrl = savedInstanceState.getString("url");
            }
            if (savedInstanceState.containsKey("isFirstPage")) {
                isFirstPage = savedInstanceState.getBoolean("isFirstPage");
            }
        }

        // Only the first page loads here, once per inflated view. Others wait for load().
        if (isFirstPage && !isLoad) {
            loadUrl(loadUrl);
            isLoad = true;
        }

    }

    @Override
    protected void createViews() {
        appView.getView().setBackgroundColor(Color.parseColor("#ffffff"));
        // removeAllViews first, so repeated calls leave appView's view as the container's only
        // child, filling it on a white background.
        linearLayout.removeAllViews();
        linearLayout.addView(appView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setSurfaceViewVisible() {
        // The cast expects appView's view to be an XWalkCordovaView.
        if (appView != null && appView.getView() != null) {
            ((XWalkCordovaView) appView.getView()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        return super.onMessage(id, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void load() {
        // Does nothing when this view has already loaded or no address was set.
        if (!isLoad && loadUrl != null) {
            loadUrl(loadUrl);
            isLoad = true;
        }
    }

    public void refreshPageData() {
        // Fires a JavaScript event in the loaded page by passing a javascript: address to appView,
        // and only when its view exists.
        if (appView != null && appView.getView() != null) {
            appView.loadUrl("javascript:cmp.event.trigger('com.rentedex.m3.phone.webBaseVC.didAppear',document,{})");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", loadUrl);
        outState.putBoolean("isFirstPage", isFirstPage);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
