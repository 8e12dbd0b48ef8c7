/*
 * Adds a close button, a reload hook and a close notification to the web dialog. The super
 * constructor builds and loads the page first, then setupCloseButton lays the button over that
 * content in a corner picked by the config's status. Clicking the button cancels the dialog, a
 * popup event reloads the page, and leaving the window calls closeListener. Callers assign
 * closeListener after construction and before show.
 */
package common.umeng.tools.webview2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import common.umeng.tools.util.ScreenMetrics;
import common.umeng.tools.listener.CloseListener;
import common.umeng.tools.net.handler.BaseShareHandler;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.popup.CloseButtonView;
import common.umeng.tools.popup.event.PopupEvent;
import common.umeng.tools.stats.model.AdaptiveConfig;

public class ClosableWebDialog extends WebDialog implements
View.OnClickListener {

	protected CloseButtonView closeButton;
	protected CloseListener closeListener;

	protected ClosableWebDialog(Context context, AdaptiveConfig config,
			ShareHandler callback, int style) {
		super(context, config, callback, style);
		setupCloseButton(context, config);
	}

	public static ClosableWebDialog create(Context context,
			AdaptiveConfig config) {
		// Stays null if construction throws, for example with a null config, since the WebDialog
		// constructor reads config.isAdaptive() first.
		ClosableWebDialog result = null;
		try {
			BaseShareHandler callback = new BaseShareHandler(context, null, config);
			result = new ClosableWebDialog(context, config, callback,
					android.R.style.Theme_Translucent);
		} catch (Throwable e) {
		}
		return result;
	}

	/* 添加关闭按钮 */
	void setupCloseButton(Context context, AdaptiveConfig config) {
		// The button is built only for a non-null, deliverable config; otherwise closeButton stays
		// null and the dialog has no close button.
		if ((config != null) && (config.isDeliverable())) {
			ScreenMetrics monitor = ScreenMetrics.getInstance(context);
			int w = monitor.dpToPx(34);
			int h = monitor.dpToPx(34);
			FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(
					w, h);
			closeButton = new CloseButtonView(context);
			closeButton.setOnClickListener(this);
			// Status picks the corner: 1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right. Any
			// other value still adds the button but hides it with GONE.
			switch (config.getStatus()) {
			case 1:
				closeButtonParams.gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case 2:
				closeButtonParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case 3:
				closeButtonParams.gravity = Gravity.TOP | Gravity.RIGHT;
				break;
			case 4:
				closeButtonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
			default:
				closeButton.setVisibility(View.GONE);
				break;
			}

			// addContentView places the button on top of the layout already set by setupViews, and
			// bringToFront keeps it ahead of its siblings in drawing order.
			addContentView(closeButton, closeButtonParams);
			closeButton.bringToFront();
		}
	}

	@Override
	public void onEvent(PopupEvent event) {
		if (this.webView != null) {
			this.webView.reload();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 关闭窗口
	 */
	@Override
	public void onClick(View v) {
		try {
			cancel();
		} catch (Throwable e) {
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return super.onCreatePanelView(featureId);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs on each detach, including after cancel from the button or from WebDialog's back
		// handling, as long as a listener was assigned.
		if (this.closeListener != null) {
			this.closeListener.onClose();
		}
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return super.onPreparePanel(featureId, view, menu);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public Bundle onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
