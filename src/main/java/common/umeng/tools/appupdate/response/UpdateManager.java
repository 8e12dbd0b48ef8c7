/*
 * Wraps an EncryptedStore backed by CacheProvider's primary cache to load, save and probe
 * UpdateResponse entries. getInstance lazily builds one shared instance and returns null if
 * construction throws. createResponse returns a response only when the store can fill it. hasCache
 * looks up the same digest that UpdateResponse uses as its item key.
 */
package common.umeng.tools.appupdate.response;

import android.content.Context;

import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.sdk.util.storage.EncryptedStore;
import common.umeng.tools.appupdate.cache.CacheProvider;

public class UpdateManager extends EncryptedStore {
    private static UpdateManager instance;

    public UpdateManager(Context context) {
        super(context, "", CacheProvider.getPrimaryCache(context), 0);
    }

    public static synchronized UpdateManager getInstance(Context context) {
        try {
            if (instance == null) {
                instance = new UpdateManager(context);
            }
        } catch (Throwable th) {
        }
        return instance;
    }

    // Returns the response only if it could be loaded from the cache.
    public UpdateResponse createResponse(Context context, String appKey, ConfigParser parser) {
        try {
            UpdateResponse updateResponse = new UpdateResponse(appKey, parser);
            // load is expected to feed the stored string to UpdateResponse.loadValue, which
            // rejects entries whose stored key belongs to a different app.
            if (load(updateResponse)) {
                return updateResponse;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    public boolean saveResponse(Context context, UpdateResponse updateResponse) {
        return save(updateResponse);
    }

    public boolean hasCache(String appKey) {
        // The digest must match UpdateResponse.itemKey, which is built with the same DigestUtil
        // call on the sanitized key.
        return contains(DigestUtil.digest(appKey));
    }
}
