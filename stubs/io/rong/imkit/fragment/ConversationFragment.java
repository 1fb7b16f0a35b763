/* Stand-in for the RongCloud IMKit conversation screen (io.rong.imkit.fragment.ConversationFragment):
 * a plain view built in code. It lists the conversation's stored messages, oldest first, each drawn
 * by its registered item provider (else as its summary) under the sender's name, with the input bar
 * below; received messages shown are read. Clicks go to the ConversationBehaviorListener first,
 * then to the provider; a long press offers Delete (posts Event.MessageDeleteEvent) and, for own
 * messages, Recall (posts CMPMessageRecallEvent). A picture or file picked in the input bar is sent
 * as a media message. */
package io.rong.imkit.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.event.CMPMessageRecallEvent;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private final MessageListAdapter adapter = new MessageListAdapter();

    /** rong://<package>/conversation/<type>?targetId=<id> */
    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(new RongExtension(context, this, type, targetId));
        adapter.notifyDataSetChanged();
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return;
        RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, type, requestCode == RongExtension.REQUEST_PICTURE
                ? ImageMessage.obtain(data.getData()) : FileMessage.obtain(data.getData())), null, null, null);
    }

    /** A message sent or received: redraw when it belongs here. */
    public void onEventMainThread(Message message) {
        if (message.getConversationType() == type && targetId.equals(message.getTargetId())) adapter.notifyDataSetChanged();
    }

    private void showMenu(Context context, final Message message) {
        final boolean own = message.getMessageDirection() == Message.MessageDirection.SEND;
        String[] items = own ? new String[]{"Delete", "Recall"} : new String[]{"Delete"};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(which == 0 ? new Event.MessageDeleteEvent(message.getMessageId())
                        : new CMPMessageRecallEvent(message));
            }
        }).show();
    }

    /** Rows of the screen; notifyDataSetChanged re-reads the store. */
    public class MessageListAdapter extends BaseAdapter {
        private final List<Message> items = new ArrayList<>();

        @Override
        public void notifyDataSetChanged() {
            items.clear();
            if (type != null) {
                // All stored messages of the conversation are fetched in one call here, while the
                // IMKit conversation screen loads its history in pages as the user scrolls back.
                RongIMClient.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        for (Message m : messages) {
                            if (m.getReceivedStatus() != null) m.setReceivedStatus(new Message.ReceivedStatus(1));
                        }
                        items.addAll(messages);
                        Collections.reverse(items);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Message getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getMessageId();
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = items.get(position);
            final UIMessage ui = UIMessage.obtain(message);
            final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
            ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            if (tag != null && tag.centerInHorizontal()) row.setGravity(Gravity.CENTER_HORIZONTAL);
            // This stub shows the sender as a clickable line of name text above the body, while
            // IMKit draws the sender's portrait image beside the body when showPortrait is set.
            if (tag == null || tag.showPortrait()) {
                final UserInfo user = RongIM.findUserInfo(message.getSenderUserId());
                TextView name = new TextView(context);
                name.setText(user != null ? user.getName() : message.getSenderUserId());
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                        if (l != null && user != null) l.onUserPortraitClick(context, type, user);
                    }
                });
                row.addView(name);
            }
            View body;
            if (provider != null) {
                body = provider.newView(context, row);
                provider.bindView(body, position, ui);
            } else {
                TextView text = new TextView(context);
                text.setText(RongIM.summaryOf(message.getContent()));
                body = text;
            }
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                    if ((l == null || !l.onMessageClick(context, v, message)) && provider != null) {
                        provider.onItemClick(v, position, message.getContent(), ui);
                    }
                }
            });
            body.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                    if (l == null || !l.onMessageLongClick(context, v, message)) showMenu(context, message);
                    return true;
                }
            });
            row.addView(body);
            return row;
        }
    }
}
