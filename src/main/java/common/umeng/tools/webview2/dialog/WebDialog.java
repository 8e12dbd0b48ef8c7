/*
 * Shows a web page in a dialog window sized and placed from an AdaptiveConfig. The constructor
 * requests a title-less window and attaches the ShareHandler. It then builds a root layout holding
 * a DialogLayout with an optional title bar above a WebViewContainer, and loads the config's
 * endpoint by POST or by GET. DialogLayout calls updateWindowBounds on each layout, which calls
 * setWindowBounds only when the computed size differs from the one last recorded. The remaining
 * methods serve the callback interfaces, mostly forwarding to the web view or cancelling, and
 * swallow any Throwable.
 */
package common.umeng.tools.webview2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import common.umeng.tools.sdk.core.bridge.ResultState;
import common.umeng.tools.sdk.ui.net.listener.PageListener;
import common.umeng.tools.popup.GestureCallback;
import common.umeng.tools.popup.TitleBar;
import common.umeng.tools.popup.bus.EventBus;
import common.umeng.tools.popup.event.PopupEventListener;
import common.umeng.tools.util.ScreenMetrics;
import common.umeng.tools.sdk.base.thread.TaskExecutor;
import common.umeng.tools.net.handler.Executor;
import common.umeng.tools.net.handler.ShareHandler;
import common.umeng.tools.net.model.Selector;
import common.umeng.tools.stats.model.AdaptiveConfig;
import common.umeng.tools.webview.callback.UrlInterceptor;
import common.umeng.tools.webview2.WebViewContainer;

import org.apache.http.util.EncodingUtils;

