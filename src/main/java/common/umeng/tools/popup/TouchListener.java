/*
 * Feeds every touch on the view it is attached to into the owner's gesture detector.
 */
package common.umeng.tools.popup;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final PopupView owner;

    TouchListener(PopupView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        // Returns true whatever the detector does, so the view keeps getting the rest of each
        // gesture, which the detector needs in order to see taps.
        return true;
    }
}
