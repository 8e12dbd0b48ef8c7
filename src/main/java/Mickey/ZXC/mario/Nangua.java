/*
 * Walking enemy: each tick it swaps frames, falls with Mario's gravity, moves left at 2*dpi until
 * a side hit reverses it, and can be stamped.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Nangua extends Enemy {
	float speed = -2 * Mario.dpi();

	public Nangua(float x, float y, Bitmap bitmap, int index) {
		super(x, y, bitmap, index);
	}

	// walks and falls, turns at tiles
	public void Move(Mario mario, ArrayList<Tile> tile) {
		super.Move(mario, tile);
		vy = Math.min(vy + 1.5f * Mario.dpi(), 20 * Mario.dpi());
		MoveInTiles(speed, vy, tile);
		if (hitSide) {
			speed = -speed;
		}
	}

	public boolean CanStamp() {
		return true;
	}
}
