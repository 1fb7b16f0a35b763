/* Stand-in for the RongCloud IMKit (io.rong.imkit.IExtensionModule): a module of the conversation
 * input bar; its plugins are the bar's buttons. */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType type);
}
