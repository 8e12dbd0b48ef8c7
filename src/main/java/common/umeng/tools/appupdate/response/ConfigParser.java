package common.umeng.tools.appupdate.response;

import org.json.JSONObject;

public abstract class ConfigParser {
    protected abstract UpdateConfig createConfig();

    // Returns the current config unless a freshly created one accepts the JSON.
    final UpdateConfig parseConfig(JSONObject json, UpdateConfig current) {
        if (json != null) {
            try {
                UpdateConfig createdConfig = createConfig();
                if (createdConfig.fromJson(json)) {
                    current = createdConfig;
                }
            } catch (Throwable th) {
            }
        }
        return current;
    }
}
