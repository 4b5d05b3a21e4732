package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Stand-in for the host's event bus: {@link #register} finds the {@link Subscribe} methods of an
 * object (private ones too), {@link #post} calls those whose parameter takes the event, by descending
 * priority; a handler that throws is logged and the others still run.
 */
public class EventBus {
    private static final Logger LOG = Logger.getLogger(EventBus.class.getName());

    private final List<Handler> handlers = new ArrayList<>();

    public synchronized void register(Object subscriber) {
        for (Class<?> type = subscriber.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // A @Subscribe method without exactly one parameter is skipped here, whereas
                // RuneLite's bus throws.
                if (subscribe != null && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    handlers.add(new Handler(subscriber, method, subscribe.priority()));
                }
            }
        }
        handlers.sort(Comparator.comparingDouble((Handler h) -> h.priority).reversed());
    }

    public synchronized void unregister(Object subscriber) {
        handlers.removeIf(handler -> handler.subscriber == subscriber);
    }

    public void post(Object event) {
        List<Handler> current;
        synchronized (this) {
            current = new ArrayList<>(handlers);
        }
        for (Handler handler : current) {
            // Handlers taking a supertype of the event also run here, unlike RuneLite's bus, which
            // matches the event's exact class.
            if (!handler.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method.invoke(handler.subscriber, event);
            } catch (InvocationTargetException e) {
                LOG.warning(handler.method.getDeclaringClass().getSimpleName() + "." + handler.method.getName()
                    + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Handler {
        private final Object subscriber;
        private final Method method;
        private final float priority;

        private Handler(Object subscriber, Method method, float priority) {
            this.subscriber = subscriber;
            this.method = method;
            this.priority = priority;
        }
    }
}
