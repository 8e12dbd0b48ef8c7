/*
 * Start host (stand-in for a device): starts the app's launcher activity under Robolectric, feeds it the input steps
 * given on the command line, then prints what the screen shows and saves a PNG screenshot. It also starts the
 * ad-server stand-in (AdServer) and points TxtService at it. It does the host's part only: every decision is the app's.
 *
 * Steps: touch:X,Y  key:back  wait:MS  installed:PACKAGE (the system's PACKAGE_ADDED broadcast)
 * Option: shot:PATH (default target/screen.png)
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * main passes the steps to Session through a system property and exits with the JUnit result;
 * Session opens the title activity, settles after every step, then prints the final state.
 */
public class Play {
	public static void main(String[] a) {
		// The session runs in Robolectric's own class loader, so the steps travel as a property.
		System.setProperty("play.args", String.join("\n", a));
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result r = JUnitCore.runClasses(Session.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {
		Activity current;
		ActivityController<? extends Activity> controller;

		@Test
		public void run() throws Exception {
			AdServer ads = AdServer.start(0);
			System.setProperty("txt.server", "127.0.0.1:" + ads.port());
			Application app = RuntimeEnvironment.getApplication();
			String shot = "target/screen.png";
			List<String> steps = new ArrayList<String>();
			for (String s : System.getProperty("play.args", "").split("\n")) {
				if (s.isEmpty()) {
					continue;
				}
				if (s.startsWith("shot:")) {
					shot = s.substring(5);
				} else {
					steps.add(s);
				}
			}
			open(new Intent().setClassName(app, "Mickey.ZXC.title.TitleActivity"));
			settle();
			for (String s : steps) {
				System.out.println("> " + s);
				if (s.startsWith("touch:")) {
					String[] xy = s.substring(6).split(",");
					touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				} else if (s.equals("key:back")) {
					back();
				} else if (s.startsWith("wait:")) {
					// The time passes for the app's own threads too (TxtService fetches on one).
					Thread.sleep(Long.parseLong(s.substring(5)));
					idle(Long.parseLong(s.substring(5)));
				} else if (s.startsWith("installed:")) {
					app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + s.substring(10))));
				} else {
					System.out.println("  unknown step");
				}
				settle();
			}
			report(shot);
			ads.stop();
		}

		void open(Intent intent) throws Exception {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			controller = Robolectric.buildActivity(cls, intent).setup();
			current = controller.get();
			idle(0);
		}

		/** Runs the services the app started and follows the activity it started last, as the system would. */
		void settle() throws Exception {
			idle(0);
			Intent service;
			while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				// Every started service gets a new instance that is created and then started here,
				// unlike Android, where a running service only receives onStartCommand again; none
				// is ever stopped.
				Robolectric.buildService(cls, service).create().startCommand(0, 1);
				idle(0);
			}
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Only activities of the app's own package are opened, whereas a device would bring up
			// another app for an intent naming it.
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				// An activity that is not finishing stays resumed here, whereas Android would
				// pause and stop it once the new activity covers it.
				if (current.isFinishing()) {
					controller.pause().stop().destroy();
				}
				open(next);
			}
		}

		void idle(long ms) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		}

		Dialog topDialog() {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() ? d : null;
		}

		void touch(float x, float y) {
			Dialog d = topDialog();
			// On a dialog, the deepest clickable view under the point gets performClick, unlike a
			// device, which sends the touch events to the dialog's window.
			if (d != null) {
				View hit = find(d.getWindow().getDecorView(), (int) x, (int) y);
				if (hit != null) {
					hit.performClick();
				} else {
					tap(d.getWindow().getDecorView(), x, y);
				}
				return;
			}
			long t = SystemClock.uptimeMillis();
			MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
			current.dispatchTouchEvent(down);
			idle(100);
			MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0);
			current.dispatchTouchEvent(up);
		}

		void tap(View v, float x, float y) {
			long t = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		}

		/** The deepest clickable view shown at the screen point. */
		View find(View v, int x, int y) {
			if (v.getVisibility() != View.VISIBLE || !screenRect(v).contains(x, y)) {
				return null;
			}
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = g.getChildCount() - 1; i >= 0; i--) {
					View hit = find(g.getChildAt(i), x, y);
					if (hit != null) {
						return hit;
					}
				}
			}
			return v.isClickable() ? v : null;
		}

		Rect screenRect(View v) {
			int[] p = new int[2];
			v.getLocationOnScreen(p);
			return new Rect(p[0], p[1], p[0] + v.getWidth(), p[1] + v.getHeight());
		}

		void back() {
			Dialog d = topDialog();
			long t = SystemClock.uptimeMillis();
			KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
			KeyEvent up = new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
			if (d != null) {
				d.dispatchKeyEvent(down);
				d.dispatchKeyEvent(up);
			} else {
				current.dispatchKeyEvent(down);
				current.dispatchKeyEvent(up);
			}
		}

		void texts(View v, StringBuilder out) {
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				Rect r = screenRect(v);
				out.append("  [").append(((TextView) v).getText()).append("] at ").append(r.toShortString())
						.append(v.isClickable() ? " (touch)" : "").append('\n');
			}
			if (v instanceof WebView && Shadows.shadowOf((WebView) v).getLastLoadedUrl() != null) {
				out.append("  page: ").append(Shadows.shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					texts(((ViewGroup) v).getChildAt(i), out);
				}
			}
		}

		void report(String shot) throws Exception {
			System.out.println("activity: " + current.getClass().getName() + (current.isFinishing() ? " (finished)" : ""));
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null) {
				System.out.println("toast: " + toast);
			}
			Dialog d = topDialog();
			if (d != null) {
				StringBuilder b = new StringBuilder();
				texts(d.getWindow().getDecorView(), b);
				System.out.println("dialog: " + d.getClass().getName() + "\n" + b);
			}
			View root = current.getWindow().getDecorView();
			Object game = findGame(root);
			if (game != null) {
				Mickey.ZXC.mario.MarioView mv = (Mickey.ZXC.mario.MarioView) game;
				System.out.println("gameState: " + Mickey.ZXC.mario.MarioView.gameState + ", level: " + mv.getNowLevel().getLevel_name()
						+ ", coins: " + mv.coin_count + ", time: " + mv.time);
			}
			Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			root.draw(c);
			if (d != null) {
				View dv = d.getWindow().getDecorView();
				int[] p = new int[2];
				dv.getLocationOnScreen(p);
				c.translate(p[0], p[1]);
				dv.draw(c);
			}
			FileOutputStream out = new FileOutputStream(shot);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + shot);
		}

		Object findGame(View v) {
			if (v instanceof Mickey.ZXC.mario.MarioView) {
				return v;
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					Object o = findGame(((ViewGroup) v).getChildAt(i));
					if (o != null) {
						return o;
					}
				}
			}
			return null;
		}
	}
}
