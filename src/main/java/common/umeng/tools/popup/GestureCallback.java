package common.umeng.tools.popup;

public interface GestureCallback {
    void onStart2();

    void onSingleTap();

    void onDoubleTap();

    void onEnd();
}
