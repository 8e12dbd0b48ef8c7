package common.umeng.tools.popup.event;

public interface PopupEventListener {
    void onEvent(PopupEvent event);
}
