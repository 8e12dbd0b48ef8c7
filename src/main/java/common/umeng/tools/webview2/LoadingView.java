/*
 * Builds a small horizontal loading badge: an indeterminate small ProgressBar beside a white
 * 12-size label on a rounded, semi-transparent black background. The constructor builds every view
 * and also fills an IndicatorBuilder with the same colour, size, orientation and the progress
 * bar's drawable. After that, setMessage changes only the label's text and visibility.
 */
package common.umeng.tools.webview2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.umeng.tools.util.ScreenMetrics;

class LoadingView extends LinearLayout {
	
	private ProgressBar progressBar;
	private TextView messageView;
	private IndicatorBuilder indicator;

	LoadingView(Context context) {
		super(context);
		ScreenMetrics bm = ScreenMetrics.getInstance(context);
		int p = bm.dpToPx(8);
		float b = bm.dpToPx(5);
		float[] outerRadii = {b,b,b,b,b,b,b,b};
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
		// Alpha 150 out of 255 over black gives the see-through dark backdrop.
		int color = Color.argb(150, 0, 0, 0);
		drawable.getPaint().setColor(color);
		setOrientation(HORIZONTAL);
		setPadding(p, p, p, p);
		setBackgroundDrawable(drawable);
		
		// One params object is shared by both children, so the bar and the label get the same
		// centred gravity and equal margins.
		LinearLayout.LayoutParams finalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		finalParams.gravity = Gravity.CENTER;
		int vm = bm.dpToPx(3);
		finalParams.setMargins(vm, vm, vm, vm);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);
		addView(progressBar, finalParams);
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(12.0f);
		addView(messageView, finalParams);
		indicator = new IndicatorBuilder(this);
		indicator.setOrientation(HORIZONTAL);
		indicator.setIndicatorDrawable(progressBar.getIndeterminateDrawable());
		indicator.setTextColor(Color.WHITE);
		indicator.setTextSize(12.0f);
	}

	void setMessage(String msg){
		try{
			// A null message collapses the label with GONE so the bar sits alone; any other
			// string, even an empty one, keeps it visible. Any Throwable from the views is
			// swallowed.
			if (msg == null) {
				messageView.setVisibility(GONE);
			} else {
				messageView.setVisibility(VISIBLE);
			}
			messageView.setText(msg);
			progressBar.setVisibility(VISIBLE);
		} catch (Throwable e) {
		}
	}

}
