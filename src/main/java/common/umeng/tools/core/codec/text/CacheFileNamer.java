package common.umeng.tools.core.codec.text;

import android.util.Base64;

/**
 * XORs the UTF-8 text with the key's bytes and wraps it in Base64; an empty key leaves the bytes as
 * they are.
 */
public final class CacheFileNamer {
    private CacheFileNamer() {
    }

    public static String encode(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.encodeToString(xor(text.getBytes("UTF-8"), key), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decode(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            return new String(xor(Base64.decode(text, Base64.NO_WRAP), key), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] xor(byte[] data, String key) throws Exception {
        byte[] k = key == null ? new byte[0] : key.getBytes("UTF-8");
        if (k.length > 0) {
            for (int i = 0; i < data.length; i++) {
                data[i] ^= k[i % k.length];
            }
        }
        return data;
    }
}
