/*
 * Checks ClosableWebDialog both as DialogShowTask shows it and as ClosableWebDialog.create builds
 * it, on a Robolectric activity. The helpers search the dialog window's decor view in pre-order,
 * for the last view of a type or the first TextView starting with given text, and the page is
 * driven through its shadow's WebViewClient. Covered are the loading label, the error view's
 * buttons, the close button and its corner from setStatus, posting an encoded value, closing by
 * back or outside touch, and window size and gravity from the config.
 */
package common.umeng.tools.webview2.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import common.umeng.tools.popup.CloseButtonView;
import common.umeng.tools.stats.model.AdaptiveConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The closable web dialog over an Activity, started as the game starts it. */
@RunWith(RobolectricTestRunner.class)
public class ClosableWebDialogTest {
	/**
	 * Port 1 is never contacted: Robolectric's WebView shadow records a loaded URL without
	 * fetching it.
	 */
	static final String URL = "http://127.0.0.1:1/ad.html";
	private Activity activity;

	/**
	 * Active only for the test that names it in its Config annotation; it records the last postUrl
	 * call in static fields, which that test reads without a handle on the shadow and resets
	 * before showing the dialog.
	 */
	@Implements(WebView.class)
	public static class PostShadow extends ShadowWebView {
		static String url;
		static byte[] body;

		@Implementation
		protected void postUrl(String u, byte[] b) {
			url = u;
			body = b;
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pre-order walk adding every view of the type, the root first.
	 */
	static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			find(((ViewGroup) v).getChildAt(i), type, out);
		}
		return out;
	}

