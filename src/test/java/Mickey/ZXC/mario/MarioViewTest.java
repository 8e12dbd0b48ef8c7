/*
 * Robolectric tests that play LoadActivity's MarioView on an 800x480 screen. They touch the
 * activity and advance main-looper time, then check Mario's coordinates and state strings,
 * MarioView.gameState, Level's static lists and the files the game writes. Touches at x 300 walk
 * right, at x 100 walk left and at x 600 jump. Judging by the checks, gameState is 1 while
 * playing, 3 after Mario dies or time runs out, 4 between won levels and 2 after the last level.
 */
package Mickey.ZXC.mario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Mickey.ZXC.load.LoadActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/* 800x480 at mdpi: dpi 1, ground row 8 tops at y 416, so Mario (64 high) stands at y 352 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class MarioViewTest {
	Context app = RuntimeEnvironment.getApplication();
	LoadActivity act;
	MarioView mv;
	Mario m;

	void write(String name, String v) throws Exception {
		// Mode 0 is private mode, so each write replaces the file's whole contents.
		FileOutputStream f = app.openFileOutput(name, 0);
		f.write(v.getBytes());
		f.close();
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath()));
	}

	/* writes level.dat as the title does, starts the game and lets Mario land */
	void start(int levelDat) throws Exception {
		write("level.dat", "" + levelDat);
		act = Robolectric.buildActivity(LoadActivity.class).setup().get();
		mv = act.mv;
		// 41 ticks is 1640 ms, after which the tests expect Mario standing at y 352.
		ticks(41);
		m = mv.getMario();
	}

	void ticks(int n) {
		// Advances the main looper 40 ms per tick, running every message that falls due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * n));
	}

	void touch(int action, float x) {
		// y is fixed at 240, the middle of the 480 px height, so only x differs between touches.
		act.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 240, 0));
	}

	/* ticks until the condition holds, at most max ticks */
	boolean until(BooleanSupplier c, int max) {
		for (int i = 0; i < max && !c.getAsBoolean(); i++) {
			ticks(1);
		}
		return c.getAsBoolean();
	}

	void backToTitle() {
		assertTrue(until(() -> act.isFinishing(), 100));
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals("Mickey.ZXC.title.TitleActivity", i.getComponent().getClassName());
	}

	/* walks Mario into the flag at the end of the map */
	void reachFlag() {
		// He starts 60 px short of the flag; at 6 px per walking tick he reaches it in about 10 of
		// the 20 ticks allowed.
		m.x = Level.flag.get(0).x - 60;
		touch(MotionEvent.ACTION_DOWN, 300);
		assertTrue(until(() -> mv.getNowLevel().isWin, 20));
		touch(MotionEvent.ACTION_UP, 300);
		assertEquals(1, Level.winpic.size());
	}

	@Test
	public void levelStartsFromLevelDatAndMarioWalksAndLands() throws Exception {
		// 1095 decodes as (1095 − 365) / 365 = level 2.
		start(1095);
		assertEquals(2, mv.getNowLevel().Level);
		assertEquals(1, MarioView.gameState);
		// The clock has already dropped once from 300 during the 1640 ms landing wait.
		assertEquals(299, mv.time);
		assertEquals(352, m.y, 0.01);
		assertEquals("右停", m.state);
		touch(MotionEvent.ACTION_DOWN, 300);
		ticks(10);
		// Walking speed is 6 px per tick: 96 + 10 × 6 = 156 here, and 5 ticks left give 156 − 5 ×
		// 6 = 126.
		assertEquals(156, m.x, 0.01);
		assertEquals(352, m.y, 0.01);
		assertEquals("右走", m.state);
		touch(MotionEvent.ACTION_UP, 300);
		touch(MotionEvent.ACTION_DOWN, 100);
		ticks(5);
		assertEquals(126, m.x, 0.01);
		assertEquals("左走", m.state);
		touch(MotionEvent.ACTION_UP, 100);
		ticks(1);
		assertEquals("左停", m.state);
	}

	@Test
	public void jumpRisesFromTheGroundAndLandsAgain() throws Exception {
		start(730);
		touch(MotionEvent.ACTION_DOWN, 600);
		ticks(15);
		touch(MotionEvent.ACTION_UP, 600);
		// 15 ticks of holding lift him 180 px, from 352 to 172; 30 more bring him back down,
		// standing right.
		assertEquals(352 - 180, m.y, 0.01);
		assertEquals("右跳", m.state);
		ticks(30);
		assertEquals(352, m.y, 0.01);
		assertEquals("右停", m.state);
	}

	@Test
	public void coinIsCollectedAndSaved() throws Exception {
		write("coin_zxc.dat", "200");
		start(730);
		int coins = mv.getNowLevel().getCoin().size();
		m.x = 240;	// under the coin at column 4, row 4
		touch(MotionEvent.ACTION_DOWN, 600);
		ticks(15);
		touch(MotionEvent.ACTION_UP, 600);
		// The stored 200 plus 2 for the coin the jump hits, written straight back to coin_zxc.dat.
		assertEquals(202, mv.coin_count);
		assertEquals("202", read("coin_zxc.dat"));
		assertEquals(coins - 1, mv.getNowLevel().getCoin().size());
	}

	@Test
	public void stampingKillsNanguaAndAnEnemyKillsMario() throws Exception {
		start(730);
		ArrayList<Enemy> enemy = mv.getNowLevel().getEnemy();
		Enemy e = enemy.get(0);
		m.x = e.x - 300;	// brings the Nangua at column 13 on screen; it falls to the ground
		assertTrue(until(() -> e.onGround, 40));
		m.x = e.x;
		// He is dropped 150 px above the enemy so that the next ticks land him on it.
		m.y = e.y - 150;
		assertTrue(until(() -> !enemy.contains(e), 20));
		// A stamp leaves one blast, keeps the game running and bounces Mario upward.
		assertEquals(1, Level.blast.size());
		assertEquals(1, MarioView.gameState);
		assertTrue(m.vy < 0);
		// Walking right then meets an enemy, which ends the run within 300 ticks.
		touch(MotionEvent.ACTION_DOWN, 300);
		assertTrue(until(() -> MarioView.gameState == 3, 300));
		backToTitle();
	}

	@Test
	public void starMakesMarioInvincible() throws Exception {
		start(730);
		m.x = 152 * 64;	// on the step under the star
		m.y = 224 - 64;
		touch(MotionEvent.ACTION_DOWN, 600);
		assertTrue(until(() -> mv.getNowLevel().getStar().isEmpty(), 20));
		touch(MotionEvent.ACTION_UP, 600);
		m.x = 164 * 64;	// a Thorn
		m.y = 300;
		// He is still alive after 10 ticks on the Thorn and dead by 135, so the star's protection
		// runs out in between.
		ticks(10);
		assertEquals(1, MarioView.gameState);
		ticks(125);
		assertEquals(3, MarioView.gameState);
	}

	@Test
	public void timerEndsTheRun() throws Exception {
		start(730);
		mv.time = 2;
		// Within 10 ticks the clock drops by one and the run goes on; reaching 0 within 25 more
		// ends it.
		ticks(10);
		assertEquals(1, mv.time);
		assertEquals(1, MarioView.gameState);
		ticks(25);
		assertEquals(0, mv.time);
		assertEquals(3, MarioView.gameState);
		backToTitle();
	}

	@Test
	public void backKeyGoesBackToTheTitle() throws Exception {
		start(730);
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		backToTitle();
	}

	@Test
	public void winningLevel1MovesToLevel2AndWritesProgress() throws Exception {
		start(730);
		reachFlag();
		// 4 marks the pause between levels. One tick later level 2 runs from x 96 with a fresh
		// clock, the flag moved to column 248 and the win picture cleared.
		assertTrue(until(() -> MarioView.gameState == 4, 80));
		ticks(1);
		assertEquals(1, MarioView.gameState);
		assertEquals(2, mv.getNowLevel().Level);
		assertEquals("730", read("zxc.dat"));	// new level * 365
		assertEquals(96, mv.getMario().x, 0.01);
		assertEquals(0, Level.winpic.size());
		assertEquals(248 * 64, Level.flag.get(0).x, 0.01);
		assertEquals(300, mv.time);
	}

	@Test
	public void winningLevel4EndsTheRun() throws Exception {
		start(1825);
		reachFlag();
		// After the last level the state becomes 2 and the run returns to the title instead of
		// starting another level.
		assertTrue(until(() -> MarioView.gameState == 2, 80));
		assertEquals("1825", read("zxc.dat"));
		ticks(1);
		assertEquals(1, Level.winpic.size());
		backToTitle();
	}

	@Test
	public void levelAndProgressAreDecodedAsVMinus365Over365() throws Exception {
		write("zxc.dat", "1825");
		// zxc.dat gives level_zxc (1825 − 365) / 365 = 4, separately from the level.dat value that
		// starts level 2.
		start(1095);
		assertEquals(2, mv.getNowLevel().Level);
		assertEquals(4, mv.level_zxc);
		reachFlag();
		assertTrue(until(() -> mv.getNowLevel().Level == 3, 80));
		assertEquals("1825", read("zxc.dat"));	// progress is not lowered
	}

	@Test
	public void level3Column220IsPassedByWaitingForTheSaozhuToDropPastTheThorn() throws Exception {
		start(1460);
		ArrayList<Enemy> enemy = mv.getNowLevel().getEnemy();
		// Index 21 of level 3's enemy list is the Saozhu at column 220.
		Saozhu saozhu = (Saozhu) enemy.get(21);
		assertEquals(220 * 64, saozhu.x, 0);
		m.x = 213 * 64;	// on the ground between the Thorns hanging at columns 210 and 215
		touch(MotionEvent.ACTION_DOWN, 300);
		// He walks right until its drop flag is set, then stands still until it is gone from the
		// enemy list.
		assertTrue(until(() -> saozhu.drop, 60));
		touch(MotionEvent.ACTION_UP, 300);
		assertTrue(until(() -> !enemy.contains(saozhu), 60));
		touch(MotionEvent.ACTION_DOWN, 300);
		assertTrue(until(() -> m.x > 222 * 64, 60));	// under the Thorn at column 220
		assertEquals(1, MarioView.gameState);
	}

	@Test
	public void fallingBelowTheScreenKillsMario() throws Exception {
		start(730);
		// With no tiles there is no ground, so he falls past the 480 px screen bottom and dies.
		mv.getNowLevel().getTile().clear();
		assertTrue(until(() -> MarioView.gameState == 3, 20));
		assertTrue(m.y > 480);
	}

	@Test
	public void tilesStopMarioFromBelowAndAtTheSide() throws Exception {
		start(730);	// level 1: a step on row 5, columns 151-153 (y 224-288), and one on row 6, columns 154-155
		m.x = 152 * 64;
		touch(MotionEvent.ACTION_DOWN, 600);
		ticks(4);
		touch(MotionEvent.ACTION_UP, 600);
		// Jumping from under the row-5 step, his top stops at its underside, y 288, and vertical
		// speed resets to 0.
		assertEquals(288, m.y, 0.01);	// the head against the step's underside
		assertEquals(0, m.vy, 0);
		ticks(30);
		m.x = 156 * 64 + 6;	// just right of the row-6 step
		touch(MotionEvent.ACTION_DOWN, 600);
		ticks(1);
		touch(MotionEvent.ACTION_DOWN, 100);
		ticks(2);
		touch(MotionEvent.ACTION_UP, 100);
		// Moving left from 6 px past the row-6 step's right edge at 156 × 64, he is stopped
		// against it within 2 ticks.
		assertEquals(156 * 64, m.x, 0.01);	// stopped at its side
	}
}
