/* Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Conversation): the conversation kinds and
 * notification settings the app names. */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE(1), DISCUSSION(2), GROUP(3);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Lower-case name, as it appears in conversation URIs. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }

        /** The type with this value, or null. */
        public static ConversationType setValue(int value) {
            for (ConversationType t : values()) {
                if (t.value == value) return t;
            }
            return null;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }
}
