/*
 * Single-method callback that is handed a title string.
 */
package common.umeng.tools.sdk.ui.net.listener;

public interface PageListener {
    void onReceivedTitle(String title);
}
