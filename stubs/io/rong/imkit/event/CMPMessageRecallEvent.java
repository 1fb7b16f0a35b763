/* Stand-in for the app's patched RongCloud IMKit (io.rong.imkit.event.CMPMessageRecallEvent): posted
 * on the kit's EventBus when the user recalls one of his messages in the conversation screen. */
package io.rong.imkit.event;

import io.rong.imlib.model.Message;

public class CMPMessageRecallEvent {
    private final Message message;

    public CMPMessageRecallEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
