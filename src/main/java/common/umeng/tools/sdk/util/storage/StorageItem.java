package common.umeng.tools.sdk.util.storage;

/**
 * An item an EncryptedStore saves and loads; itemTimestamp is the time to keep it in ms (0 or less:
 * kept for ever).
 */
public interface StorageItem {
    boolean loadValue(String value);

    String itemValue();

    long itemTimestamp();

    String itemKey();
}
