/*
 * Flying enemy: each tick it closes on Mario by at most 2*dpi along each axis, ignoring tiles.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Bianfu extends Enemy {
	public Bianfu(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap, 4);
	}

	// flies towards Mario
	public void Move(Mario mario, ArrayList<Tile> tile) {
		super.Move(mario, tile);
		float s = 2 * Mario.dpi();
		x += Math.max(-s, Math.min(s, mario.x - x));
		y += Math.max(-s, Math.min(s, mario.y - y));
	}
}
