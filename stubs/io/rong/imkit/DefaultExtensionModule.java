/* Stand-in for the RongCloud IMKit (io.rong.imkit.DefaultExtensionModule): the kit's own input-bar
 * module. The stand-in bar sends text itself, so this module adds no plugins. */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType type) {
        return new ArrayList<>();
    }
}
