package common.umeng.tools.storage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BaseReportBuilder {
    protected Map params = new HashMap();

    // The params as JSON text cut to 1024 characters, the width of the content column.
    CacheEntry buildEntry(ReportContext context) {
        String content = new JSONObject(params).toString();
        if (content.length() > 1024) {
            content = content.substring(0, 1024);
        }
        CacheEntry entry = new CacheEntry();
        entry.setContent(content);
        entry.setTime(System.currentTimeMillis());
        entry.setType(0);
        entry.setVersion(null);
        return entry;
    }
}
