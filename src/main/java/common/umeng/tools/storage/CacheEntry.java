/*
 * Package-private row holder with an id, text content, numeric type, time in ms and version
 * string; the report builder fills content, time, type and version and leaves id at its default 0.
 */
package common.umeng.tools.storage;

/**
 * One row of CacheDatabase; an id of 0 or less marks an unsaved entry.
 */
class CacheEntry {
    private int id;
    private String content;
    private int type;
    private long time;
    private String version;

    CacheEntry() {
    }

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    String getContent() {
        return content;
    }

    void setContent(String content) {
        this.content = content;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    long getTime() {
        return time;
    }

    void setTime(long time) {
        this.time = time;
    }

    String getVersion() {
        return version;
    }

    void setVersion(String version) {
        this.version = version;
    }
}
