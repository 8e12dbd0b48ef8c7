/*
 * Plain Sprite subtype with no added state or behaviour.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class MushRoom extends Sprite {
	public MushRoom(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
}
