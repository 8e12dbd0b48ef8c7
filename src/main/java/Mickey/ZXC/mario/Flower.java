/*
 * Sprite subtype that adds nothing, drawing and colliding like Sprite.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Flower extends Sprite {
	public Flower(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
}
