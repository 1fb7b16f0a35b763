/*
 * Shows a full-screen dialog with a grid of shortcut tiles, built from the locally stored app
 * list, and opens whichever tile is tapped. onCreateDialog inflates the layout, fills kjEntityList
 * through getKJList and hands that same list to KJDataAdapter. The item listener then reads the
 * list by grid position, so the grid and the list must stay in the same order. Tile 5 opens the
 * barcode scanner, other tiles open a web view when they carry a url, and each path closes the
 * dialog unless tile 8's availability check fails. Tapping the root view four times within two
 * seconds pops up push-token details with a copy button.
 */
package com.ralvevik.cmp.ui.fragment.main;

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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.plugins.barcode.BarcodeScanActivity2;
import com.ralvevik.cmp.plugins.push.entity.PushToken;
import com.ralvevik.cmp.plugins.push.utiles.PushUtile;
import com.ralvevik.cmp.ui.WebViewActivity;
import com.ralvevik.cmp.ui.fragment.main.adapter.KJDataAdapter;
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
 * M3 快捷方式
 */
public class PopKJDialogFragment extends DialogFragment implements
        View.OnClickListener {

    /**
     * Close icon; its click goes to this fragment's onClick, which dismisses the dialog.
     */
    private ImageView imgClose;
    /**
     * Tiles in grid order, shared by the adapter and the item listener; null when getKJList found
     * no usable data.
     */
    private List<KjEntity> kjEntityList;
    /**
     * Wall-clock time in milliseconds of the first tap in the current run of root-view taps; 0
     * after a run that succeeded.
     */
    private long firstTapTime = 0;
    /**
     * Root-view taps in the current run; reset to 0 on the fourth tap whether or not that run was
     * fast enough.
     */
    private int count = 0;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Logs the class name at error level under the tag "XHF" each time the dialog is built.
        Log.e("XHF",this.getClass().getSimpleName());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because builder.setView attaches the view to the dialog
        // afterwards.
        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_kj, null);
        GridView gvContent = rootView.findViewById(R.id.gv_kj_content);
        imgClose = rootView.findViewById(R.id.img_kuaijie_close);
        imgClose.setOnClickListener(this);
        // Built before the adapter so that the adapter and the item listener below see the same
        // list instance.
        kjEntityList = getKJList();
        KJDataAdapter adapter = new KJDataAdapter(getActivity(), kjEntityList);
        gvContent.setAdapter(adapter);
        builder.setView(rootView);
        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes kjEntityList directly, so tile order here must match
                // the adapter's order.
                KjEntity entity = kjEntityList.get(position);

                // The scan tile starts BarcodeScanActivity2 through the host activity's
                // startActivityForResult with request code 1000 and extra type 1025. The result
                // therefore arrives at the activity, not at this fragment.
                if (entity.getAppID() == 5) {
                    String loadUrl = entity.getUrl();
                    Intent intent = new Intent(getActivity(), BarcodeScanActivity2.class);
                    intent.putExtra("url", loadUrl);
                    intent.putExtra("type", 1025);
                    getActivity().startActivityForResult(intent, 1000);
                    // A transition of 0, 0 turns off the enter and exit animations for the new
                    // screen.
                    getActivity().overridePendingTransition(0, 0);
                    dismiss();
                } else {
                    // For tile 8, a false result from ZhixinUtile.checkUcCanUse returns before
                    // dismiss, so the dialog stays open.
                    if (entity.getAppID() == 8) {
                        boolean canUse = ZhixinUtile.checkUcCanUse(getActivity());
                        if (!canUse) {
                            return;
                        }
                    }

                    // A tile without a url starts nothing and just closes the dialog.
                    if (entity.getUrl() != null) {
                        String loadUrl = entity.getUrl();
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", loadUrl);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                    dismiss();
                }
            }
        });
        // 2 秒内点击 4 次显示推送信息
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps at 0, 500, 900 and 1500 ms give 1500 - 0 <= 2000, so the info is
                // shown. If the fourth tap lands at 2600 ms, nothing is shown and the next tap
                // starts a new run.
                count++;
                if (count == 1) {
                    firstTapTime = System.currentTimeMillis();
                } else if (count >= 4) {
                    count = 0;
                    long now = System.currentTimeMillis();
                    if (now - firstTapTime <= 2000) {
                        // On a slow run firstTapTime is left as it is; it is harmless because the
                        // next first tap overwrites it.
                        firstTapTime = 0;
                        PopKJDialogFragment.this.showPushInfo();
                    }
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        // Window features can only be requested before the window's content is set, so this stays
        // ahead of super.onStart(), which shows the dialog, and is skipped once the window has its
        // decor (a later start, or a restored dialog); the background and full-screen size come
        // after, once the window is on screen.
        if (getDialog().getWindow().peekDecorView() == null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.WHITE));
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener; any other view id is ignored.
        if (v.getId() == R.id.img_kuaijie_close) {
            dismiss();
        }
    }

    //本地解析，获取快捷方式数据
    private List<KjEntity> getKJList() {
        // Returns null when the stored value is missing, the array is empty or parsing throws.
        // Otherwise it returns a new list of tiles.
        List<KjEntity> list = null;
        // Raw JSON array of installed apps, read under "applist_key" with the flag true.
        String allList = LocalDataUtile.getDataForKey("applist_key", true);
        if (allList == null) {
            return null;
        } else {
            // 1 协作 ；2 新建表单；3 任务；4 欣赏空间；5 扫描；6 会议；7 考勤；8 即time的消息
            boolean createMeeting = false;  //会议
            boolean createTask = false;  //任务
            boolean sendmessage = false;  //即time的消息  默认false
            boolean scanner = false;  //扫描
            boolean newpage = false;  //表单
            boolean newcoll = false;  //协作
            boolean attendance = false;   //考勤
            boolean show = false;  //欣赏空间
            // Starts true and no bundleName changes it, so the meeting-room tile is added whenever
            // parsing succeeds.
            boolean meetingApply = true;  //会议室申请

            try {
                // Any element that is not an object makes getJSONObject throw, and the catch below
                // then discards the whole list.
                JSONArray jsonArray = new JSONArray(allList);
                if (jsonArray != null && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Entries without bundleName are skipped; repeated names just set the same
                        // flag again, so no tile is duplicated.
                        if (json.has("bundleName")) {
                            String bundleName = json.getString("bundleName");
                            if ("createMeeting".equals(bundleName)) {
                                createMeeting = true;
                            } else if ("createTask".equals(bundleName)) {
                                createTask = true;
                            } else if ("sendmessage".equals(bundleName)) {
                                sendmessage = false;
                            } else if ("scanner".equals(bundleName)) {
                                scanner = false;
                            } else if ("newpage".equals(bundleName)) {
                                newpage = false;
                            } else if ("newcoll".equals(bundleName)) {
                                newcoll = false;
                            } else if ("attendance".equals(bundleName)) {
                                attendance = false;
                            } else if ("show".equals(bundleName)) {
                                show = false;
                            }
                        }
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
            // Tile order comes from the order of the if blocks below, not from the JSON order;
            // sort values follow ids 1 to 9.
            list = new ArrayList<KjEntity>();
            if (newcoll) { //协作
                KjEntity entity = new KjEntity();
                entity.setId(1);
                entity.setAppID(1);
                entity.setIcon(R.drawable.ic_kj_xt);
                entity.setBgColor("#3eb0ff");
                entity.setHasPermiss(true);
                entity.setName(getString(R.string.collaboration));
                entity.setSort(1);
                entity.setUrl("http://collaboration.v5.cmp/v1.0.0/html/newCollaboration.html");
                list.add(entity);
            }

            //表单
            if (newpage) {
                KjEntity entity = new KjEntity();
                entity.setId(2);
                entity.setAppID(2);
                entity.setIcon(R.drawable.ic_kj_bd);
                entity.setBgColor("#00dbee");
                entity.setHasPermiss(true);
                entity.setName(getString(R.string.form));
                entity.setSort(2);
                entity.setUrl("http://collaboration.v5.cmp/v1.0.0/html/templateIndex.html");
                list.add(entity);
            }

            if (createTask) { //任务
                KjEntity entity = new KjEntity();
                entity.setId(3);
                entity.setAppID(3);
                entity.setIcon(R.drawable.ic_kj_task);
                entity.setBgColor("#4dd3fb");
                entity.setHasPermiss(true);
                entity.setName(getString(R.string.newtask));
                entity.setSort(3);
                entity.setUrl("http://taskmanage.v5.cmp/v/html/taskEditor.html");
                list.add(entity);
            }

            if (show) { //欣赏空间
                KjEntity entity = new KjEntity();
                entity.setId(4);
                entity.setAppID(4);
                entity.setIcon(R.drawable.ic_app_show);
                entity.setBgColor("#f08080");
                entity.setHasPermiss(true);
                entity.setName(getString(R.string.enjoySpace));
                entity.setSort(4);
                entity.setUrl("http://show.v5.cmp/v1.0.0/html/showIndex.html");
                list.add(entity);
            }

            if (scanner) {  //扫描
                KjEntity entity = new KjEntity();
                entity.setId(5);
                entity.setAppID(5);
                entity.setIcon(R.drawable.ic_kj_scan);
                entity.setBgColor("#ffaf18");
                entity.setHasPermiss(true);
                entity.setName(getString(R.string.scan));
                entity.setSort(5);
                // The scan page url is resolved once, when the list is built, not when the tile is
                // tapped.
                entity.setUrl(goScanUrl());
                list.add(entity);
            }

            if (createMeeting) {  //会议
                KjEntity entity = new KjEntity();
                entity.setId(6);
                entity.setAppID(6);
                entity.setIcon(R.drawable.ic_app_meeting);
                entity.setBgColor("#3CBAFF");
                entity.setHasPermiss(true);
                entity.setName(getString(R.string.newmeeting));
                entity.setSort(6);
                entity.setUrl("http://meeting.v5.cmp/v1.0.0/html/meetingCreate.html");
                list.add(entity);
            }

            if (attendance) { //考勤
                KjEntity entity = new KjEntity();
                entity.setId(7);
                entity.setAppID(7);
                entity.setIcon(R.drawable.ic_app_attendance);
                entity.setBgColor("#1e90ff");
                entity.setHasPermiss(true);
                entity.setName(getString(R.string.attendance));
                entity.setSort(7);
                entity.setUrl("http://attendance.v5.cmp/v1.0.0/html/attendanceIndex.html");
                list.add(entity);
            }

            if (sendmessage) { //即time的消息（发起聊天/发起群聊）
                KjEntity entityUC = new KjEntity();
                entityUC.setId(8);
                entityUC.setAppID(8);
                entityUC.setIcon(R.drawable.ic_kj_uc);
                entityUC.setBgColor("#27e0b8");
                entityUC.setHasPermiss(true);
                entityUC.setSort(8);

                // "local" picks the group-chat list page; any other value, null included, picks
                // the start-chat page.
                String ucType = CMPUserInfoManager.getUcType();//UC类型，local：本地，  network：网络
                if ("local".equals(ucType)) {    //uc为本地版
                    entityUC.setName(getString(R.string.groupchat));
                    entityUC.setUrl("http://uc.v5.cmp/v1.0.0/html/ucGroupList.html");
                } else {    //uc为网络版
                    entityUC.setName(getString(R.string.chat));
                    entityUC.setUrl("http://uc.v5.cmp/v1.0.0/html/ucStartChatPage.html");
                }
                list.add(entityUC);
            }

            //会议室申请
            if (meetingApply) {
                // The query parameters tell the meeting page to open straight into the
                // room-application flow.
                KjEntity KjEntityMeetingApply = new KjEntity();
                KjEntityMeetingApply.setId(9);
                KjEntityMeetingApply.setAppID(9);
                KjEntityMeetingApply.setIcon(R.drawable.ic_app_newmeeting);
                KjEntityMeetingApply.setBgColor("#29D6ED");
                KjEntityMeetingApply.setHasPermiss(true);
                KjEntityMeetingApply.setName(getString(R.string.applyMeetingRoom));
                KjEntityMeetingApply.setSort(9);
                KjEntityMeetingApply.setUrl("http://meeting.v5.cmp/v1.0.0/html/meetingRoomList.html?VJoinOpen=VJoin&action=applyMeetingRoom");
                list.add(KjEntityMeetingApply);
            }

        }
        return list;
    }

    /**
     * Mutable holder for one shortcut tile; the listener dispatches on appID, while id, sort, icon
     * and bgColor are set for display. It is a non-static inner class, so instances are created
     * through a fragment instance, as getKJList does.
     */
    public class KjEntity {

        /**
         * Set equal to appID for every tile that getKJList builds.
         */
        private int id;     // 快捷方式 id
        private int appID;  //系统应用ID
        private String name;
        private String url;
        private String bgColor;
        private int icon;
        private int sort;
        /**
         * Set to true for every tile that getKJList builds.
         */
        private boolean hasPermiss;  //快捷方式是否有权限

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

    /**
     * 获取url地址，确定扫描路径
     *
     * @return 扫描页面地址
     */
    private String goScanUrl() {
        // Default scan page; it is returned unchanged when UrlInterceptParserUtil reports no
        // replacement.
        String mScanIndexUrl = "http://commons.m3.cmp/v1.0.0/m3-scan-page.html";

        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(mScanIndexUrl)) {

            try {
                String newUrl = UrlInterceptParserUtil.ReplaceLoadUrl(mScanIndexUrl);
                mScanIndexUrl = newUrl;

                String localUrl = newUrl.substring("file://".length());
                File file = new File(localUrl);
                if (file == null || !file.exists()) {
                    //离线包不存在
                    mScanIndexUrl = "file:///android_asset/m3-scan-page.html";
                }
            } catch (Exception e) {
                // Any failure during replacement, such as a null or too-short replacement url,
                // also falls back to the bundled asset page.
                mScanIndexUrl = "file:///android_asset/m3-scan-page.html";
            }
        }
        return mScanIndexUrl;
    }


    private void showPushInfo() {
        // Final so that the copy button's listener copies exactly the text shown in the dialog.
        final StringBuffer sb = new StringBuffer();
        // A null token replaces the three vendor token lines with a single error line.
        PushToken pt = PushUtile.getPushToken();
        sb.append("手机平台:" + DeviceUtils.getBrand() + "\n");
        if (pt != null) {
            sb.append("baidu:" + pt.getBaidu() + "\n");
            sb.append("huawei:" + pt.getHuawei() + "\n");
            sb.append("xiaomi:" + pt.getXiaomi() + "\n");
        } else {
            sb.append("获取token错误" + "\n");
        }
        // Read under "push_result" with the flag false; a null value is appended as the text
        // "null".
        String pushResult = LocalDataUtile.getDataForKey("push_result",false);
        sb.append("使用M3的注册结果:" + pushResult + "\n");
        new AlertDialog.Builder(getActivity()).setMessage(sb.toString())
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The copy button puts the displayed text on the clipboard under the label
                        // "Label", shows a toast and closes the info dialog.
                        ClipboardManager cm = (ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", sb.toString());
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(getActivity(), "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                }).show();
    }
}
