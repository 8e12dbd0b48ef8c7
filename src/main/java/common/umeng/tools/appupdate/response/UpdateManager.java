package common.umeng.tools.appupdate.response;

import android.content.Context;

import common.umeng.tools.core.base.security.DigestUtil;
import common.umeng.tools.core.base.storage.CacheRepository;
import common.umeng.tools.appupdate.cache.CacheProvider;

public class UpdateManager extends CacheRepository {
    private static UpdateManager instance;

    public UpdateManager(Context context) {
        super(context, "", CacheProvider.getPrimaryCache(context));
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
        return contains(DigestUtil.digest(appKey));
    }
}
