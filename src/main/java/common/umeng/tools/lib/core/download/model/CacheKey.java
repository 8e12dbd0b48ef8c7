package common.umeng.tools.lib.core.download.model;

import java.io.File;

/**
 * One download: the url, its target file and the temp file beside it. Keys compare by url only,
 * so a new key for the same url finds the stored task and the cached bitmap.
 */
public class CacheKey {

    private String url;
    private String referer;
    private File file;
    private File tempFile;

    public CacheKey(String url) {
        this(url, null);
    }

    public CacheKey(String url, String referer) {
        this.url = url;
        this.referer = referer;
    }

    public boolean isValid() {
        return url != null && url.trim().length() > 0;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getTempFile() {
        return tempFile;
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    /**
     * Nothing sets a checksum or a length, so both stay unset.
     */
    public String getChecksum() {
        return null;
    }

    public long getLength() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        String other = ((CacheKey) o).url;
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
