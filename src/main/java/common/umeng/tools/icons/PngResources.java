package common.umeng.tools.icons;

/**
 * Embedded icons. None is embedded, so users fall back to a platform icon.
 */
public final class PngResources {

    public static byte[] getCloseIconPng() {
        return null;
    }
}
