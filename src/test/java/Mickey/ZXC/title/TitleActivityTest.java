/*
 * Tests TitleActivity through Robolectric shadows: touches and back-key events go in, and the
 * checks read the next started activity or service, the latest alert or web dialog, toasts and the
 * files the title writes. level.dat receives 730 for level 1 and 1095 for level 2, and zxc.dat
 * decides which levels are open. Ad addresses come from the files txt1 to txt8; while none exists,
 * no ad dialog appears.
 */
package Mickey.ZXC.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Mickey.ZXC.load.LoadActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import common.umeng.tools.webview2.dialog.ClosableWebDialog;

import java.io.FileOutputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The title screen: levels, the unlock dialog with its ad, the install broadcast and the back key. */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {
	/**
	 * The tests only compare this prefix with the URL the ad dialog's web view was asked to load.
	 */
	static final String AD = "http://127.0.0.1:1/ad/";

	static void write(String name, String text) throws Exception {
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	static String read(String name) throws Exception {
		// Scanner.next returns the first whitespace-separated token, which is the whole value for
		// these one-word files; an empty file would throw.
		Scanner s = new Scanner(RuntimeEnvironment.getApplication().openFileInput(name));
		String text = s.next();
		s.close();
		return text;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static TitleActivity start() {
		return Robolectric.buildActivity(TitleActivity.class).setup().get();
	}

	static void touch(TitleActivity a, int quarter) {
		float w = a.getWindowManager().getDefaultDisplay().getWidth();
		float h = a.getWindowManager().getDefaultDisplay().getHeight();
		// Quarter q maps to x = w(2q − 1)/8, the middle of the q-th vertical band; for example,
		// quarter 2 on an 800 px width gives x 300.
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * (quarter * 2 - 1) / 8, h / 2, 0));
		// Idling lets queued dialogs and activity starts take effect before the checks run.
		idle();
	}

	static void assertStarted(TitleActivity a, String level) throws Exception {
		assertEquals(LoadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(level, read("level.dat"));
		assertTrue(a.isFinishing());
	}

	static String adShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null unless the latest dialog is a ClosableWebDialog that is still showing, so a closed
		// ad reads as none.
		if (!(d instanceof ClosableWebDialog) || !d.isShowing()) {
			return null;
		}
		return shadowOf(lastWebView(d.getWindow().getDecorView(), null)).getLastLoadedUrl();
	}

	// The page is the dialog's one web view.
	static WebView lastWebView(View v, WebView last) {
		// Preorder walk: a later WebView in the tree replaces an earlier one, and the value passed
		// in survives if none is found.
		last = v instanceof WebView ? (WebView) v : last;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			last = lastWebView(((ViewGroup) v).getChildAt(i), last);
		}
		return last;
	}

	static void click(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		idle();
	}

	@Test
	public void touchingAnUnlockedLevelStartsIt() throws Exception {
		TitleActivity a = start();
		assertEquals(TxtService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// Level 1 is open with no zxc.dat, and starting it writes 730.
		touch(a, 1);
		assertStarted(a, "730");
	}

	@Test
	public void lockedLevelOffersTheAdAndTheInstallUnlocksIt() throws Exception {
		TitleActivity a = start();
		touch(a, 2);
		AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
		// A locked level opens the unlock dialog with this title; its negative button just closes
		// it.
		assertEquals("解锁第2关", shadowOf(unlock).getTitle().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(unlock.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());

		// No address fetched yet: no ad.
		touch(a, 2);
		click(DialogInterface.BUTTON_POSITIVE);
		assertNull(adShown());
		// With txt1 on disk, the positive button shows that address in the ad dialog; back closes
		// it and the title stays.
		write("txt1", AD + "1.html");
		touch(a, 2);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(AD + "1.html", adShown());
		back(ShadowDialog.getLatestDialog());
		assertNull(adShown());
		assertFalse(a.isFinishing());

		// The system's broadcast after the ad's app was installed unlocks level 2.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ad.one")));
		idle();
		assertEquals("安装完成,试用1分钟即可实现解锁!", ShadowToast.getTextOfLatestToast());
		assertEquals("200", read("coin_zxc.dat"));
		assertEquals("1095", read("zxc.dat"));
		TitleActivity again = start();
		touch(again, 2);
		assertStarted(again, "1095");
	}

	@Test
	public void zxcDatDecidesWhichLevelsAreLocked() throws Exception {
		// 1460 leaves levels 1 to 3 open and level 4 locked.
		write("zxc.dat", "1460");
		TitleActivity a = start();
		touch(a, 4);
		assertEquals("解锁第4关", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		touch(a, 3);
		assertStarted(a, "1460");

		// With open.dat holding 1 a locked level only shows a toast.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		write("open.dat", "1");
		a = start();
		touch(a, 4);
		assertEquals("第4关还没有被解锁，必须完成第4关即可实现解锁!", ShadowToast.getTextOfLatestToast());
		// No new alert dialog appeared: the latest is still the one from before open.dat was
		// written.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backKeyShowsTheExitDialogOrAnAd() throws Exception {
		// With no ad address yet back ends the title; with one the ad shows over the title, and closing it ends the title.
		TitleActivity a = start();
		back(a);
		assertTrue(a.isFinishing());
		for (int n = 1; n <= 8; n++) {
			write("txt" + n, AD + n + ".html");
		}
		a = start();
		back(a);
		// With all eight files present, the ad shown is one of them, and closing it with back
		// finishes the title.
		assertTrue(adShown().matches("http://127.0.0.1:1/ad/[1-8].html"));
		assertFalse(a.isFinishing());
		back(ShadowDialog.getLatestDialog());
		assertNull(adShown());
		assertTrue(a.isFinishing());

		// The exit dialog takes the back key: 否 keeps the title, 是 ends it.
		write("open.dat", "1");
		a = start();
		back(a);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("米老鼠大冒险", shadowOf(exit).getTitle().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		back(a);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void theInstallReceiverIsRegisteredOnceAndReleasedWithTheTitle() throws Exception {
		ActivityController<TitleActivity> c = Robolectric.buildActivity(TitleActivity.class).setup();
		// A restart cycle must not register the install receiver a second time.
		c.pause().stop().restart().resume();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		c.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}

	/**
	 * Takes a Window.Callback so the same down and up pair can go to an activity or a dialog, with
	 * one idle after both.
	 */
	static void back(Window.Callback a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
