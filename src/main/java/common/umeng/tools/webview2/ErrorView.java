/*
 * Builds a full-size white panel with an error message above a row of two buttons, settings then
 * reload, all centred. The owner sets the text through setMessage and takes both buttons through
 * their getters, both to attach click listeners and to tell the buttons apart by identity when a
 * click arrives.
 */
package common.umeng.tools.webview2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.umeng.tools.icons.ConfigDefaults;
import common.umeng.tools.util.ScreenMetrics;

class ErrorView extends RelativeLayout {

	private TextView messageView;
	private Button reloadButton;
	private Button settingsButton;

	public ErrorView(Context context) {
		super(context);

		LinearLayout top = new LinearLayout(context);
		top.setOrientation(LinearLayout.VERTICAL);

		messageView = new TextView(context);
		messageView.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ScreenMetrics manager = ScreenMetrics.getInstance(context);

		// One margin value, from dpToPx(4), is used on all four sides of the message and of each
		// button.
		int padding = manager.dpToPx(4);
		params.setMargins(padding, padding, padding, padding);
		params.gravity = Gravity.CENTER;

		top.addView(messageView, params);

		setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(padding, padding, padding, padding);
		reloadButton = new Button(context);
		reloadButton.setText(ConfigDefaults.getReloadLabel());

		settingsButton = new Button(context);
		settingsButton.setText(ConfigDefaults.getSettingsLabel());

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);

		buttons.addView(settingsButton, buttonParams);
		buttons.addView(reloadButton, buttonParams);

		// The button row reuses the message's params, so it is also centred in the vertical
		// column, under the text.
		top.addView(buttons, params);

		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT keeps the whole column in the middle while the panel itself fills its
		// parent.
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		addView(top, centerParams);
	}

	Button getSettingsButton() {
		return this.settingsButton;
	}

	void setMessage(String message) {
		if (messageView != null) {
			this.messageView.setText(message);
		}
	}

	Button getReloadButton() {
		return this.reloadButton;
	}

}
