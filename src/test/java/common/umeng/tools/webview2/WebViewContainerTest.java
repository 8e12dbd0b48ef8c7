/*
 * Builds a WebViewContainer with flag 0x20 whose event listener logs and reloads, finds the
 * PullRefreshWebView among its root's children and drives it with drags. Reload counts on the
 * shadow WebView show which drags fired a refresh: only one longer than a quarter of the laid-out
 * height, made while no refresh is running and with the page scrolled to the top.
 */
package common.umeng.tools.webview2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import common.umeng.tools.popup.event.PopupEvent;
import common.umeng.tools.popup.event.PopupEventListener;
import common.umeng.tools.sdk.ui.net.listener.PageListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The embeddable web panel with pull-to-refresh (flag 0x20). */
@RunWith(RobolectricTestRunner.class)
public class WebViewContainerTest {
	private final List<String> events = new ArrayList<String>();
	private WebViewContainer container;

	/**
	 * One gesture at x 10: down at from, a single move to to, then up there.
	 */
	private static void drag(View v, float from, float to) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void pullToRefreshReloadsThePage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new WebViewContainer(activity, null, 0x20, new PageListener() {
			@Override
			public void onReceivedTitle(String title) {
				events.add("title " + title);
			}
		}, null, null, 0, null, new PopupEventListener() {
			@Override
			public void onEvent(PopupEvent event) {
				// As the dialog does: any event reloads the page.
				events.add("refresh");
				container.reload();
			}
		});
		ViewGroup root = (ViewGroup) container.getCurrentView();
		assertEquals(3, root.getChildCount()); // the refresh view, the loading label and the error view
		PullRefreshWebView pull = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			// Keeps the last direct child that is a PullRefreshWebView; with none, the next line
			// fails with a NullPointerException.
			pull = root.getChildAt(i) instanceof PullRefreshWebView ? (PullRefreshWebView) root.getChildAt(i) : pull;
		}
		ExtendedWebView page = (ExtendedWebView) pull.getRefreshableView();
		assertEquals(View.GONE, pull.getVisibility());
		container.loadUrl("http://127.0.0.1:1/p");
		assertEquals(View.VISIBLE, pull.getVisibility());
		assertEquals("http://127.0.0.1:1/p", shadowOf(page).getLastLoadedUrl());
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		// Layout gives the pull view its 400 px height, against which drag distance is measured.
		root.layout(0, 0, 320, 400);

		drag(pull, 10, 100); // not more than a quarter of the height
		// 150 − 10 = 140 px is more than a quarter of 400 (100 px), so this drag fires the event
		// and the listener reloads; the first drag moved only 90 px.
		drag(pull, 10, 150);
		assertEquals(1, shadowOf(page).getReloadInvocations());
		drag(pull, 10, 150); // still refreshing
		// Finishing the page ends the refresh, so the next drags are judged afresh.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:1/p");
		page.scrollTo(0, 30); // not at the top
		drag(pull, 10, 150);
		page.scrollTo(0, 0);
		drag(pull, 10, 150);
		assertEquals(2, shadowOf(page).getReloadInvocations());

		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "T");
		// The title from the chrome client reaches the PageListener, after the two refreshes.
		assertEquals("[refresh, refresh, title T]", events.toString());
	}
}
