/*
 * Callbacks for back, single tap, double tap and end events of a popup view, each taking no
 * arguments.
 */
package common.umeng.tools.popup;

public interface GestureCallback {
    void onBack();

    void onSingleTap();

    void onDoubleTap();

    void onEnd();
}
