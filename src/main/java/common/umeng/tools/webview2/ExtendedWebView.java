package common.umeng.tools.webview2;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import common.umeng.tools.cache.command.AppInfoHandler;
import common.umeng.tools.cache.command.CreateTaskHandler;
import common.umeng.tools.cache.command.DownloadTaskHandler;
import common.umeng.tools.cache.command.FinishActivityHandler;
import common.umeng.tools.cache.command.InstalledCheckHandler;
import common.umeng.tools.cache.command.UpdateHandler;
import common.umeng.tools.net.handler.ArgsJsonFormatter;
import common.umeng.tools.net.handler.BaseShareHandler;
import common.umeng.tools.net.model.Request;
import common.umeng.tools.net.model.Selector;
import common.umeng.tools.sdk.web.webcache.listener.CallbackListener;
import common.umeng.tools.web.callback.CallbackDispatcher;
import common.umeng.tools.webview.WebViewHelper;
import common.umeng.tools.webview.callback.WebViewWrapper;
import common.umeng.tools.webview2.dialog.DialogConfig;

import java.util.HashMap;

/**
 * Web view with JavaScript on, exposed to the page as "ExtendedWebView". The page calls a
 * handler by its class name through format; callbacks whose id is the dialog's session key are
 * loaded into the page.
 */
class ExtendedWebView extends WebView implements WebViewWrapper, CallbackListener {

	private static final HashMap<String, ArgsJsonFormatter> handlers = new HashMap<String, ArgsJsonFormatter>();

	static {
		handlers.put("AppInfoHandler", new AppInfoHandler());
		handlers.put("CreateTaskHandler", new CreateTaskHandler());
		handlers.put("DownloadTaskHandler", new DownloadTaskHandler());
		handlers.put("FinishActivityHandler", new FinishActivityHandler());
		handlers.put("InstalledCheckHandler", new InstalledCheckHandler());
		handlers.put("UpdateHandler", new UpdateHandler());
	}

	private DialogConfig config;

	ExtendedWebView(Context context, DialogConfig config, Selector selector) {
		this(context, config, selector, null);
	}

	ExtendedWebView(Context context, DialogConfig config, Selector selector, Request request) {
		super(context);
		this.config = config;
		getSettings().setJavaScriptEnabled(true);
		WebViewHelper.applySettings(context, getSettings());
		// The container in the config receives the page and chrome events.
		if (config != null) {
			setWebViewClient(WebViewHelper.createWebViewClient(config.getUrlLoadingListener()));
			setWebChromeClient(WebViewHelper.createChromeClient(context, config));
		}
		addJavascriptInterface(this, "ExtendedWebView");
	}

	/**
	 * Runs on the JavaBridge thread. Returns null for an unknown command or without a config.
	 */
	@JavascriptInterface
	public String format(String command, String args) {
		ArgsJsonFormatter handler = handlers.get(command);
		if (handler == null || config == null) {
			return null;
		}
		return handler.format(config.getActivityHolder(), config.getListener(), args);
	}

	@Override
	public void onCallback(String callbackId, String callback) {
		if (config != null && config.getActivityHolder() instanceof BaseShareHandler) {
			String key = ((BaseShareHandler) config.getActivityHolder()).getSessionKey();
			if (key != null && key.equals(callbackId)) {
				loadUrl(callback);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		CallbackDispatcher.getInstance().addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		CallbackDispatcher.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean isLoaded() {
		return getProgress() == 100;
	}

	/**
	 * True while the page is scrolled down, so it can still scroll up.
	 */
	@Override
	public boolean isScrolledDown() {
		return getScrollY() > 0;
	}

	@Override
	public View getCurrentView() {
		return this;
	}
}
