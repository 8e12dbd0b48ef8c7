/*
 * Pull-to-refresh wrapper whose refreshable content is an ExtendedWebView. That view is built in
 * buildRefreshableView from whichever DialogConfig, Selector and Request objects appear among the
 * controller params. A pull is allowed only while the page sits at its very top.
 */
package common.umeng.tools.webview2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import common.umeng.tools.net.model.Request;
import common.umeng.tools.net.model.Selector;
import common.umeng.tools.webview2.dialog.DialogConfig;
import common.umeng.tools.sdk.ui.widget.refresh.PullRefreshBase;

public class PullRefreshWebView extends PullRefreshBase {

	public PullRefreshWebView(Context context, DialogConfig config,
			Selector selector) {
		// The request defaults to null.
		this(context, config, selector, null);
	}

	public PullRefreshWebView(Context context, DialogConfig config,
			Selector selector, Request request) {
		super(context, config, selector, request);
	}

	@Override
	protected boolean isReadyForPull() {
		// Assumes refreshableView is an ExtendedWebView; only a scroll position of exactly 0
		// counts as ready.
		return ((ExtendedWebView) refreshableView).getScrollY() == 0;
	}

	@Override
	protected View buildRefreshableView(Context context, AttributeSet attrs,
			Object[] controllerParams) {
		return createRefreshableView(context, attrs, controllerParams);
	}

	protected ExtendedWebView createRefreshableView(Context context,
			AttributeSet attrs, Object... controllerParams) {
		DialogConfig config = null;
		Selector selector = null;
		Request request = null;
		// Each element is matched by type, in any order. A later object of the same type replaces
		// an earlier one, and a type that is absent stays null and is passed on as null.
		for (Object obj : controllerParams) {
			config = (obj instanceof DialogConfig) ? (DialogConfig) obj
					: config;
			selector = (obj instanceof Selector) ? (Selector) obj : selector;
			request = (obj instanceof Request) ? (Request) obj : request;
		}

		ExtendedWebView webView = new ExtendedWebView(context, config, selector,
				request);
		return webView;
	}

}
