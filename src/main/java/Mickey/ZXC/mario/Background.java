/*
 * Plain Sprite subtype that draws at its position shifted by the camera.
 */
package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Background extends Sprite {
	public Background(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
}
