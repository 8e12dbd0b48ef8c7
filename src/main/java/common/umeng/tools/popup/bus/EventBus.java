package common.umeng.tools.popup.bus;

import common.umeng.tools.popup.event.PopupEventListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps registered listeners weakly, so a registered dialog can still be collected.
 */
public final class EventBus {

    private static EventBus instance;

    private final Set<PopupEventListener> listeners = Collections
            .newSetFromMap(new WeakHashMap<PopupEventListener, Boolean>());

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(PopupEventListener listener) {
        listeners.add(listener);
    }
}
