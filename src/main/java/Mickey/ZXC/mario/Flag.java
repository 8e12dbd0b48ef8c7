/*
 * Level-end marker; touching it wins the level in MarioView.Play.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Flag extends Sprite {
	public Flag(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
}
