/*
 * Shows a full-screen dialog with a grid of shortcut entries and opens the one the user taps. The
 * entries are built from an app list kept in local storage. onCreateDialog gets the entries from
 * getKJList, hands them to the grid adapter and wires three inputs: grid taps, the close icon and
 * a hidden multi-tap on the root view. onStart then removes the title and stretches the window.
 * Each grid tap dispatches on the tapped record's appID, either to the scanner activity or to a
 * web page activity, and always closes the dialog except when a chat check fails. The hidden tap
 * sequence opens a second dialog listing push registration details that can be copied.
 */
package com.rentedex.cmp.ui.fragment.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.barcode.BarcodeScanActivity2;
import com.ralvevik.cmp.plugins.push.entity.PushToken;
import com.ralvevik.cmp.plugins.push.utiles.PushUtile;
import com.ralvevik.cmp.ui.WebViewActivity;
import com.rentedex.cmp.ui.fragment.main.adapter.KJDataAdapter;
import com.ralvevik.cmp.utiles.DeviceUtils;
import com.ralvevik.cmp.utiles.ZhixinUtile;
import com.ralvevik.cmp.utiles.localdata.LocalDataUtile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jalnedex.engine.UrlInterceptParserUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the close icon. Grid taps and the hidden root taps use
 * their own anonymous listeners.
 */
public class PopKJDialogFragment extends DialogFragment implements View.OnClickListener{