public abstract class WebDialog extends Dialog implements Executor,
PageListener, UrlInterceptor,
PopupEventListener, GestureCallback {

	protected Context context;
	private AdaptiveConfig config;
	private RelativeLayout rootLayout;
	private RelativeLayout contentLayout;
	private int windowWidth = 0;
	private int windowHeight = 0;
	protected ShareHandler callback;
	WebViewContainer webView;
	TitleBar titleBar;

	public WebDialog(Context context, AdaptiveConfig config,
			ShareHandler callback, int style) {
		super(context, style);
		// config must be non-null: isAdaptive() is read here before anything else, so a null
		// config throws out of the constructor.
		init(context, config, callback, config.isAdaptive());
	}
	
	/**
	 * adaptive comes from config.isAdaptive(). When it is false, the window dims behind and
	 * the page background is forced to white.
	 */
	private void init(Context context, AdaptiveConfig config,
			ShareHandler callback, boolean adaptive) {
		// Android requires requestFeature before setContentView, which setupViews calls, so keep
		// this first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (!adaptive) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        
		this.config = config;
		this.context = context;
		setCanceledOnTouchOutside(true);
		// callback, config and context are stored before setupViews, because setupViews reads them
		// from the fields and builds the WebViewContainer with this.callback.
		this.callback = callback;
		if (callback != null) {
			callback.attach(this);
		}
		setupViews(config);
		if (!adaptive) {
			try {
				// Runs after setupViews, since the web view exists only once it is built there; a
				// failure just leaves the default background.
				webView.getCurrentView().setBackgroundColor(Color.WHITE);
			} catch (Throwable e) {
			}
		}
		// A POST is made only when state is 2 and both the encoded value and the endpoint are
		// present. Every other case goes to loadUrl with the endpoint as it is.
		if ((config.getState() == 2) && (config.getEncodedValue() != null)
				&& (config.getEndpoint() != null)) {
			webView.postUrl(config.getEndpoint(),
					EncodingUtils.getBytes(config.getEncodedValue(), "BASE64"));
		} else {
			webView.loadUrl(config.getEndpoint());
		}
	}
	
	private void setupViews(AdaptiveConfig config) {
		this.rootLayout = new RelativeLayout(this.context);
		this.contentLayout = new DialogLayout(this.context, this);
		// The selector stays null when config has none or getEncoder throws, and is passed on to
		// the WebViewContainer.
		Selector selector = null;
		try {
			if (this.config != null) {
				selector = this.config.getEncoder();
			}
		} catch (Throwable e) {
		}
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Bit 0x10 of the mode turns on the title bar: mode 0x11 has it, mode 0x01 does not. If
		// building it fails, the web view fills the layout without the BELOW rule.
		if ((config.getMode() & 0x10) != 0) {
			try {
				titleBar = new TitleBar(this.context, config.getTransport(), this);
				// The id is fixed at 1 because the web view params refer to it in the BELOW rule.
				titleBar.setId(1);
				// The dialog registers on the EventBus only in this branch, so without the title
				// bar bit it is never registered.
				EventBus.getInstance().register(this);
				RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				this.contentLayout.addView(titleBar, titleBarParams);
				webViewParams.addRule(RelativeLayout.BELOW, titleBar.getId());
			} catch (Throwable e) {
			}
		}
		this.webView = new WebViewContainer(this.context, this.callback,
				config.getMode(), this, this.config.getUserId(), this.config.getDeviceId(),
				0, selector, this);
		webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		try {
			ScreenMetrics bm = ScreenMetrics.getInstance(this.context);
			int p = bm.dpToPx(8);
			this.contentLayout.setPadding(p, p, p, p);
			this.rootLayout.setPadding(p, p, p, p);
			// 设置对话框背景颜色
			if (!this.config.isAdaptive()) {
				// The 0.7 dimAmount set below takes effect through the FLAG_DIM_BEHIND that init
				// adds in the same non-adaptive case.
				float b = bm.dpToPxExact(6.0F);
				float[] outerRadii = {b,b,b,b,b,b,b,b};
		        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
		        ShapeDrawable drawable = new ShapeDrawable(r);
				drawable.getPaint().setColor(Color.parseColor("#cc999999"));
				this.contentLayout.setBackgroundDrawable(drawable);
				
				Window w = getWindow();
				WindowManager.LayoutParams lp = w.getAttributes();
				lp.dimAmount = 0.7F;
				w.setAttributes(lp);
			}
		} catch (Throwable e) {
		}
		this.contentLayout.addView(this.webView.getCurrentView(), webViewParams);
		
		//创建contentLayout相对于根layout的参数
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		this.rootLayout.addView(this.contentLayout, layoutParams);
		setContentView(this.rootLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Bounds are applied only for a positive width and height. Otherwise the window attributes
		// are left alone and windowWidth and windowHeight stay 0 until a later layout yields
		// positive values.
		int width = this.config.computeWidth(this.context);
        int height = this.config.computeHeight(this.context);
        if ((width > 0) && (height > 0)) {
        	// The portrait width and height are passed as the x and y position, so a value of
        	// -9999 centres that axis.
        	setWindowBounds(this.config.getPortraitWidth(),
        			this.config.getPortraitHeight(), width, height);
        }

	}
	
	void updateWindowBounds() {
		try {
			int width = this.config.computeWidth(this.context);
			int height = this.config.computeHeight(this.context);
			// windowWidth and windowHeight hold the unpadded size last passed to setWindowBounds.
			// Comparing them with the fresh values skips the update on layouts where the size is
			// unchanged.
			if ((width > 0) && (height > 0) && ((width != this.windowWidth) || (height != this.windowHeight))) {
				setWindowBounds(this.config.getPortraitWidth(), this.config.getPortraitHeight(), width, height);
			}
		} catch (Throwable e) {
		}
	}
	
	 /**
     * 设置对话栏的大小位置与大小，x或y为-9999时在该方向居中
     */
    public void setWindowBounds(int x, int y, int width, int height) {
        try {
            Window window = getWindow();
            int gravity = 0;
            WindowManager.LayoutParams wl = window.getAttributes();
            // Each axis is handled on its own: -9999 centres it and leaves its offset untouched,
            // while any other value anchors it to the left or top at that offset. For x = -9999
            // and y = 40, the gravity becomes CENTER_HORIZONTAL | TOP with wl.y = 40.
            if (x == -9999) {
                gravity |= Gravity.CENTER_HORIZONTAL;
            } else {
                gravity |= Gravity.LEFT;
                wl.x = x;
            }
            if (y == -9999) {
                gravity |= Gravity.CENTER_VERTICAL;
            } else {
                gravity |= Gravity.TOP;
                wl.y = y;
            }
            wl.width = width;
            wl.height = height;
            ScreenMetrics monitor = ScreenMetrics.getInstance(context);
            // The window grows by dpToPx(16) on each axis and is then capped at the screen size.
            // If that value is 32 and the screen is 720 wide, a width of 700 becomes 732 and is
            // cut to 720.
            wl.width += monitor.dpToPx(16);
            wl.height += monitor.dpToPx(16);
            if (wl.width > monitor.getScreenWidth()) {
                wl.width = monitor.getScreenWidth();
            }
            if (wl.height > monitor.getScreenHeight()) {
                wl.height = monitor.getScreenHeight();
            }
            // The size recorded is the one passed in, before padding and capping, because
            // updateWindowBounds compares against raw computed values.
            windowWidth = width;
			windowHeight = height;
            window.setGravity(gravity);
            window.setAttributes(wl);
        } catch (Throwable e) {
        }
    }
    
    @Override
    public void onReceivedTitle(String title) {
    }

	/**
     * 交给TaskExecutor执行
     */
	@Override
	public boolean post(Runnable r) {
		boolean result = false;
		try {
			// Returns whatever TaskExecutor.post reports, or false if it throws.
			result = TaskExecutor.getInstance().post(r);
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * 以POST方式加载url
	 */
	@Override
	public boolean postUrl(String url, byte[] data) {
		try {
			// Returns true only when the URL and the web view exist and the forwarding call did
			// not throw; it does not confirm the page loaded.
			if ((url != null) && (this.webView != null)) {
				this.webView.postUrl(url, data);
				return true;
			}
		} catch(Throwable e) {
		}
		return false;
	}
	
	@Override
	public boolean loadUrl(String url) {
		try {
			if ((this.webView != null) && (url != null)) {
				this.webView.loadUrl(url);
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	@Override
	public ResultState getStatus() {
		try {
			if (this.webView != null) {
				this.webView.clearHistory();
				return ResultState.Success;
			}
		} catch (Throwable e) {
		}
		return ResultState.Exception;
	}

	@Override
	public void onBack() {
		try {
			// Back inside the page walks the web view's history; once there is no earlier page,
			// the dialog is cancelled.
			if (this.webView != null && webView.canGoBack()) {
				this.webView.navigateBack();
			} else {
				cancel();
			}
		} catch (Throwable e){
		}
		
	}

	@Override
	public void onSingleTap() {
		
	}

	@Override
	public void onDoubleTap() {
		
	}

	@Override
	public void onEnd() {
		
	}

	@Override
	public boolean close() {
		boolean result = false;
		try {
			cancel();
			result = true;
		} catch (Throwable e){ 
		}
		return result;
	}

	@Override
	public boolean clearHistory() {
		boolean result = false;
		try {
			if (this.webView != null) {
				this.webView.clearHistory();
				result = true;
			}
		} catch (Throwable e) {
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// While the web view reports canScrollUp, the system back press is ignored; otherwise the
		// dialog is cancelled.
		if (this.webView != null && webView.canScrollUp()) {
		} else {
			cancel();
		}
	}
	
	
}
