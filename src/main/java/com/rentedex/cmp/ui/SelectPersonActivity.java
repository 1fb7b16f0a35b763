/*
 * SelectPersonActivity hosts a Cordova web view that loads the member-selection page. Before
 * loading, onCreate builds the public static jsonSelectParm with maxSize from the intent limit,
 * minSize 1, and an excludeData array made of the passed-in nodes plus the current user. It also
 * stores selectType, so both are readable without an activity reference. init installs a custom
 * WebViewClient, createViews places the web view in the layout container, and the back button
 * walks web history before finishing.
 */
package com.rentedex.cmp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentedex.cmp.R;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.uc.entity.SelectPersonEntity;
import com.ralvevik.cmp.plugins.uc.entity.SelectPersonResultEntity;
import com.ralvevik.cmp.ui.service.CMPBaseActivity2;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.jalnedex.engine.MyWebviewCordovaResourceClient;
import org.jalnedex.engine.UrlInterceptParserUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPersonActivity extends CMPBaseActivity2 {
    private static final String PARMA_KEY = "jsFunctionData";
    private static final String FUNCTION_KEY = "jsFunctionName";
    private static final int REQUSTCODE_WEBVIEW = 9876;

    public static final int C_iSelector_UC_creatSingle = 7;
    public static final int C_iSelector_UC_creatGroup = 8;
    public static final int C_iSelector_UC_editGroup = 9;

    public static final String C_sSelectNodes_KEY = "nodes_key";
    public static final String C_sSelectPersonActivity_Result = "result";
    public static final String C_sSelectorType_KEY = "type_key";
    public static final String C_sSelectLimit_KEY = "limit_key";

    public static final int C_iSelectPersonActivity_ResultCode = 1000;
    private LinearLayout linearLayout;
    private RelativeLayout toolbar;
    /**
     * Rebuilt from scratch on every onCreate, so it holds the parameters of the most recently
     * created selector.
     */
    public static JSONObject jsonSelectParm=null;
    /**
     * Defaults to the single-chat selector type (7) when the intent gives no type.
     */
    public static int selectType=C_iSelector_UC_creatSingle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*初始化界面*/
        this.setContentView(R.layout.activity_custome_webview);
        try{
            // The selection limit defaults to 1 when the intent has no limit extra.
            int max = getIntent().getIntExtra(C_sSelectLimit_KEY,1);
            selectType=getIntent().getIntExtra(C_sSelectorType_KEY,C_iSelector_UC_creatSingle);
            jsonSelectParm=new JSONObject();
            jsonSelectParm.put("maxSize",max);
            jsonSelectParm.put("minSize",1);
            SelectPersonResultEntity listNode = null;
            Gson g = new Gson();
            String selectNodes = getIntent().getStringExtra(C_sSelectNodes_KEY);
            // The nodes string is read with Gson, and every entry in its org result list gets the
            // type "member".
            if (selectNodes != null && !"".equals(selectNodes)) {
                listNode = g.fromJson(selectNodes, SelectPersonResultEntity.class);
                List<SelectPersonEntity> selectPersonEntityList = listNode.getOrgResult();
                if(listNode != null && selectPersonEntityList != null) {
                    for(SelectPersonEntity entity : selectPersonEntityList) {
                        entity.setType("member");
                    }
                }
            }

            // Whether parsing ran or not, a non-null entity with a non-null list follows, so the
            // current user can always be added.
            if(listNode == null) {
                listNode = new SelectPersonResultEntity();
            }

            if(listNode.getOrgResult() == null) {
                listNode.setOrgResult(new ArrayList<>());
            }

            List<SelectPersonEntity> selectPersonEntityList = listNode.getOrgResult();

            // The current user is always added as a "member" entry. Example: two passed-in nodes
            // give an excludeData array of three.
            SelectPersonEntity entity = new SelectPersonEntity();
            entity.setType("member");
            entity.setId(CMPUserInfoManager.getUserInfo().getUserID());
            selectPersonEntityList.add(entity);
            listNode.setOrgResult(selectPersonEntityList);
            JSONArray jsonArray=new JSONArray(g.toJson(listNode.getOrgResult()));

            jsonSelectParm.put("excludeData",jsonArray);
        }catch (JSONException e){
            Toast.makeText(SelectPersonActivity.this,"设置选人参数出错啦",Toast.LENGTH_SHORT).show();
            SelectPersonActivity.this.finish();
        }
        linearLayout = this.findViewById(R.id.webview);
        toolbar = this.findViewById(R.id.wb_base_toolbar);
        ImageView imgBack = findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back moves through the web view's history while there is any, and closes the
                // activity only on the first page.
                if(appView.canGoBack()){
                    appView.getEngine().goBack();
                }else{
                    SelectPersonActivity.this.finish();
                }
            }
        });
        // linearLayout is assigned above, so createViews can add the web view to it.
        init();
        try{
            // The fixed page URL goes through ReplaceLoadUrl before loading. On failure a toast
            // appears and the toolbar is shown, keeping its back button reachable.
            String selectUrl = UrlInterceptParserUtil.ReplaceLoadUrl("http://cmp/v/page/cmp-common-page.html?ctrl=selectOrg4Webview");
            loadUrl(selectUrl);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(SelectPersonActivity.this,"加载选人界面错误",Toast.LENGTH_SHORT).show();
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {
        // The WebViewClient is replaced only when the engine's view is a SystemWebView. Any other
        // view keeps its client.
        super.init();
        View webview = appView.getView();
        if(webview instanceof SystemWebView) {
            ((SystemWebView)webview).setWebViewClient(new MyWebviewCordovaResourceClient((SystemWebViewEngine) appView.getEngine()));
        }
    }

    @Override
    protected void createViews() {
        // The web view fills its container and then asks for focus, so it receives input right
        // away.
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(appView.getView());
        appView.getView().requestFocusFromTouch();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
