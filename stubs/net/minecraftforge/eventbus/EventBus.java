// Stand-in for Forge's event bus: calls @SubscribeEvent methods in priority order until an event is cancelled.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {

    private record Listener(Object target, Method method, EventPriority priority) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        // Passing a Class here scans Class itself, while Forge's register treats a Class as the
        // source of static listeners.
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && method.getParameterCount() == 1) {
                listeners.add(new Listener(target, method, subscribe.priority()));
            }
        }

        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /**
     * Returns true when a listener cancelled the event.
     */
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            // Stops at the first cancellation, while Forge still calls listeners marked
            // receiveCanceled.
            if (event.isCanceled()) {
                break;
            }

            if (listener.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.method().invoke(listener.target(), event);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        return event.isCanceled();
    }
}
