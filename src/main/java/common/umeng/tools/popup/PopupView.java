package common.umeng.tools.popup;

import android.view.GestureDetector;
import android.view.View;

/**
 * Holds the popup's content view, its gesture detector and the callback the taps go to.
 */
public class PopupView {
    View contentView;
    GestureDetector gestureDetector;
    GestureCallback gestureCallback;
}
