package common.umeng.tools.icons;

/**
 * Texts of the web view's loading label and error view.
 */
public final class ConfigDefaults {

    public static String getErrorMessage() {
        return "网页加载失败";
    }

    public static String getLoadingLabel() {
        return "加载中";
    }

    public static String getReloadLabel() {
        return "重新加载";
    }

    public static String getSettingsLabel() {
        return "网络设置";
    }
}
