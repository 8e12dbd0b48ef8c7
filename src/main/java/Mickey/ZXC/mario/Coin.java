/*
 * Sprite carrying a value that MarioView adds to coin_count on touch.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Coin extends Sprite {
	public int value;

	public Coin(float x, float y, Bitmap bitmap, int value) {
		super(x, y, bitmap);
		this.value = value;
	}
}
