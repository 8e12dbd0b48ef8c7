/*
 * Sprite subtype with no state or behaviour of its own.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Brick extends Sprite {
	public Brick(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
}
