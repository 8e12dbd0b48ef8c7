package Mickey.ZXC.mario;

import Mickey.ZXC.load.LoadResource;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Enemy extends Sprite {
	Bitmap[] frame = new Bitmap[2];
	int time;

	/*
	 * index: the LoadResource.enemy index of the first frame; the next index is the second
	 */
	public Enemy(float x, float y, Bitmap bitmap, int index) {
		super(x, y, bitmap);
		frame[0] = bitmap;
		frame[1] = LoadResource.enemy.get(index + 1);
	}

	/*
	 * one tick: the two frames take turns every 8 ticks
	 */
	public void Move(Mario mario, ArrayList<Tile> tile) {
		time++;
		bitmap = frame[time / 8 % 2];
	}

	/*
	 * stamping on it kills it
	 */
	public boolean CanStamp() {
		return false;
	}
}
