package common.umeng.tools.sdk.core.bridge.model;

/**
 * The page's callback for a task: id, key and function name.
 */
public class CallbackInfo {
    private long id;
    private String key;
    private String name;

    public CallbackInfo(long id, String key, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }
}
