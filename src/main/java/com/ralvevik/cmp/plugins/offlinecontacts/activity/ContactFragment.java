/*
 * Contacts tab that lists member names from the offline contacts stored in Realm. refresh first
 * shows what is already stored. If a server is configured, it then fetches the organisation's
 * member list, replaces the stored contacts through CMPOfflineContactManager.saveMembers and shows
 * the list again. The adapter is created in onCreateView, and refresh does nothing before that.
 */
package com.ralvevik.cmp.plugins.offlinecontacts.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.OffUserRealmObj;
import com.ralvevik.cmp.plugins.offlinecontacts.manager.CMPOfflineContactManager;
import com.ralvevik.cmp.utiles.http.handler.CMPStringHttpResponseHandler;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.ralvevik.uc.utils.CMPLog;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录页签：离线通讯录中的人员，按姓名排序
 */
public class ContactFragment extends Fragment {
    /**
     * The adapter holds plain name strings, so it never depends on an open Realm.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        refresh();
        return listView;
    }

    /**
     * 先显示离线通讯录，再从服务器读取单位的人员存入离线通讯录后重新显示
     */
    public void refresh() {
        // refresh can be called before the view exists. Without an adapter there is nowhere to
        // show names.
        if (adapter == null) {
            return;
        }
        showMembers();
        // With no server info, the stored list is all that is shown.
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            return;
        }
        OkHttpRequestUtil.getAsync(serverInfo.getServerurl() + "/rentedex/rest/orgMember/list", new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Expects a JSON object whose data array holds {id, name} members. A body
                    // without it is only logged, and the shown list stays as it was.
                    CMPOfflineContactManager.saveMembers(new JSONObject(result).getJSONArray("data"));
                    // The list is reloaded from Realm rather than from the response, so it is
                    // sorted by name just like the first display.
                    showMembers();
                } catch (JSONException e) {
                    CMPLog.e("通讯录人员数据错误:" + result);
                }
            }

            @Override
            public void onError(JSONObject error) {
                CMPLog.e("获取通讯录人员错误" + error);
            }
        });
    }

    private void showMembers() {
        // Clearing first keeps names from appearing twice when this runs again after the fetch.
        adapter.clear();
        Realm realm = Realm.getDefaultInstance();
        try {
            // Names are read while the Realm is open. Only the strings remain after close.
            for (OffUserRealmObj user : realm.where(OffUserRealmObj.class).findAllSorted("name")) {
                adapter.add(user.getName());
            }
        } finally {
            realm.close();
        }
    }
}
