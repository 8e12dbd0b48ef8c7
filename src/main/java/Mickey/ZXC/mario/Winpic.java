/*
 * Win picture sprite; MarioView places it centred on the visible screen.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Winpic extends Sprite {
	public Winpic(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
}
