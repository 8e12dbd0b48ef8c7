/*
 * Config that writes itself to JSON and reports whether reading JSON succeeded.
 */
package common.umeng.tools.appupdate.response;

import org.json.JSONObject;

public interface UpdateConfig {
    JSONObject toJson();

    boolean fromJson(JSONObject json);
}