    private ImageView imgClose;
    /**
     * Holds the same list given to the adapter, so a grid position maps straight back to its
     * record. It is null when getKJList found nothing usable.
     */
    private List<KjEntity> kjEntityList;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("XHF", getClass().getSimpleName());
        AlertDialog.Builder builder=new  AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_kj, null);
        GridView gvContent = view.findViewById(R.id.gv_kj_content);
        imgClose = view.findViewById(R.id.img_kuaijie_close);
        imgClose.setOnClickListener(this);
        // Can be null when no app list is stored, the stored array is empty, or the list fails to
        // parse.
        kjEntityList=getKJList();
        KJDataAdapter kjDataAdapter=new KJDataAdapter(getActivity(),kjEntityList);
        gvContent.setAdapter(kjDataAdapter);
        builder.setView(view);
        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions follow list order because the adapter was built from this exact
                // list.
                KjEntity kjEntity=kjEntityList.get(position);
                if(kjEntity.getAppID()==5){//扫一扫，打开扫码界面
                    String loadUrl=kjEntity.getUrl();
                    // The scanner gets the entry's URL and a fixed type extra.
                    Intent intent = new Intent(getActivity(), BarcodeScanActivity2.class);
                    intent.putExtra("url", loadUrl);
                    intent.putExtra("type", 1025);
                    // Started from the activity with request code 1000, so the result goes to the
                    // activity's onActivityResult and not to this fragment.
                    getActivity().startActivityForResult(intent,1000);
                    // Passing 0 for both animations switches screens without a transition.
                    getActivity().overridePendingTransition(0, 0);
                    dismiss();
                }else {
                    if(kjEntity.getAppID()==8){//新建聊天，需要检查致信是否可用
                       boolean canUse= ZhixinUtile.checkUcCanUse(getActivity());
                        // Returning before dismiss() leaves the dialog open when the check fails.
                        if(!canUse){
                            return;
                        }
                    }
                    // An entry without a URL only closes the dialog.
                    if(kjEntity.getUrl()!=null){
                        String loadUrl=kjEntity.getUrl();
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", loadUrl);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                    dismiss();
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts taps on the root view. The first tap of a round records the time, and the
                // fourth ends the round and resets the count. Example: taps at 0, 400, 900 and
                // 1800 ms give 1800 − 0 = 1800 ≤ 2000, so the push info is shown. If the fourth
                // tap comes at 2500 ms, the round just resets and the next tap starts a new one.
                count++;
                if(count==1){
                    firstTapTime=System.currentTimeMillis();
                }else if(count>=4){
                    count=0;
                    long now=System.currentTimeMillis();
                    if(now-firstTapTime<=2000){
                        firstTapTime=0;
                        showPushInfo();
                    }
                }

            }
        });
        // The dialog's content is the custom inflated view set on the builder. The builder sets no
        // title or buttons.
        return builder.create();

    }

    @Override
    public void onStart() {
        // A window feature must be requested before the dialog's content is installed.
        // super.onStart() shows the dialog, so this call has to come first, and a later start (or
        // a restored dialog), whose window already has its decor, skips it.
        if(getDialog().getWindow().peekDecorView()==null){
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onStart();
        // These run after super.onStart(), once the window is in use. They give it a white
        // background and stretch it to the full screen size.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so other ids are ignored.
        if(v.getId()==R.id.img_kuaijie_close){
            dismiss();
        }
    }


    /**
     * 获取快捷入口列表
     */
    private List<KjEntity> getKJList(){
        // Remains null on every early return, so callers get null both for a missing key and for
        // an empty array.
        List<KjEntity> kjEntityList=null;
        String allList= LocalDataUtile.getDataForKey("applist_key",true);
        if(allList==null){
            return kjEntityList;
        }else {
            JSONArray jsonArray=null;
            boolean hasXT=false;
            boolean hasTask=false;
            boolean hasMeeting=false;
            boolean hasUC=false;
            boolean hasScan=false;
            boolean hasBD=false;
            boolean hasKQ=false;
            boolean hasShow=false;
            boolean hMt=true;
            try {
                jsonArray=new JSONArray(allList);
                // An empty array is treated like a missing key and returns null.
                if(jsonArray==null||jsonArray.length()==0){
                    return kjEntityList;
                }
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    // Objects without a bundleName are skipped. A repeated name just sets the same
                    // flag again.
                    if(jsonObject.has("bundleName")){
                        String bundleId=jsonObject.getString("bundleName");
                        if("createMeeting".equals(bundleId)){
                            hasMeeting=true;
                        }else if("createTask".equals(bundleId)){
                            hasTask=true;
                        }else if("sendmessage".equals(bundleId)){//发起群聊
                            hasUC=false;
                        }else if("scanner".equals(bundleId)){
                            hasScan=false;
                        }else if("newpage".equals(bundleId)){
                            hasBD=false;
                        }else if("newcoll".equals(bundleId)){
                            hasXT=false;
                        }else if("attendance".equals(bundleId)){
                            hasKQ=false;
                        }else if("show".equals(bundleId)){
                            hasShow=false;
                        }

                    }
                }
            }catch (Exception e){
                return null;
            }

            // Entries are added in a fixed order and do not follow the stored array's order. Each
            // one gets the same number for id, appID and sort, from 1 to 9.
            kjEntityList=new ArrayList<>();
            if(hasXT) {
                KjEntity kjEntityXt = new KjEntity();
                kjEntityXt.setId(1);
                kjEntityXt.setAppID(1);
                kjEntityXt.setIcon(R.drawable.ic_kj_xt);
                kjEntityXt.setBgColor("#3eb0ff");
                kjEntityXt.setHasPermiss(true);
                kjEntityXt.setName(getString(R.string.collaboration));
                kjEntityXt.setSort(1);

                kjEntityXt.setUrl("http://collaboration.v5.cmp/v1.0.0/html/newCollaboration.html");

                kjEntityList.add(kjEntityXt);


            }
            if(hasBD){
                KjEntity kjEntityTemp = new KjEntity();
                kjEntityTemp.setId(2);
                kjEntityTemp.setAppID(2);
                kjEntityTemp.setIcon(R.drawable.ic_kj_bd);
                kjEntityTemp.setBgColor("#00dbee");
                kjEntityTemp.setHasPermiss(true);
                kjEntityTemp.setName(getString(R.string.form));
                kjEntityTemp.setSort(2);

                kjEntityTemp.setUrl("http://collaboration.v5.cmp/v1.0.0/html/templateIndex.html");

                kjEntityList.add(kjEntityTemp);
            }
            if(hasTask){
                KjEntity kjEntityTask=new KjEntity();
                kjEntityTask.setId(3);
                kjEntityTask.setAppID(3);
                kjEntityTask.setIcon(R.drawable.ic_kj_task);
                kjEntityTask.setBgColor("#0ab9f5");
                kjEntityTask.setHasPermiss(true);
                kjEntityTask.setName(getString(R.string.newtask));
                kjEntityTask.setSort(3);

                kjEntityTask.setUrl("http://taskmanage.v5.cmp/v/html/taskEditor.html");

                kjEntityList.add(kjEntityTask);
            }

            if(hasShow){
                KjEntity kjEntityShow=new KjEntity();
                kjEntityShow.setId(4);
                kjEntityShow.setAppID(4);
                kjEntityShow.setIcon(R.drawable.ic_app_show);
                kjEntityShow.setBgColor("#f08080");
                kjEntityShow.setHasPermiss(true);
                kjEntityShow.setName(getString(R.string.enjoySpace));
                kjEntityShow.setSort(4);

                kjEntityShow.setUrl("http://show.v5.cmp/v1.0.0/html/showIndex.html");

                kjEntityList.add(kjEntityShow);
            }

            if(hasScan){
                KjEntity kjEntityScan=new KjEntity();
                kjEntityScan.setId(5);
                kjEntityScan.setAppID(5);
                kjEntityScan.setIcon(R.drawable.ic_kj_scan);
                kjEntityScan.setBgColor("#ffaf18");
                kjEntityScan.setHasPermiss(true);
                kjEntityScan.setName(getString(R.string.scan));
                kjEntityScan.setSort(5);

                // The scan entry's URL comes from goScanUrl and may be a local asset instead of a
                // remote page.
                kjEntityScan.setUrl(goScanUrl());

                kjEntityList.add(kjEntityScan);
            }

            if(hasMeeting){
                KjEntity kjEntityMeeting=new KjEntity();
                kjEntityMeeting.setId(6);
                kjEntityMeeting.setAppID(6);
                kjEntityMeeting.setIcon(R.drawable.ic_app_meeting);
                kjEntityMeeting.setBgColor("#9979e6");
                kjEntityMeeting.setHasPermiss(true);
                kjEntityMeeting.setName(getString(R.string.newmeeting));
                kjEntityMeeting.setSort(6);

                kjEntityMeeting.setUrl("http://meeting.v5.cmp/v1.0.0/html/meetingCreate.html");

                kjEntityList.add(kjEntityMeeting);
            }

            if(hasKQ){
                KjEntity kjEntityAttendance=new KjEntity();
                kjEntityAttendance.setId(7);
                kjEntityAttendance.setAppID(7);
                kjEntityAttendance.setIcon(R.drawable.ic_app_attendance);
                kjEntityAttendance.setBgColor("#1e90ff");
                kjEntityAttendance.setHasPermiss(true);
                kjEntityAttendance.setName(getString(R.string.attendance));
                kjEntityAttendance.setSort(7);

                kjEntityAttendance.setUrl("http://attendance.v5.cmp/v1.0.0/html/attendanceIndex.html");

                kjEntityList.add(kjEntityAttendance);
            }

            if(hasUC){
                KjEntity kjEntityUC=new KjEntity();
                kjEntityUC.setId(8);
                kjEntityUC.setAppID(8);
                kjEntityUC.setIcon(R.drawable.ic_kj_uc);
                kjEntityUC.setBgColor("#27e0b8");
                kjEntityUC.setHasPermiss(true);
                kjEntityUC.setSort(8);
                // The chat entry's name and page depend on the user's uc type. "local" gives the
                // group list page, and any other value, including null, gives the start-chat page.
                String uctype= CMPUserInfoManager.getUcType();
                if("local".equals(uctype)){
                    kjEntityUC.setName(getString(R.string.groupchat));
                    kjEntityUC.setUrl("http://uc.v5.cmp/v1.0.0/html/ucGroupList.html");
                }else {
                    kjEntityUC.setName(getString(R.string.chat));
                    kjEntityUC.setUrl("http://uc.v5.cmp/v1.0.0/html/ucStartChatPage.html");
                }
                kjEntityList.add(kjEntityUC);
            }
            // hMt starts true and is never changed, so the meeting-room entry is added last
            // whenever the stored list parsed to a non-empty array.
            if(hMt) {
                // Its URL carries query parameters that open the meeting room list in apply mode.
                KjEntity KjEntityMeetingApply = new KjEntity();
                KjEntityMeetingApply.setId(9);
                KjEntityMeetingApply.setAppID(9);
                KjEntityMeetingApply.setIcon(R.drawable.ic_app_newmeeting);
                KjEntityMeetingApply.setBgColor("#66D3EA");
                KjEntityMeetingApply.setHasPermiss(true);
                KjEntityMeetingApply.setName(getString(R.string.applyMeetingRoom));
                KjEntityMeetingApply.setSort(9);

                KjEntityMeetingApply.setUrl("http://meeting.v5.cmp/v1.0.0/html/meetingRoomList.html?VJoinOpen=VJoin&action=applyMeetingRoom");

                kjEntityList.add(KjEntityMeetingApply);
            }

            return kjEntityList;
        }


    }

    private String goScanUrl(){
        String url ="http://commons.m3.cmp/v1.0.0/m3-scan-page.html";
        // The URL is rewritten only when the interceptor reports a replacement for it. Otherwise
        // the original URL is returned unchanged.
        if(UrlInterceptParserUtil.shouldRepalceLoadUrl(url)){
            try {
                url=UrlInterceptParserUtil.ReplaceLoadUrl(url);
                // Everything after the first seven characters is taken as a local path. If that
                // file does not exist, the bundled asset page is used instead.
                String filePath =url.substring(7);
                File file=new File(filePath);
                if (file==null || !file.exists()) {
                    url ="file:///android_asset/m3-scan-page.html";
                }
            }catch (Exception e){
                // Any exception in the rewrite or the path handling falls back to the same bundled
                // asset page.
                url ="file:///android_asset/m3-scan-page.html";
            }
        }
        return url;
    }

    /**
     * Shared by every tap on the root view. They persist across rounds until the fragment instance
     * is discarded.
     */
    private long firstTapTime=0;
    private int count=0;
    /**
     * 2秒内连续点击4次后显示推送信息
     */

    private void showPushInfo(){
        // The copy button's listener reads this same buffer later, so the text copied matches the
        // message that was shown.
        StringBuffer sb=new StringBuffer();
        PushToken pt= PushUtile.getPushToken();
        sb.append("手机平台:"+ DeviceUtils.getBrand()+"\n");
        // Shows the vendor tokens only when a token object exists; otherwise it shows a single
        // error line.
        if(pt!=null) {
            sb.append("baidu:" + pt.getBaidu() + "\n");
            sb.append("huawei:" + pt.getHuawei() + "\n");
            sb.append("xiaomi:" + pt.getXiaomi() + "\n");
        }else {
            sb.append("获取token错误" + "\n");
        }
        // The stored registration result is appended even when it is null, which string
        // concatenation writes as "null".
        String pushResult=LocalDataUtile.getDataForKey("push_result",false);
        sb.append("使用M3的注册结果:"+pushResult+"\n");
        new AlertDialog.Builder(getActivity()).setMessage(sb.toString()).setPositiveButton("复制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // "Label" is only the clip's description, and the copied content is the full
                // message text.
                ClipData mClipData = ClipData.newPlainText("Label", sb.toString());
                cm.setPrimaryClip(mClipData);
                Toast.makeText(getActivity(), "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
                // Closes this info dialog only. The shortcut dialog behind it stays open.
                dialog.cancel();
            }
        }).show();
    }


    /**
     * Plain data record for one grid entry. It is a non-static inner class, so each instance keeps
     * a reference to the fragment and can only be created through one.
     */
    public class KjEntity {
        private int id;
        /**
         * The grid's click handler dispatches on this value: 5 opens the scanner, 8 runs the chat
         * availability check, and every other value opens a web page.
         */
        private int appID;
        private boolean hasPermiss;
        /**
         * A drawable resource id, not an image.
         */
        private int icon;
        private String name;
        /**
         * A hex color string such as "#3eb0ff".
         */
        private String bgColor;
        /**
         * getKJList sets this to the same value as id. The list is not sorted by it here.
         */
        private int sort;
        /**
         * Can be null, and a null URL makes a tap close the dialog without opening anything.
         */
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public boolean isHasPermiss() {
            return hasPermiss;
        }

        public void setHasPermiss(boolean hasPermiss) {
            this.hasPermiss = hasPermiss;
        }

        public int getAppID() {
            return appID;
        }

        public void setAppID(int appID) {
            this.appID = appID;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
