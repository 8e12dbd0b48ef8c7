/*
 * Runs AES in CBC mode with PKCS5 padding for both directions through one shared routine, which
 * builds a fresh Cipher on each call.
 */
package common.umeng.tools.sdk.util.storage;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding; null on any failure or null argument.
 */
public class DataCipher {
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) {
        if (data == null || key == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES takes a key of 16, 24 or 32 bytes and a 16-byte IV; other sizes make init throw,
            // which gives null.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Throwable e) {
            return null;
        }
    }
}
