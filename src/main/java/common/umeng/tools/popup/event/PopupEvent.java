package common.umeng.tools.popup.event;

public class PopupEvent {
    public PopupEvent() {
    }
}
