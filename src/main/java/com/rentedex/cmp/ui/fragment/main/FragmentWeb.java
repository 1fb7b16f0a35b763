/*
 * setUrl and setFirst are chained on a new instance before it is shown, and onViewCreated then
 * lets values in a saved Bundle override them. The first page loads as soon as its view exists,
 * while any other page waits for an explicit load() call, and both paths share the isLoad flag.
 * createViews places the engine's view inside the inflated container. refreshPageData signals an
 * already loaded page by running a script through it.
 */
package com.rentedex.cmp.ui.fragment.main;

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

import com.rentedex.cmp.R;

import org.apache.cordova.BaseFragment;
import org.jalnedex.engine.XWalkCordovaView;

/**
 * Hosts one web page in the fragment. The inflated view is kept in a field and reused, and a page
 * loads at most once per inflated view.
 */
public class FragmentWeb  extends BaseFragment {

    private String loadUrl;
    private boolean isLoad=false;
    private LinearLayout linearLayout;
    /**
     * Returns this so that it can be chained with setFirst. A URL restored from saved state in
     * onViewCreated replaces this value.
     */
    public FragmentWeb setUrl(String url){
        loadUrl=url;
        return this;
    }

    public FragmentWeb setFirst(boolean isFirst){
        isFirstPage=isFirst;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("XHF", getClass().getSimpleName());

        // A reused view may still be attached to the container it had before. Android refuses to
        // add a view that already has a parent, so the view is detached here before it is returned
        // again.
        if(view!=null){
            ViewParent vp=view.getParent();
            if(vp!=null){
                ViewGroup parent=(ViewGroup)vp;
                parent.removeView(view);
            }
            return view;
        }else {
            view = inflater.inflate(R.layout.fragmentweb, container, false);
            linearLayout = view.findViewById(R.id.fragmentWebview);

            // Makes the root fill its parent in both directions, whatever the layout file gives
            // it.
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            // 新建的视图尚未加载页面
            isLoad=false;

            return view;
        }

    }
    private boolean isFirstPage=false;
    private View view=null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState!=null){
            if(savedInstanceState.containsKey("url")){
                loadUrl=savedInstanceState.getString("url");
            }
            if(savedInstanceState.containsKey("isFirstPage")){
                isFirstPage=savedInstanceState.getBoolean("isFirstPage");
            }
        }
        // Only the first page loads right away, once per inflated view; other pages wait for
        // load(). Setting isLoad here stops load() from loading the same page a second time.
        if(isFirstPage&&!isLoad){
                loadUrl(loadUrl);
                isLoad=true;
        }
    }

    @Override
    protected void createViews() {
        // removeAllViews keeps exactly one engine view in the container, even if createViews runs
        // again on the reused layout.
        appView.getView().setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.removeAllViews();
        linearLayout.addView(appView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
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

        // Does nothing until the engine view exists. The cast requires that view to be an
        // XWalkCordovaView, and any other type would throw ClassCastException.
        if(appView!=null&&appView.getView()!=null){
            ((XWalkCordovaView)appView.getView()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        return super.onMessage(id,data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 尚未加载过且有地址时加载页面
     */
    public void load(){
        // Does nothing if the page has already loaded or no URL has been set yet. A null URL
        // leaves isLoad false, so a later call can still load once setUrl has run.
        if(!isLoad&&loadUrl!=null){
            loadUrl(loadUrl);
            isLoad=true;
        }
    }

    public void refreshPageData(){
        if(appView!=null&&appView.getView()!=null){
            // Passing a javascript: URL runs the script inside the current page instead of
            // navigating away. Here it triggers an event on document with an empty object.
            appView.loadUrl("javascript:cmp.event.trigger('com.rentedex.m3.phone.webBaseVC.didAppear',document,{})");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onViewCreated reads. isLoad is not saved, so after recreation
        // the first page loads once more.
        outState.putString("url",loadUrl);
        outState.putBoolean("isFirstPage",isFirstPage);
    }
}
