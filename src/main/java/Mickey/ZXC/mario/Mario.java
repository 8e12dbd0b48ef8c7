package Mickey.ZXC.mario;

import Mickey.ZXC.load.LoadActivity;
import Mickey.ZXC.load.LoadResource;

import java.util.ArrayList;

public class Mario extends Sprite {
	/**
	 * "右停" right standing, "左停" left standing, "右走" / "左走" walking, "右跳" / "左跳" in the air.
	 */
	public String state = "右停";
	public int invincible;	// ticks left of a star

	public Mario() {
		super(96, 0, LoadResource.mario.get(0));
	}

	/*
	 * scale of the 64-px tile to the screen, 1 at a height of 480
	 */
	public static float dpi() {
		return LoadActivity.ScreenHeight / 480f;
	}

	/*
	 * one tick: walk, jump from the ground, gravity, stop at tiles
	 */
	public void Move(boolean left, boolean right, boolean jump, ArrayList<Tile> tile) {
		float dx = 0;
		if (left) {
			dx -= 6 * dpi();
		}
		if (right) {
			dx += 6 * dpi();
		}
		if (jump && onGround) {
			vy = -24 * dpi();
		}
		vy = Math.min(vy + 1.5f * dpi(), 20 * dpi());
		MoveInTiles(dx, vy, tile);
		if (x < 0) {
			x = 0;
		}
		String face = dx < 0 ? "左" : dx > 0 ? "右" : state.substring(0, 1);
		state = face + (!onGround ? "跳" : dx != 0 ? "走" : "停");
		bitmap = LoadResource.mario.get(face.equals("左") ? 1 : 0);
	}
}
