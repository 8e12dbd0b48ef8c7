/*
 * Checks the WebChromeClient and WebViewClient built by WebViewHelper by calling their callbacks
 * directly and logging, as strings in events, what reaches the test's listeners. One test checks
 * that JavaScript dialogs are left to the WebView only when the config holds an activity. One
 * checks that the geolocation prompt is an AlertDialog whose three buttons map to grants. One
 * checks that chrome and page events reach the listeners in order while SSL errors are cancelled.
 */
package common.umeng.tools.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.umeng.tools.net.handler.BaseShareHandler;
import common.umeng.tools.webview.callback.UrlLoadingListener;
import common.umeng.tools.webview.callback.WebChromeListener;
import common.umeng.tools.webview2.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chrome and page clients WebViewHelper builds for the dialog's web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewClientsTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with an empty
	 * list; expectations compare its toString.
	 */
	private final List<String> events = new ArrayList<String>();

	private final GeolocationPermissions.Callback geo = new GeolocationPermissions.Callback() {
		@Override
		public void invoke(String origin, boolean allow, boolean retain) {
			events.add(origin + " " + allow + " " + retain);
		}
	};

	/**
	 * Passing null builds a config with no activity behind its holder, which the tests use for the
	 * no-activity case; the chrome listener logs progress and titles into events.
	 */
	private DialogConfig config(Activity activity) {
		DialogConfig config = new DialogConfig();
		config.setActivityHolder(new BaseShareHandler(activity, null, null));
		config.setChromeListener(new WebChromeListener() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				events.add("progress " + newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				events.add("title " + title);
			}
		});
		return config;
	}

	@Test
	public void jsDialogsNeedAnActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView view = new WebView(activity);
		for (Activity holder : new Activity[] {activity, null}) {
			WebChromeClient chrome = WebViewHelper.createChromeClient(activity, config(holder));
			JsResult alert = new JsResult(null);
			JsResult confirm = new JsResult(null);
			JsPromptResult prompt = new JsPromptResult(null);
			// With the activity the page's dialogs take the default handling; without, they are cancelled.
			boolean cancelled = holder == null;
			// A true return tells the WebView the client dealt with the dialog itself, so the
			// WebView shows none; false leaves the dialog to the WebView.
			assertEquals(cancelled, chrome.onJsAlert(view, "u", "m", alert));
			assertEquals(cancelled, chrome.onJsConfirm(view, "u", "m", confirm));
			assertEquals(cancelled, chrome.onJsPrompt(view, "u", "m", "d", prompt));
			for (JsResult r : new JsResult[] {alert, confirm, prompt}) {
				assertEquals(cancelled, shadowOf(r).wasCancelled());
			}
		}
	}

	@Test
	public void geolocationAsksOnTheActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebChromeClient chrome = WebViewHelper.createChromeClient(activity, config(activity));
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
				DialogInterface.BUTTON_NEGATIVE};
		// The expected list traces each click: positive gives allow true and retain false, neutral
		// gives both true, negative gives both false.
		for (int button : buttons) {
			chrome.onGeolocationPermissionsShowPrompt("http://o", geo);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			// The prompt dialog is titled with the requesting origin.
			assertEquals("http://o", shadowOf(ask).getTitle().toString());
			ask.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(ask.isShowing());
		}
		// With no activity the request is denied and not retained at once, since no looper idle
		// runs before the list is checked.
		WebViewHelper.createChromeClient(activity, config(null)).onGeolocationPermissionsShowPrompt("http://p", geo);
		assertEquals("[http://o true false, http://o true true, http://o false false, http://p false false]",
				events.toString());
	}

	@Test
	public void eventsAreForwardedAndSslErrorsRefused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView view = new WebView(activity);
		WebChromeClient chrome = WebViewHelper.createChromeClient(activity, config(activity));
		chrome.onProgressChanged(view, 40);
		chrome.onReceivedTitle(view, "T");

		WebViewClient client = WebViewHelper.createWebViewClient(new UrlLoadingListener() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				events.add("override " + url);
				return true;
			}

			@Override
			public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
				events.add("error " + errorCode);
			}

			@Override
			public void onPageFinished(WebView v, String url) {
				events.add("finished " + url);
			}

			@Override
			public void onPageStarted(WebView v, String url, Bitmap favicon) {
				events.add("started " + url);
			}
		});
		client.onPageStarted(view, "a", null);
		client.onPageFinished(view, "a");
		client.onReceivedError(view, -2, "d", "a");
		assertTrue(client.shouldOverrideUrlLoading(view, "b"));
		// The SslError argument is null; the handler only logs which of its two methods the client
		// calls.
		client.onReceivedSslError(view, new SslErrorHandler() {
			@Override
			public void proceed() {
				events.add("proceed");
			}

			@Override
			public void cancel() {
				events.add("cancel");
			}
		}, null);
		// The trailing cancel, with no proceed, shows the SSL error was refused; the first two
		// entries show progress and title reached the config's listener.
		assertEquals("[progress 40, title T, started a, finished a, error -2, override b, cancel]", events.toString());
		// Without a listener the web view loads the URL itself.
		assertFalse(WebViewHelper.createWebViewClient(null).shouldOverrideUrlLoading(view, "c"));
		// The adapter built straight from a null listener answers the same way.
		assertFalse(WebViewClientAdapter.create(null).shouldOverrideUrlLoading(view, "c"));
	}
}
