package common.umeng.tools.listener;

public interface CloseListener {
    void onClose();
}
