package common.umeng.tools.popup;

public interface GestureCallback {
    void onStart();

    void onSingleTap();

    void onDoubleTap();

    void onEnd();
}
