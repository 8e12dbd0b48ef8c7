/*
 * Turns gestures from the owner's detector into calls on the owner's gesture callback. The
 * callback is read fresh on each event, so it may be null or may change between events. A double
 * tap counts only when the second tap's down and up positions stay close. A single tap counts only
 * once the detector has ruled out a double tap. Callback exceptions are swallowed, and all other
 * gestures fall through to the default handling.
 */
package common.umeng.tools.popup;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards detected single and double taps to the owner's callback; onBack and onEnd are not
 * called from here.
 */
class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        final PopupView owner;

        /**
         * Position of the last ACTION_DOWN seen in a double-tap event. It is kept between calls
         * because the down and the up arrive as separate events.
         */
        private float downX = 0;
        private float downY = 0;

        /**
         * Position of the last ACTION_UP, written just before the distance check reads it.
         */
        private float upX = 0;
        private float upY = 0;

        TapGestureListener(PopupView popup) {
            this.owner = popup;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Only DOWN and UP are recorded; MOVE events during the second tap leave these fields
            // alone. Example: a down at (100, 50) and an up at (110, 80) give an x gap of 10,
            // which passes, and a y gap of 30, which fails, so no callback fires.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = e.getX();
                    upY = e.getY();
                    break;
            }

            // Runs once, on the second tap's ACTION_UP. It compares that tap's down and up; both
            // axes must be under 25 px.
            if (e.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(downX - upX) < 25 && Math.abs(downY - upY) < 25) {
                if (owner.gestureCallback != null) {
                    try {
                        owner.gestureCallback.onDoubleTap();
                    } catch (Throwable ex) {
                        // swallow
                    }
                }
            }
            // Returning false leaves the event unconsumed by this listener.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        /**
         * The detector calls this only after the double-tap timeout passes without a second tap,
         * so a double tap never also fires onSingleTap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (owner.gestureCallback != null) {
                try {
                    owner.gestureCallback.onSingleTap();
                } catch (Throwable ex) {
                    // swallow
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }
