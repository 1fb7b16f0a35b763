/* Stand-in for the RongCloud IMKit (io.rong.imkit.model.ProviderTag): names the body type an item
 * provider draws and how its row is laid out. Read by reflection. */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Show the sender above the body. */
    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;

    /** Prefix the sender's name to the summary. */
    boolean showSummaryWithName() default true;
}
