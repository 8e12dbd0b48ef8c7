/*
 * Hosts a web view in a RelativeLayout together with a timed loading overlay and an error panel,
 * and serves as the view's client, chrome and URL-loading listener through the DialogConfig it
 * builds. A page start shows the overlay and starts a 30 ms Timer. A page finish or error hides
 * the overlay, and an error also swaps the web view out for the error panel until its reload
 * button is pressed. Load, post and reload calls can be parked in one PendingRequest. Client
 * events are forwarded to an optional WebViewClientListener.
 */
package common.umeng.tools.webview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import common.umeng.tools.sdk.core.bridge.ResultState;
import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.net.model.Selector;
import common.umeng.tools.sdk.ui.net.listener.PageListener;
import common.umeng.tools.icons.ConfigDefaults;
import common.umeng.tools.webview.callback.UrlLoadingListener;
import common.umeng.tools.webview.callback.WebChromeListener;
import common.umeng.tools.webview.callback.WebViewClientListener;
import common.umeng.tools.webview.callback.WebViewConfig;
import common.umeng.tools.webview.callback.WebViewWrapper;
import common.umeng.tools.webview2.dialog.DialogConfig;
import common.umeng.tools.popup.event.PopupEventListener;
import common.umeng.tools.sdk.util.helper.SettingsLauncher;
import common.umeng.tools.sdk.base.thread.TaskExecutor;

import java.util.Timer;

