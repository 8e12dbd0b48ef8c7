package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Thorn extends Enemy {
	// stands still and kills on touch
	public Thorn(float x, float y, Bitmap bitmap, int index) {
		super(x, y, bitmap, index);
	}
}
