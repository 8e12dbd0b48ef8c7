/*
 * Holds one app's update response and turns it to and from a JSON string for the store, keyed by a
 * digest of the sanitized app key. itemValue encodes the app key, title and download URL through
 * CacheFileNamer and writes the other fields as they are. loadValue checks that the decoded stored
 * key equals this instance's key before it restores anything. Each field is then restored in its
 * own try block, so one bad field is skipped while the rest still load. The optional ConfigParser
 * rebuilds the nested config.
 */
package common.umeng.tools.appupdate.response;

import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.sdk.util.storage.StorageItem;
import common.umeng.tools.sdk.util.common.JsonUtil;
import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.core.codec.text.CacheFileNamer;
import common.umeng.tools.stats.model.ActionRecord;

import org.json.JSONObject;

public class UpdateResponse implements StorageItem {
    private String releaseNote;
    private String title;
    private String downloadUrl;
    private long updateTime;
    private String webUrl;
    private String checksum;
    private String keyDigest;
    private String appKey;
    private boolean forceUpdate = false;
    /**
     * No setter changes this value; itemTimestamp returns it as is.
     */
    private long cacheTimeout = 480000;
    /**
     * loadValue passes the current value as the fallback for enabled, forceUpdate, updateTime and
     * webUrl, so these keep their values when the JSON lacks them.
     */
    private boolean enabled = true;
    private UpdateConfig config;
    private ActionRecord patchInfo;
    private long delay = 0;
    /**
     * When this is null, loadValue never rebuilds the config from JSON.
     */
    private ConfigParser parser;

