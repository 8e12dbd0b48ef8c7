/*
 * Plain Sprite subtype, drawn and hit-tested like any Sprite.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Star extends Sprite {
	public Star(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
}
