// Stand-in of Forge's event bus library: a class here, where Forge has an interface and its
// implementation.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IEventBus {
    private final Set<Object> targets = new HashSet<>();
    private final List<Method> listeners = new ArrayList<>();

    /** Subscribes the static @SubscribeEvent methods of a class; a second registration is ignored. */
    public void register(Object target) {
        if (!targets.add(target)) {
            return;
        }
        for (Method method : ((Class<?>) target).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                listeners.add(method);
            }
        }
    }

    /** Calls each listener whose one parameter takes the event. */
    public void post(Object event) {
        for (Method listener : listeners) {
            if (listener.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
