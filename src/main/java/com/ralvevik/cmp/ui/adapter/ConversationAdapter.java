/*
 * RecyclerView adapter over a Realm result of conversations. Each row shows a name, the latest
 * message's content, an icon and an unread badge. Names and icons come from the app settings
 * loaded into mapAppidToFace, keyed by conversation id, and Rong conversations fall back to the
 * "uc" entry. Click and long-click listeners are shared by all rows and find their conversation
 * through the row's tag.
 */
package com.ralvevik.cmp.ui.adapter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.database.Msg;
import com.ralvevik.cmp.entity.ConversationApp;
import com.ralvevik.cmp.ui.fragment.main.utile.ConversationAppUtils;
import com.ralvevik.cmp.ui.fragment.main.utile.MsgDataUtile;

import io.realm.RealmResults;

/**
 * 消息列表：每行的 tag 是它的 ConversationInfo
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * This is read on every bind and count, so its Realm must stay open while the adapter is in
     * use.
     */
    private final RealmResults<ConversationInfo> results;
    /**
     * Filled once in the constructor by ConversationAppUtils.initAppConfig. Every app name, colour
     * and icon lookup here goes through it.
     */
    private final ArrayMap<String, ConversationApp> mapAppidToFace = new ArrayMap<>();
    private View.OnClickListener onItemClickListener;
    private View.OnLongClickListener onItemLongClickListener;

    public ConversationAdapter(Activity activity, RealmResults<ConversationInfo> results) {
        this.activity = activity;
        this.results = results;
        ConversationAppUtils.initAppConfig(mapAppidToFace);
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 应用消息的名称、颜色、图标；不认识的应用为null
     */
    public ConversationApp getConversationAppByID(String cId) {
        return mapAppidToFace.get(cId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConversationInfo info = results.get(position);
        Msg msg = info.getLastestMsg();
        ConversationApp app = getConversationAppByID(info.getcId());
        String name;
        if (info.getType() == MsgDataUtile.TYPE_RONG) {//融云会话：会话对方或群的名称
            // Without a latest message, the conversation id itself is shown as the name.
            name = msg == null ? info.getcId() : msg.getSenderName();
            if (app == null) {
                // Rong chats with no entry under their own id borrow the "uc" entry for their
                // icon.
                app = mapAppidToFace.get("uc");
            }
        } else {
            // Other conversations prefer the configured app name resource, then the message's own
            // app name, then an empty name.
            name = app != null ? activity.getString(app.getName()) : (msg == null ? "" : msg.getAppName());
        }
        holder.tvName.setText(name);
        holder.tvContent.setText(msg == null ? "" : msg.getContent());
        // Conversations with no matching app entry get the system message icon.
        holder.ivIcon.setImageResource(app != null ? app.getIcon() : R.drawable.ic_app_systemmsg);
        holder.tvUnread.setText(String.valueOf(info.getUnreadCount()));
        // The count is always set but shown only when it is above zero.
        holder.tvUnread.setVisibility(info.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // Listeners read the ConversationInfo back from this tag to know which row was tapped.
        holder.itemView.setTag(info);
        // A null listener clears any listener left over from a recycled row.
        holder.itemView.setOnClickListener(onItemClickListener);
        holder.itemView.setOnLongClickListener(onItemLongClickListener);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Caches the four views of item_conversation so binding does not search the layout each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvContent;
        final TextView tvUnread;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.item_iv_icon);
            tvName = itemView.findViewById(R.id.item_tv_name);
            tvContent = itemView.findViewById(R.id.item_tv_content);
            tvUnread = itemView.findViewById(R.id.item_tv_unread);
        }
    }
}
