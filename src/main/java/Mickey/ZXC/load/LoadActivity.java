/*
 * A full-screen, title-less activity that records the screen size, decodes all bitmaps and then
 * hosts MarioView. Back goes through MarioView.GotoTitle instead of closing the activity directly.
 */
package Mickey.ZXC.load;

import Mickey.ZXC.mario.MarioView;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class LoadActivity extends Activity {
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	public MarioView mv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The size must be stored before LoadImage, which scales backgrounds to it and scales
		// everything else by Mario.dpi(), itself read from ScreenHeight.
		Display display = getWindowManager().getDefaultDisplay();
		ScreenWidth = display.getWidth();
		ScreenHeight = display.getHeight();
		LoadResource.LoadImage(this);
		mv = new MarioView(this);
		setContentView(mv);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mv.GotoTitle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
