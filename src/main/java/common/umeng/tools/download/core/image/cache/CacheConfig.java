package common.umeng.tools.download.core.image.cache;

import common.umeng.tools.sdk.util.digest.DigestUtil;

import java.io.File;

/**
 * A cache directory. The files it names need not exist yet: they are download targets.
 */
public class CacheConfig {

    private File directory;

    public CacheConfig(File directory) {
        this.directory = directory;
    }

    public File getFile(String name) {
        if (name == null) {
            return null;
        }
        return new File(directory, name);
    }

    public File fileFor(String url) {
        if (url == null) {
            return null;
        }
        return getFile(DigestUtil.digest(url));
    }
}
