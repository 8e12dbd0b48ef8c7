/*
 * Runs the game loop: a Runnable re-posted every 40 ms calls Update, which acts on the static
 * gameState (4 setup, 1 play, 2 and 3 ended), then redraws. The constructor reads the level
 * choice, progress and coins from private files, and coins are written back on each pickup. Touch
 * flags from onTouchEvent drive Mario in Play, and the ended states count down to GotoTitle, which
 * stops the loop and music and opens the title activity.
 */
package Mickey.ZXC.mario;

import Mickey.ZXC.load.LoadActivity;
import Mickey.ZXC.load.LoadResource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class MarioView extends View {
	/**
	 * 1 playing, 2 the run is won (after level 4), 3 Mario is dead, 4 a level is starting.
	 */
	public static int gameState;
	public ArrayList<Level> level = new ArrayList<Level>();	// levels 1..4 at index 0..3
	public Level nowLevel;
	public int level_zxc = 1;	// progress read from zxc.dat
	public boolean isallreadyingame;
	public int coin_count;	// the coin count kept in coin_zxc.dat
	public int time;	// seconds left
	public float cameraX;
	boolean left, right, jump;	// touch areas held
	int tick;
	int overTime;	// ticks until back to the title once the run is over
	boolean isStop;
	Mario mario;
	Paint paint = new Paint();
	// one tick every 40 ms on the main looper
	Runnable run = new Runnable() {
		public void run() {
			Update();
			invalidate();
			if (!isStop) {
				postDelayed(this, 40);
			}
		}
	};

	public MarioView(Context context) {
		super(context);
		for (int i = 1; i <= 4; i++) {
			level.add(new Level(i, context));
		}
		Level first = level.get(0);
		try {
			// A stored 1095 gives (1095-365)/365 = 2; a value parseInt rejects leaves the default
			// of 1.
			level_zxc = (Integer.parseInt(first.readFile("zxc.dat", context)) - 365) / 365;
		} catch (Exception e) {}
		try {
			coin_count = Integer.parseInt(first.readFile("coin_zxc.dat", context));
		} catch (Exception e) {}
		// The same arithmetic minus one gives the list index, so 730 selects level.get(0); this
		// read has no catch, so a rejected value or an index outside 0..3 throws out of the
		// constructor.
		nowLevel = level.get((Integer.parseInt(first.readFile("level.dat", context)) - 365) / 365 - 1);
		mario = new Mario();
		// Level's sprite lists are static and outlive earlier views, so they are emptied before
		// the first tick.
		RemoveAllSprite();
		gameState = 4;
		isallreadyingame = false;
		paint.setColor(Color.BLACK);
		paint.setTextSize(24 * Mario.dpi());
		paint.setAntiAlias(true);
		postDelayed(run, 40);
	}

	public Level getNowLevel() {
		return nowLevel;
	}

	public Mario getMario() {
		return mario;
	}

	/*
	 * clear the sprite lists Level holds
	 */
	public void RemoveAllSprite() {
		Level.Flower.clear();
		Level.MushRoom.clear();
		Level.blast.clear();
		Level.brick.clear();
		Level.flag.clear();
		Level.winpic.clear();
	}

	void Update() {
		// isallreadyingame keeps this setup from running a second time for this view.
		if (gameState == 4 && !isallreadyingame) {
			// level starting
			mario = new Mario();
			time = nowLevel.getTime();
			tick = 0;
			overTime = 75;
			cameraX = 0;
			Bitmap f = LoadResource.sprite.get(0);
			// The flag stands in column maplength-2 with its bottom on the top of row 8, shifted
			// by Level.SetTile_y().
			Level.flag.add(new Flag((nowLevel.maplength - 2) * 64 * Mario.dpi(),
					8 * 64 * Mario.dpi() + Level.SetTile_y() - f.getHeight(), f));
			nowLevel.getGm().StartMusic();
			isallreadyingame = true;
			gameState = 1;
		} else if (gameState == 1) {
			if (!nowLevel.isWin) {
				Play();
			}
			// Called on every playing tick, including after the flag is reached, when Play is
			// skipped.
			nowLevel.GotoNextLevel(this);
		} else if (gameState == 2 || gameState == 3) {
			if (gameState == 2 && Level.winpic.isEmpty()) {
				AddWinpic();
			}
			// Both end states wait overTime, 75 ticks or 3 s; a win adds the picture only once,
			// since winpic is then non-empty.
			if (--overTime <= 0) {
				GotoTitle();
			}
		}
	}

	void Play() {
		if (++tick % 25 == 0) {
			time--;
		}
		if (mario.invincible > 0) {
			mario.invincible--;
		}
		ArrayList<Tile> tile = nowLevel.getTile();
		mario.Move(left, right, jump, tile);
		float end = nowLevel.maplength * 64 * Mario.dpi();
		if (mario.x > end - mario.w()) {
			mario.x = end - mario.w();
		}
		// Keeps Mario a third of the screen in from the left, clamped to the level: width 800, dpi
		// 1 and 250 columns give end 16000, and Mario at x 500 yields 500-266 = 234.
		cameraX = Math.max(0, Math.min(mario.x - LoadActivity.ScreenWidth / 3, end - LoadActivity.ScreenWidth));
		// Walking backwards lets remove(i) drop an item without skipping the next one.
		for (int i = nowLevel.getCoin().size() - 1; i >= 0; i--) {
			Coin c = nowLevel.getCoin().get(i);
			if (mario.Hit(c)) {
				coin_count += c.value;
				writeFile("coin_zxc.dat", "" + coin_count);
				nowLevel.getCoin().remove(i);
			}
		}
		for (int i = nowLevel.getStar().size() - 1; i >= 0; i--) {
			if (mario.Hit(nowLevel.getStar().get(i))) {
				mario.invincible = 125;	// 5 s
				nowLevel.getStar().remove(i);
			}
		}
		ArrayList<Enemy> enemy = nowLevel.getEnemy();
		for (int i = enemy.size() - 1; i >= 0; i--) {
			Enemy e = enemy.get(i);
			// Enemies right of the screen are neither moved nor checked until scrolled into view.
			if (e.x > cameraX + LoadActivity.ScreenWidth) {
				continue;	// not yet on the screen
			}
			e.Move(mario, tile);
			if (e.y > LoadActivity.ScreenHeight) {
				enemy.remove(i);
			} else if (mario.Hit(e)) {
				// A stamp needs a stampable enemy, Mario falling, and his feet above the enemy's
				// middle; he then bounces at -12*dpi. Any other touch kills him unless a star is
				// active.
				if (e.CanStamp() && mario.vy > 0 && mario.y + mario.h() < e.y + e.h() / 2) {
					enemy.remove(i);
					Level.blast.add(new Blast(e.x, e.y, LoadResource.sprite.get(1)));
					mario.vy = -12 * Mario.dpi();
				} else if (mario.invincible == 0) {
					Die();
					return;
				}
			}
		}
		for (int i = Level.blast.size() - 1; i >= 0; i--) {
			if (--Level.blast.get(i).time <= 0) {
				Level.blast.remove(i);
			}
		}
		for (Flag f : Level.flag) {
			if (mario.Hit(f)) {
				nowLevel.isWin = true;
				nowLevel.getGm().StopMusic();
				AddWinpic();
			}
		}
		if (mario.y > LoadActivity.ScreenHeight || time <= 0) {
			Die();
		}
	}

	void Die() {
		gameState = 3;
		nowLevel.getGm().StopMusic();
	}

	void AddWinpic() {
		Bitmap b = LoadResource.sprite.get(2);
		Level.winpic.add(new Winpic(cameraX + (LoadActivity.ScreenWidth - b.getWidth()) / 2,
				(LoadActivity.ScreenHeight - b.getHeight()) / 2, b));
	}

	/*
	 * stop the music, start the title screen and close the game
	 */
	public void GotoTitle() {
		isStop = true;
		removeCallbacks(run);
		for (Level l : level) {
			l.getGm().StopMusic();
		}
		Intent intent = new Intent();
		// The title activity is started by class name; the cast below requires the context to be
		// the hosting Activity.
		intent.setClassName(getContext(), "Mickey.ZXC.title.TitleActivity");
		getContext().startActivity(intent);
		((Activity) getContext()).finish();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isStop = true;
		removeCallbacks(run);
		for (Level l : level) {
			l.getGm().StopMusic();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Later lists are painted over earlier ones, so the win picture covers Mario and the text
		// covers everything.
		Draw(canvas, nowLevel.background);
		Draw(canvas, nowLevel.getTile());
		Draw(canvas, nowLevel.getCoin());
		Draw(canvas, nowLevel.getStar());
		Draw(canvas, nowLevel.getEnemy());
		Draw(canvas, Level.Flower);
		Draw(canvas, Level.MushRoom);
		Draw(canvas, Level.brick);
		Draw(canvas, Level.flag);
		Draw(canvas, Level.blast);
		mario.Draw(canvas, cameraX);
		Draw(canvas, Level.winpic);
		canvas.drawText("第" + nowLevel.getLevel_name() + "关   时间:" + time + "   金币:" + coin_count,
				10 * Mario.dpi(), 30 * Mario.dpi(), paint);
		if (gameState == 3) {
			canvas.drawText("游戏结束", LoadActivity.ScreenWidth / 2 - 48 * Mario.dpi(), LoadActivity.ScreenHeight / 2, paint);
		}
	}

	void Draw(Canvas canvas, ArrayList<? extends Sprite> list) {
		for (Sprite s : list) {
			s.Draw(canvas, cameraX);
		}
	}

	/*
	 * left quarter: left, second quarter: right, right half: jump; held while the finger is down
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// All three flags are rebuilt from the fingers still down on every event, so lifting one
		// finger releases only its area; at width 800, x below 200 is left, below 400 right, else
		// jump.
		left = right = jump = false;
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				// On ACTION_POINTER_UP the lifting pointer is still reported, so it is skipped
				// here.
				if (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
					continue;
				}
				float px = event.getX(i);
				if (px < LoadActivity.ScreenWidth / 4) {
					left = true;
				} else if (px < LoadActivity.ScreenWidth / 2) {
					right = true;
				} else {
					jump = true;
				}
			}
		}
		return true;
	}

	/**
	 * Overwrites the private file with the string's bytes in the platform charset; any failure is
	 * only printed, so callers never learn a write was lost.
	 */
	public void writeFile(String fileName, String writestr) {
		try {
			FileOutputStream fout = getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] bytes = writestr.getBytes();
			try {
				fout.write(bytes);
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
