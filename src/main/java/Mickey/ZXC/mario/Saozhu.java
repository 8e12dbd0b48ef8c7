package Mickey.ZXC.mario;

import Mickey.ZXC.load.LoadResource;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Saozhu extends Enemy {
	boolean drop;

	public Saozhu(float x, float y, Bitmap bitmap) {
		super(x, y, bitmap, LoadResource.enemy.indexOf(bitmap));
	}

	// drops from the top when Mario comes within two tiles, through the tiles and off the screen
	public void Move(Mario mario, ArrayList<Tile> tile) {
		super.Move(mario, tile);
		if (Math.abs(mario.x - x) < 128 * Mario.dpi()) {
			drop = true;
		}
		if (drop) {
			vy = Math.min(vy + 1.5f * Mario.dpi(), 20 * Mario.dpi());
			y += vy;
		}
	}
}
