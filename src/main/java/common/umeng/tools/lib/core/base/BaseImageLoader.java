package common.umeng.tools.lib.core.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of listeners. Listeners may be added from any thread while others iterate; none is ever
 * removed.
 */
public class BaseImageLoader {

    private CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public void addListener(Object listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public List getListeners() {
        return listeners;
    }
}
