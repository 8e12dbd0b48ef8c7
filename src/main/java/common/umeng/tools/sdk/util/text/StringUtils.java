package common.umeng.tools.sdk.util.text;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Trims the text; null and blank text give null.
     */
    public static String sanitize(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        return s.length() == 0 ? null : s;
    }

    // The prefix is a blanked constant.
    public static String getPrefix() {
        return "";
    }

    public static String scriptPrefix() {
        return "javascript:";
    }
}
