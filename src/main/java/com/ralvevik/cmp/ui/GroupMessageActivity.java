/*
 * Shows the group notifications stored in Realm as a simple list of message texts, newest first by
 * sentTime. The list is read only in onCreate, so notifications that arrive later appear only when
 * the activity is created again.
 */
package com.ralvevik.cmp.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.ui.service.CMPBaseActivity;
import com.ralvevik.rongyun.data.GroupNotifacationRealm;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 群消息：收到的群通知，新的在前
 */
public class GroupMessageActivity extends CMPBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mes_group_message);
        List<String> messages = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            // Texts are copied into a plain list while the Realm is open, because the adapter
            // outlives the Realm closed below.
            for (GroupNotifacationRealm notification : realm.where(GroupNotifacationRealm.class).findAllSorted("sentTime", Sort.DESCENDING)) {
                messages.add(notification.getMessage());
            }
        } finally {
            realm.close();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
        setContentView(listView);
    }
}
