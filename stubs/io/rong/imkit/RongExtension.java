/* Stand-in for the RongCloud IMKit (io.rong.imkit.RongExtension): the conversation input bar, a
 * plain view built in code: a text box, a send button, Picture and File buttons (the device's
 * picker; its result goes to the conversation fragment) and one button per plugin of the
 * registered extension modules. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Unlike IMKit's RongExtension, which is inflated from a layout with its own emoji, voice and
 * plugin panels, this stub builds one plain row of views in code.
 */
public class RongExtension extends LinearLayout {
    public static final int REQUEST_PICTURE = 1;
    public static final int REQUEST_FILE = 2;
    private final Fragment fragment;
    private final Conversation.ConversationType type;
    private final String targetId;

    public RongExtension(Context context, Fragment fragment, Conversation.ConversationType type, String targetId) {
        super(context);
        this.fragment = fragment;
        this.type = type;
        this.targetId = targetId;
        final EditText input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.length() == 0) return;
                input.setText("");
                RongIM.getInstance().sendMessage(Message.obtain(RongExtension.this.targetId, RongExtension.this.type,
                        TextMessage.obtain(text)), null, null, null);
            }
        });
        addView(send);
        // Picture and File are built into this bar here, while in IMKit they come as plugins of
        // DefaultExtensionModule.
        addPicker(context, "Picture", "image/*", REQUEST_PICTURE);
        addPicker(context, "File", "*/*", REQUEST_FILE);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button button = new Button(context);
                button.setText(plugin.obtainTitle(context));
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                    }
                });
                addView(button);
            }
        }
    }

    private void addPicker(Context context, String title, final String mimeType, final int requestCode) {
        Button button = new Button(context);
        button.setText(title);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType), requestCode);
            }
        });
        addView(button);
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