	static <T extends View> T last(ClosableWebDialog d, Class<T> type) {
		List<T> all = find(d.getWindow().getDecorView(), type, new ArrayList<T>());
		// Null when the dialog has no view of the type, which the corner test relies on for status
		// 0.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/**
	 * First TextView in pre-order whose text starts with prefix, or null.
	 */
	static View withText(ClosableWebDialog d, String prefix) {
		for (TextView t : find(d.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
			if (t.getText().toString().startsWith(prefix)) {
				return t;
			}
		}
		return null;
	}

	private ClosableWebDialog show(AdaptiveConfig cfg) {
		// The idle runs what the task left on the main looper before the newest dialog is taken as
		// the one just shown.
		activity.runOnUiThread(new DialogShowTask(activity, cfg));
		idle();
		return (ClosableWebDialog) ShadowDialog.getLatestDialog();
	}

	private static AdaptiveConfig config(int corner) {
		AdaptiveConfig cfg = new AdaptiveConfig(0, 0);
		cfg.setEndpoint(URL);
		// The corner goes into setStatus; 1 to 4 place the close button and 0 leaves it out.
		cfg.setStatus(corner);
		return cfg;
	}

	@Test
	public void showsThePageWithLoadingLabelErrorViewAndCloseButton() throws Exception {
		ClosableWebDialog d = show(config(3));
		assertTrue(d.isShowing());
		WebView page = last(d, WebView.class);
		assertEquals(URL, shadowOf(page).getLastLoadedUrl());

		// The loading label counts up while the page loads.
		shadowOf(page).getWebViewClient().onPageStarted(page, URL, null);
		TextView label = (TextView) withText(d, "加载中");
		// Idles for up to 10 seconds until the label leaves 0%; the pattern below then accepts 1%
		// to 99%, never 0% or 100%.
		for (long end = System.currentTimeMillis() + 10000; label.getText().toString().equals("加载中 0%")
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
		}
		assertTrue(label.getText().toString().matches("加载中 [1-9][0-9]?%"));
		shadowOf(page).getWebViewClient().onPageFinished(page, URL);
		// Finishing the load hides the label's parent, not just the label.
		assertEquals(View.GONE, ((View) label.getParent()).getVisibility());

		// A failed page shows the error view; Reload reloads, Settings opens the network settings.
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "failed", URL);
		// An error hides the page itself until Reload brings it back.
		assertEquals(View.GONE, page.getVisibility());
		assertTrue(withText(d, "网页加载失败").isShown());
		withText(d, "网络设置").performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		withText(d, "重新加载").performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());
		assertEquals(View.VISIBLE, page.getVisibility());
		assertFalse(withText(d, "网页加载失败").isShown());

		last(d, CloseButtonView.class).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	@Config(shadows = PostShadow.class)
	public void postsTheEncodedValue() {
		AdaptiveConfig cfg = config(0);
		cfg.setEncodedValue("a=1&b=2");
		PostShadow.url = null;
		ClosableWebDialog d = show(cfg);
		// With an encoded value the page is posted to: postUrl gets the URL and the value's bytes,
		// and loadUrl is never called, so the last loaded URL stays null.
		assertEquals(URL, PostShadow.url);
		assertEquals("a=1&b=2", new String(PostShadow.body));
		assertNull(shadowOf(last(d, WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void backStepsThroughHistoryThenCloses() {
		ClosableWebDialog d = show(config(0));
		WebView page = last(d, WebView.class);
		// With history, back steps the page back once and keeps the dialog open.
		shadowOf(page).setCanGoBack(true);
		d.onBack();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertTrue(d.isShowing());
		shadowOf(page).setCanGoBack(false);
		// While the page can still scroll up, back does nothing.
		page.scrollTo(0, 50);
		d.onBackPressed();
		assertTrue(d.isShowing());
		page.scrollTo(0, 0);
		d.onBackPressed();
		assertFalse(d.isShowing());
	}

	@Test
	public void closesOnOutsideTouch() {
		ClosableWebDialog d = show(config(1));
		// A lone ACTION_OUTSIDE event, with no down or up, is enough to dismiss.
		d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(d.isShowing());
	}

	@Test
	public void closeButtonCorners() {
		// Indexed by corner: 1 top left, 2 bottom left, 3 top right, 4 bottom right; index 0 is
		// unused since status 0 has no button.
		int[] gravity = {0, Gravity.TOP | Gravity.LEFT, Gravity.BOTTOM | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
				Gravity.BOTTOM | Gravity.RIGHT};
		for (int corner = 1; corner <= 4; corner++) {
			CloseButtonView b = last(ClosableWebDialog.create(activity, config(corner)), CloseButtonView.class);
			assertEquals(gravity[corner], ((FrameLayout.LayoutParams) b.getLayoutParams()).gravity);
			assertEquals(View.VISIBLE, b.getVisibility());
		}
		assertNull(last(ClosableWebDialog.create(activity, config(0)), CloseButtonView.class));
	}

	@Test
	public void sizeAndPositionFromTheConfig() {
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// pad is 16 dp in pixels, rounded; at density 2 it is 32.
		int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
		AdaptiveConfig cfg = config(0);
		cfg.setLandscapeWidth(100);
		cfg.setLandscapeHeight(h * 2);
		cfg.setPortraitWidth(10);
		// On a portrait screen width is min(100, w − pad) + pad and height is min(2h, h − pad) +
		// pad = h, the full screen height. The value given to setPortraitWidth comes out as the x
		// offset from the left edge.
		WindowManager.LayoutParams lp = ClosableWebDialog.create(activity, cfg).getWindow().getAttributes();
		// Swapped in landscape; padded by 16dp, then clamped to the screen.
		assertEquals(Math.min(w > h ? h * 2 : 100, w - pad) + pad, lp.width);
		assertEquals(Math.min(w > h ? 100 : h * 2, h - pad) + pad, lp.height);
		assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, lp.gravity);
		assertEquals(10, lp.x);

		cfg = config(0);
		cfg.setWidthRatio(0.5);
		cfg.setHeightRatio(0.25);
		cfg.setPortraitHeight(20);
		lp = ClosableWebDialog.create(activity, cfg).getWindow().getAttributes();
		// Ratios scale the screen size and are truncated: on a 320 px wide screen 0.5 gives 160,
		// plus pad. The 20 given to setPortraitHeight becomes the y offset from the top.
		assertEquals((int) (w * 0.5) + pad, lp.width);
		assertEquals((int) (h * 0.25) + pad, lp.height);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, lp.gravity);
		assertEquals(20, lp.y);
	}
}
