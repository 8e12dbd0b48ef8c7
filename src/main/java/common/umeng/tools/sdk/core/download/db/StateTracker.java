package common.umeng.tools.sdk.core.download.db;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory state codes per package key (3: cache flag, 13: notify flag).
 */
public final class StateTracker {
    private static StateTracker instance;
    private final Map states = new HashMap();

    private StateTracker() {
    }

    public static synchronized StateTracker getInstance() {
        if (instance == null) {
            instance = new StateTracker();
        }
        return instance;
    }

    public synchronized void updateState(String packageKey, int code, int value) {
        Map codes = (Map) this.states.get(packageKey);
        if (codes == null) {
            codes = new HashMap();
            this.states.put(packageKey, codes);
        }
        codes.put(Integer.valueOf(code), Integer.valueOf(value));
    }
}
