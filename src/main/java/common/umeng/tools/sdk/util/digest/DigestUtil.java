/*
 * Computes MD5 digests, of a string's UTF-8 bytes or of a file's contents, and renders them as
 * lowercase hex through one shared helper; verify compares a file's hex digest with an expected
 * checksum.
 */
package common.umeng.tools.sdk.util.digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class DigestUtil {
    private DigestUtil() {
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters; null for null.
     */
    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the file exists and its MD5 equals the checksum, ignoring case.
     */
    public static boolean verify(File file, String checksum) {
        if (file == null || checksum == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is hashed in 8192-byte chunks, so memory use doesn't grow with file size.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest()).equalsIgnoreCase(checksum);
        } catch (Exception e) {
            return false;
        } finally {
            // The stream is closed on every path, including when reading fails; a failure to close
            // is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two digits, high nibble first: byte 0x0A gives "0a", and -1 (0xFF)
            // gives "ff" because of the masks.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
