/* Stand-in for the RongCloud IMKit (io.rong.imkit.model.Event): events the kit posts on its EventBus. */
package io.rong.imkit.model;

public class Event {

    /** Posted when the user deletes messages in the conversation screen. */
    public static class MessageDeleteEvent {
        private final int[] messageIds;

        public MessageDeleteEvent(int... messageIds) {
            this.messageIds = messageIds;
        }
    }
}
