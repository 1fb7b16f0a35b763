/* Stand-in for the RongCloud IM SDK (io.rong.imlib.NativeClient): direct reads of the local
 * message store, as the file-transfer requests use them. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class NativeClient {
    private static final NativeClient instance = new NativeClient();

    public static NativeClient getInstance() {
        return instance;
    }

    /** The stored message with this local id, or null. */
    public Message getMessage(int messageId) {
        return RongIMClient.getInstance().find(messageId);
    }
}