public class WebViewContainer implements View.OnClickListener, Executor, WebViewWrapper,
		WebChromeListener, UrlLoadingListener {

	private RelativeLayout container;

	private PopupEventListener refreshListener;
	private PullRefreshWebView refreshView;

	String currentUrl;
	boolean hasError = false;
	boolean pageLoading = false;
	boolean progressRunning = false;
	/**
	 * ProgressUpdater reads this on each tick to write the percentage label.
	 */
	LoadingView progressView;

	private Timer progressTimer;
	/**
	 * Message shown on the error panel; the errorText constructor argument goes to the
	 * DialogConfig instead.
	 */
	private String errorText = ConfigDefaults.getErrorMessage();
	private WebViewWrapper webView;
	private WebViewClientListener listener;
	private ErrorView errorView;
	private Context context;
	private boolean queueRequests = false;
	/**
	 * A single slot: a later deferred call overwrites url and type, so only the newest request
	 * survives.
	 */
	private PendingRequest pendingRequest;

	private boolean refreshing = false;

	private PageListener pageListener;

	public WebViewContainer(Context context, ShareHandler handler,
			int flags, PageListener pageListener, String errorText,
			String supportText, int screenType, Selector selector,
			PopupEventListener refreshListener) {
		this.context = context;
		this.pageListener = pageListener;

		container = new RelativeLayout(context);
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		DialogConfig config = new DialogConfig();
		config.setOrientation(flags);
		config.setListener(this);
		config.setChromeListener(this);
		config.setUrlLoadingListener(this);
		config.setUrl(errorText);
		config.setHtml(supportText);
		config.setActivityHolder(handler);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Cookies are accepted unless bit 0x200 of flags is set
		if ((flags & 0x200) == 0) {
			CookieManager.getInstance().setAcceptCookie(true);
		}
		// Bit 0x20 wraps the web view in a PullRefreshWebView. The wrapper starts hidden and
		// becomes visible on the first loadUrl, postUrl or non-deferred reload.
		if ((flags & 0x20) != 0) {
			refreshView = new PullRefreshWebView(this.context, config,
					selector);
			// The refresh listener is stored only here, so without bit 0x20 or with a null
			// listener, beginRefresh and endRefresh do nothing.
			if (refreshListener != null) {
				this.refreshListener = refreshListener;
				refreshView.setOnRefreshListener(this.refreshListener);
			}
			webView = (WebViewWrapper) refreshView.getRefreshableView();
			container.addView(refreshView, params);
			refreshView.setVisibility(View.GONE);
		} else {
			webView = new ExtendedWebView(this.context, config, selector);
			container.addView(webView.getCurrentView(), params);
		}

		progressView = new LoadingView(this.context);
		progressView.setMessage(ConfigDefaults.getLoadingLabel() + " 0%");

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		container.addView(progressView, params);
		progressView.bringToFront();

		errorView = new ErrorView(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(errorView, params);
		// Both buttons share this object as their listener; onClick tells them apart by identity.
		errorView.getReloadButton().setOnClickListener(this);
		errorView.getSettingsButton().setOnClickListener(this);

		// Child order sets the stacking: the web view at the bottom, the overlay above it, and the
		// error panel last and in front, hidden until an error.
		errorView.bringToFront();
		errorView.setVisibility(View.GONE);
	}

	private void beginRefresh() {
		// The refreshing flag stops a second refresh from starting before endRefresh clears it;
		// exceptions from the refresh view are ignored.
		try {
			if (refreshListener != null && refreshView != null
					&& !refreshing) {
				refreshing = !refreshing;
				refreshView.startRefreshing();
			}
		} catch (Throwable t) {
		}
	}

	private void endRefresh() {
		try {
			if (refreshListener != null && refreshView != null && refreshing) {
				refreshing = !refreshing;
				refreshView.stopRefreshing();
			}
		} catch (Throwable t) {
		}
	}

	private void showProgress() {
		if (progressView != null) {
			// progressRunning makes repeated calls keep the running timer instead of restarting
			// it. Any old Timer is cancelled, and a fresh one ticks ProgressTask every 30 ms with
			// no initial delay.
			if (!progressRunning) {
				progressView.setVisibility(View.VISIBLE);
				if (progressTimer != null) {
					progressTimer.cancel();
					progressTimer.purge();
					progressTimer = null;
				}

				if (progressTimer == null) {
					progressTimer = new Timer();
				}

				progressRunning = true;
				progressTimer.schedule(new ProgressTask(this), 0, 30);
			}
		}
	}

	/**
	 * Cancels and drops the timer so the ticks stop, then hides the overlay. It also clears
	 * progressRunning, so the next showProgress starts a new ProgressTask whose percentage begins
	 * again at 0.
	 */
	private void hideProgress() {
		if (progressView != null) {
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer.purge();
				progressTimer = null;
			}
			progressView.setVisibility(View.GONE);

			progressRunning = false;
		}
	}

	/**
	 * Engine progress is ignored; the overlay percentage comes only from elapsed time, through
	 * ProgressTask.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Each stage has its own try, so a failure while hiding the overlay or swapping views
		// still lets the error reach the listener.
		endRefresh();
		try {
			hideProgress();
			pageLoading = false;
			hasError = true;
		} catch (Throwable t) {
		}

		try {
			errorView.setMessage(errorText);
			// The web view is hidden and the error panel is shown; the reload branch of onClick
			// reverses this.
			webView.getCurrentView().setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} catch (Throwable t) {
		}

		try {
			if (listener != null) {
				listener.onReceivedError(view, errorCode, description,
						failingUrl);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		endRefresh();
		try {
			hideProgress();
			pageLoading = false;
		} catch (Throwable t) {
		}
		try {
			if (listener != null) {
				listener.onPageFinished(view, url);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {
			// In queued mode, loadUrl and postUrl start the overlay instead of this method.
			if (!queueRequests) {
				showProgress();
			}
			pageLoading = true;
		} catch (Throwable t) {
		}
		try {
			if (listener != null) {
				listener.onPageStarted(view, url, favicon);
			}
		} catch (Throwable t) {
		}
	}

	public void setCallback(WebViewClientListener callback) {
		this.listener = callback;
	}

	public boolean canScrollUp() {
		try {
			if (this.webView != null) {
				return this.webView.isScrolledDown();
			}
		} catch (Throwable t) {
		}
		return false;
	}

	@Override
	public boolean post(Runnable action) {
		if (action != null) {
			try {
				return (TaskExecutor.getInstance().post(action));
			} catch (Throwable t) {
			}
		}
		return false;
	}

	@Override
	public boolean isScrolledDown() {
		return webView.isScrolledDown();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (pageListener != null) {
			pageListener.onReceivedTitle(title);
		}
	}

	@Override
	public boolean isLoaded() {
		return webView.isLoaded();
	}

	@Override
	public boolean canGoBack() {
		return webView.canGoBack();
	}

	/**
	 * Casts the wrapped view's current view to WebView and calls goBack directly.
	 */
	public void navigateBack() {
		((WebView) webView.getCurrentView()).goBack();
	}

	@Override
	public boolean canGoForward() {
		return webView.canGoForward();
	}

	@Override
	public void clearHistory() {
		webView.clearHistory();
	}

	@Override
	public void stopLoading() {
		webView.stopLoading();
	}

	@Override
	public void pauseTimers() {
		webView.pauseTimers();
	}

	@Override
	public ResultState getStatus() {
		// Clears the wrapped view's history as a side effect and reports Success. Null means there
		// is no wrapped view or the clearing threw.
		try {
			if (webView != null) {
				webView.clearHistory();
				return ResultState.Success;
			}
		} catch (Throwable t) {
		}
		return null;
	}

	@Override
	public void resumeTimers() {
		webView.resumeTimers();
	}

	@Override
	public View getCurrentView() {
		// Returns the outer container, so callers place the whole layout with its overlay and
		// error panel, not the bare web view.
		return this.container;
	}

	@Override
	public void loadUrl(String url) {
		// Deferral applies only while queueRequests is set and WebViewConfig reports disabled. In
		// that case the overlay is shown, the URL is stored as type 1 and nothing loads. When
		// WebViewConfig is enabled, the call falls through to a normal load.
		if (queueRequests) {
			showProgress();
			if (!WebViewConfig.getInstance().getEnabled()) {
				if (pendingRequest == null) {
					pendingRequest = new PendingRequest(this);
				}
				pendingRequest.url = url;
				pendingRequest.type = 1;
				return;
			}
		}
		try {
			if (refreshView != null) {
				refreshView.setVisibility(View.VISIBLE);
			}
			// A null url is ignored, although the refresh view has already been made visible. A
			// real load resets pageLoading and hasError.
			if (url != null && webView != null) {
				pageLoading = false;
				hasError = false;
				currentUrl = url;
				webView.loadUrl(currentUrl);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Reload calls the wrapped view directly, so it skips both deferral and beginRefresh,
			// then swaps the error panel back out.
			if (v == errorView.getReloadButton()) {
				webView.reload();
				errorView.setVisibility(View.GONE);
				webView.getCurrentView().setVisibility(View.VISIBLE);
			} else if (v == errorView.getSettingsButton()) {
				SettingsLauncher.open(context);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		// Same deferral as loadUrl, storing type 2 and the POST body.
		if (queueRequests) {
			showProgress();
			if (!WebViewConfig.getInstance().getEnabled()) {
				if (pendingRequest == null) {
					pendingRequest = new PendingRequest(this);
				}
				pendingRequest.url = url;
				pendingRequest.type = 2;
				pendingRequest.postData = postData;
				return;
			}
		}
		try {
			if (refreshView != null) {
				refreshView.setVisibility(View.VISIBLE);
			}
			if (url != null && webView != null) {
				pageLoading = false;
				hasError = false;
				currentUrl = url;
				webView.postUrl(currentUrl, postData);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void reload() {
		// Unlike loadUrl, a deferred reload does not show the overlay. It only sets type 3,
		// leaving any stored url and postData in place.
		if (queueRequests && !WebViewConfig.getInstance().getEnabled()) {
			if (pendingRequest == null) {
				pendingRequest = new PendingRequest(this);
			}
			pendingRequest.type = 3;
		} else {
			try {
				if (refreshView != null) {
					refreshView.setVisibility(View.VISIBLE);
				}
				if (webView != null) {
					webView.reload();
					// beginRefresh animates only when the pull-refresh wrapper and its listener
					// exist; endRefresh in onPageFinished or onReceivedError stops it.
					beginRefresh();
				}
			} catch (Throwable t) {
			}
		}
	}
}
