package Mickey.ZXC.mario;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class Sprite {
	public float x, y;
	public float vy;
	public Bitmap bitmap;
	public boolean onGround;	// stopped by a tile below in the last MoveInTiles
	public boolean hitSide;	// stopped by a tile at the side in the last MoveInTiles

	public Sprite(float x, float y, Bitmap bitmap) {
		this.x = x;
		this.y = y;
		this.bitmap = bitmap;
	}

	public float w() {
		return bitmap.getWidth();
	}

	public float h() {
		return bitmap.getHeight();
	}

	/*
	 * draw, shifted by the camera
	 */
	public void Draw(Canvas canvas, float cameraX) {
		canvas.drawBitmap(bitmap, x - cameraX, y, null);
	}

	public boolean Hit(float x, float y, float w, float h) {
		return this.x < x + w && x < this.x + w() && this.y < y + h && y < this.y + h();
	}

	public boolean Hit(Sprite s) {
		return Hit(s.x, s.y, s.w(), s.h());
	}

	/*
	 * move by dx, then by dy, stopping at tiles
	 */
	public void MoveInTiles(float dx, float dy, ArrayList<Tile> tile) {
		x += dx;
		hitSide = false;
		for (Tile t : tile) {
			if (Hit(t)) {
				x = dx > 0 ? t.x - w() : t.x + t.w();
				hitSide = true;
			}
		}
		y += dy;
		onGround = false;
		for (Tile t : tile) {
			if (Hit(t)) {
				if (dy > 0) {
					y = t.y - h();
					onGround = true;
				} else {
					y = t.y + t.h();
				}
				vy = 0;
			}
		}
	}
}
