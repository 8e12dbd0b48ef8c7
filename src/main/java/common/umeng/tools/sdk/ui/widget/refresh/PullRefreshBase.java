/*
 * Wraps a subclass-built view in a vertical LinearLayout, where it fills the whole layout, and
 * watches the touches passing through it. dispatchTouchEvent records where a press starts and, on
 * each move, checks the drag distance. The refreshing flag keeps one drag from notifying the
 * listener twice, and it stays set until stopRefreshing is called.
 */
package common.umeng.tools.sdk.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import common.umeng.tools.popup.event.PopupEvent;
import common.umeng.tools.popup.event.PopupEventListener;

/**
 * Vertical layout around one refreshable view. Dragging down more than a quarter of the height
 * while the view is ready for a pull starts refreshing and tells the listener.
 */
public abstract class PullRefreshBase extends LinearLayout {

	protected View refreshableView;

	private PopupEventListener listener;
	private boolean refreshing = false;
	private float downY;

	public PullRefreshBase(Context context, Object... controllerParams) {
		super(context);
		setOrientation(VERTICAL);
		// Called from the constructor, before the subclass's own fields are initialized, so
		// buildRefreshableView must not rely on them; attrs is always null here.
		refreshableView = buildRefreshableView(context, null, controllerParams);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	protected abstract boolean isReadyForPull();

	protected abstract View buildRefreshableView(Context context, AttributeSet attrs,
			Object[] controllerParams);

	public View getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(PopupEventListener listener) {
		this.listener = listener;
	}

	public void startRefreshing() {
		refreshing = true;
	}

	public void stopRefreshing() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// getHeight() / 4 is integer division: at a height of 1000 px the drag must exceed 250
			// px, measured from the downY of the last ACTION_DOWN.
			if (!refreshing && isReadyForPull() && event.getY() - downY > getHeight() / 4) {
				startRefreshing();
				if (listener != null) {
					listener.onEvent(new PopupEvent());
				}
			}
			break;
		}
		// Events are always passed on, so the child still sees the drag that started the refresh.
		return super.dispatchTouchEvent(event);
	}
}
