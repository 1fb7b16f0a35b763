/* Stand-in for the RongCloud IM SDK (io.rong.imlib.MessageTag): names a message type on the wire
 * and says whether its messages are kept in the local store. Read by reflection. */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Neither stored nor counted. */
    int NONE = 0;
    /** Kept in the local store. */
    int ISPERSISTED = 1;
    /** Kept and counted as unread (includes ISPERSISTED). */
    int ISCOUNTED = 3;

    String value();

    int flag();
}
