/*
 * Checks that AnimatedPopup shows the given view in a popup window with a 420 ms alpha fade-in.
 * Also checks that TapGestureListener reports each double tap to the popup's gesture callback
 * once, even though each second tap delivers three events.
 */
package common.umeng.tools.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedPopupTest {
	@Test
	public void showsTheViewFadingIn() {
		// setup() runs the activity through create, start and resume, so it has a window for the
		// popup to attach to.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView view = new TextView(activity);
		AnimatedPopup.create(activity, view, 7).show();
		// Robolectric tracks the latest popup window the application showed, which is the one just
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(view, popup.getContentView());
		assertTrue(view.getAnimation() instanceof AlphaAnimation);
		assertEquals(420, view.getAnimation().getDuration());
	}

	@Test
	public void eachDoubleTapIsReportedOnce() {
		final int[] taps = {0};
		PopupView popup = new PopupView();
		popup.gestureCallback = new GestureCallback() {
			public void onBack() {}
			public void onSingleTap() {}
			public void onDoubleTap() { taps[0]++; }
			public void onEnd() {}
		};
		TapGestureListener listener = new TapGestureListener(popup);
		// Two double taps at the same place; each second tap delivers down, move and up.
		for (int gesture = 0; gesture < 2; gesture++) {
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
				// Every event has time 0, position (100, 100) and no meta state, so only the
				// action differs.
				listener.onDoubleTapEvent(MotionEvent.obtain(0, 0, action, 100, 100, 0));
			}
		}
		// Six events over two gestures must yield exactly two callbacks.
		assertEquals(2, taps[0]);
	}
}
