/*
 * Extension module for the conversation input bar. It takes the default plugin list for the
 * conversation type and appends the red-packet plugin at the end.
 */
package com.ralvevik.rongyun.plugin;

import com.ralvevik.redpacket.RedPacketPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 会话输入栏的扩展模块：在融云默认的插件之后加上发红包
 */
public class MyExtensionModule extends DefaultExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // Added for every conversation type, since the type is never checked.
        pluginModules.add(new RedPacketPlugin());
        return pluginModules;
    }
}
