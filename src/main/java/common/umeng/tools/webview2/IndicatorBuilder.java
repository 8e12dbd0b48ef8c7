/*
 * Collects display settings for a LoadingView's indicator: text size, text colour, drawable and
 * orientation. Each is changed through a setter that returns the same builder, so calls can be
 * chained.
 */
package common.umeng.tools.webview2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

class IndicatorBuilder {

	private int textColor = Color.WHITE;
	private int orientation = 0;
	private Drawable indicatorDrawable;
	private int backgroundColor = Color.argb(150, 0, 0, 0);
	/**
	 * A negative size stands for no size chosen; LoadingView sets it to 12.
	 */
	private float textSize = -1.0F;
	private LoadingView owner;
	
	IndicatorBuilder(LoadingView owner) {
		this.owner = owner;
	}

	public IndicatorBuilder setTextSize(float textSize) {
		this.textSize = textSize;
		return this;
	}
	
	public IndicatorBuilder setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public IndicatorBuilder setIndicatorDrawable(Drawable indicatorDrawable) {
		this.indicatorDrawable = indicatorDrawable;
		return this;
	}

	public IndicatorBuilder setOrientation(int orientation) {
		this.orientation = orientation;
		return this;
	}

}
