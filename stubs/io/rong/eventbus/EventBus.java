/* Stand-in for the RongCloud IM SDK's event bus (io.rong.eventbus.EventBus): post(event) calls each
 * registered subscriber's public onEvent(T) on the posting thread and onEventMainThread(T) on the
 * main looper, for every T the event is an instance of. */
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus defaultBus = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return defaultBus;
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void register(Object subscriber) {
        // Registering the same subscriber twice is ignored here, while greenrobot EventBus, which
        // the SDK's bus repackages, throws.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object s : subscribers) {
            for (final Method m : s.getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(event)) continue;
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m.setAccessible(true);
                            if (subscribers.contains(s)) m.invoke(s, event);
                        } catch (Exception e) {
                            // A subscriber's exception is rethrown here, while greenrobot EventBus
                            // logs it and posts a SubscriberExceptionEvent.
                            throw new RuntimeException(e);
                        }
                    }
                };
                if (m.getName().equals("onEvent")) {
                    call.run();
                } else if (m.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) call.run();
                    else new Handler(Looper.getMainLooper()).post(call);
                }
            }
        }
    }
}