    public UpdateResponse(String appKey, ConfigParser parser) {
        String normalized = StringUtils.sanitize(appKey);
        if (normalized == null) {
            // The key must survive sanitizing; otherwise construction fails, so every instance has
            // a non-null key and key digest.
            throw new NullPointerException("");
        }
        this.appKey = normalized;
        // Computed once here and returned by itemKey, so a later change to appKey would not move
        // the storage slot.
        this.keyDigest = DigestUtil.digest(this.appKey);
        this.parser = parser;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPatchInfo(ActionRecord actionRecord) {
        this.patchInfo = actionRecord;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setConfig(UpdateConfig config) {
        this.config = config;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    // Only accepts cached data whose decoded key matches this app key.
    @Override
    public boolean loadValue(String value) {
        // Stays false unless the stored key matches, and once it does, failures in single fields
        // no longer change the result.
        boolean restored = false;
        try {
            JSONObject json = JsonUtil.parse(value);
            if (json != null) {
                String encodedKey = JsonUtil.optString(json, "", null);
                if (encodedKey != null) {
                    String decodedKey = CacheFileNamer.decode(encodedKey, "");
                    // A key from another app returns false and leaves every field untouched.
                    if (decodedKey != null && decodedKey.equals(this.appKey)) {
                        try {
                            String encodedTitle = JsonUtil.optString(json, "", null);
                            if (encodedTitle != null) {
                                String decodedTitle = CacheFileNamer.decode(encodedTitle, "");
                                if (decodedTitle != null) {
                                    // Going through setTitle means a decoded title that is blank
                                    // becomes null.
                                    setTitle(decodedTitle);
                                }
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            String encodedUrl = JsonUtil.optString(json, "", null);
                            if (encodedUrl != null) {
                                String decodedUrl = CacheFileNamer.decode(encodedUrl, "");
                                if (decodedUrl != null) {
                                    this.downloadUrl = decodedUrl;
                                }
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            // The web URL is stored as plain text, unlike the title and download
                            // URL, so it is read back without decoding.
                            this.webUrl = JsonUtil.optString(json, "", this.webUrl);
                        } catch (Throwable th) {
                        }
                        try {
                            this.forceUpdate = JsonUtil.optBoolean(json, "", this.forceUpdate);
                        } catch (Throwable th) {
                        }
                        try {
                            this.enabled = JsonUtil.optBoolean(json, "", this.enabled);
                        } catch (Throwable th) {
                        }
                        try {
                            this.updateTime = JsonUtil.optLong(json, "", this.updateTime);
                        } catch (Throwable th) {
                        }
                        try {
                            // Release note and checksum fall back to null, and delay falls back to
                            // 0, so a missing key clears the current value instead of keeping it.
                            this.releaseNote = JsonUtil.optString(json, "", null);
                        } catch (Throwable th) {
                        }
                        try {
                            this.checksum = JsonUtil.optString(json, "", null);
                        } catch (Throwable th) {
                        }
                        try {
                            this.delay = JsonUtil.optLong(json, "", 0L);
                        } catch (Throwable th) {
                        }
                        try {
                            String action = JsonUtil.optString(json, "", null);
                            String label = JsonUtil.optString(json, "", null);
                            String target = JsonUtil.optString(json, "", null);
                            String extra = JsonUtil.optString(json, "", null);
                            ActionRecord actionRecord = new ActionRecord();
                            actionRecord.setAction(action);
                            actionRecord.setTarget(target);
                            actionRecord.setLabel(label);
                            actionRecord.setExtra(extra);
                            // The current patch info is replaced only by a valid record; otherwise
                            // the old one stays.
                            if (actionRecord.isValid()) {
                                this.patchInfo = actionRecord;
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            if (this.parser != null) {
                                JSONObject configJson = JsonUtil.optObject(json, "", null);
                                if (configJson != null) {
                                    // parseConfig keeps the existing config when the new one
                                    // rejects this JSON or cannot be created.
                                    this.config = this.parser.parseConfig(configJson, this.config);
                                }
                            }
                        } catch (Throwable th) {
                        }
                        // Reached once the key matches, even if some of the blocks above failed
                        // and left fields unchanged.
                        restored = true;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return restored;
    }

    public long getDelay() {
        return this.delay;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    // Blank titles are stored as null.
    public void setTitle(String title) {
        if (title != null) {
            title = title.trim();
            if (title.length() == 0) {
                title = null;
            }
        }
        this.title = title;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getReleaseNote() {
        return this.releaseNote;
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public UpdateConfig getConfig() {
        return this.config;
    }

    public ActionRecord getPatchInfo() {
        return this.patchInfo;
    }

    @Override
    public String itemValue() {
        try {
            JSONObject json = new JSONObject();
            // The app key is always written, so that loadValue can confirm ownership; the title
            // and URL are written only when they are non-null.
            json.put("", CacheFileNamer.encode(this.appKey, ""));
            if (this.title != null) {
                json.put("", CacheFileNamer.encode(this.title, ""));
            }
            if (this.downloadUrl != null) {
                json.put("", CacheFileNamer.encode(this.downloadUrl, ""));
            }
            if (this.webUrl != null) {
                json.put("", this.webUrl);
            }
            // forceUpdate, updateTime, enabled and delay are always written; a null checksum adds
            // no entry, because JSONObject.put with a null value removes the key.
            json.put("", this.forceUpdate);
            json.put("", this.updateTime);
            if (this.config != null) {
                try {
                    // If toJson throws or returns null, the config is left out, but the rest of
                    // the record is still saved.
                    JSONObject configJson = this.config.toJson();
                    if (configJson != null) {
                        json.put("", configJson);
                    }
                } catch (Throwable th) {
                }
            }
            // The same isValid check as in loadValue, so only a record that can be read back is
            // written.
            if (this.patchInfo != null && this.patchInfo.isValid()) {
                try {
                    json.put("", this.patchInfo.getAction());
                    json.put("", this.patchInfo.getLabel());
                    json.put("", this.patchInfo.getTarget());
                    json.put("", this.patchInfo.getExtra());
                } catch (Throwable th) {
                }
            }
            json.put("", this.enabled);
            json.put("", this.checksum);
            json.put("", this.delay);
            if (this.releaseNote != null) {
                json.put("", this.releaseNote);
            }
            return json.toString();
        } catch (Throwable th) {
            // Any failure while building the JSON yields null instead of a partial string.
            return null;
        }
    }

    @Override
    public long itemTimestamp() {
        return this.cacheTimeout;
    }

    @Override
    public String itemKey() {
        return this.keyDigest;
    }
}
