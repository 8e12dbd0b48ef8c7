package Mickey.ZXC.mario;

import android.graphics.Bitmap;

public class Blast extends Sprite {
	public int time = 10;	// ticks left on screen

	public Blast(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap);
	}
}
