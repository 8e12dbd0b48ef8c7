/*
 * Popup lifecycle notifications for open, show, hide, dismiss and a close button click, each
 * taking no arguments.
 */
package common.umeng.tools.popup;

public interface PopupCallback {
    void onOpen();

    void onShow();

    void onHide();

    void onDismiss();

    void onCloseClick();
}
