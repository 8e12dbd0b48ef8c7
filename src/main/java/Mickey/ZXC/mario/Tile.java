/*
 * Solid block sprite keeping its map code; MoveInTiles stops sprites against tiles.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Tile extends Sprite {
	public int type;	// the map code

	public Tile(float x, float y, Bitmap bitmap, int type) {
		super(x, y, bitmap);
		this.type = type;
	}
}
