package com.ralvevik.cmp.plugins.offlinecontacts.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.OffUserRealmObj;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * 通讯录页签：离线通讯录中的人员，按姓名排序
 */
public class ContactFragment extends Fragment {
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
     * 重新读取离线通讯录
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (OffUserRealmObj user : realm.where(OffUserRealmObj.class).findAllSorted("name")) {
                adapter.add(user.getName());
            }
        } finally {
            realm.close();
        }
    }
}
