/*
 * Decodes every game bitmap once into static lists that the sprite classes read by fixed position,
 * scaling backgrounds to the full screen and everything else by Mario.dpi(). LoadImage must run
 * after LoadActivity has set the screen size, since both scalings read it.
 */
package Mickey.ZXC.load;

import Mickey.ZXC.R;
import Mickey.ZXC.mario.Mario;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class LoadResource {
	public static ArrayList<Bitmap> map = new ArrayList<Bitmap>();	// 0 title, 1..4 level backgrounds
	public static ArrayList<Bitmap> tile = new ArrayList<Bitmap>();	// index = map code - 1
	public static ArrayList<Bitmap> coin = new ArrayList<Bitmap>();	// 0 coin, 1 star
	public static ArrayList<Bitmap> enemy = new ArrayList<Bitmap>();	// 36: two frames per index pair
	public static ArrayList<Bitmap> mario = new ArrayList<Bitmap>();	// 0 facing right, 1 facing left
	public static ArrayList<Bitmap> sprite = new ArrayList<Bitmap>();	// 0 flag, 1 blast, 2 winpic

	/*
	 * decode the pictures, scaled by Mario.dpi(); backgrounds fill the screen
	 */
	public static void LoadImage(Context context) {
		// Clearing first keeps the fixed indices right if LoadImage runs again; appending after
		// old entries would shift every position.
		map.clear();
		tile.clear();
		coin.clear();
		enemy.clear();
		mario.clear();
		sprite.clear();
		int[] bg = { R.drawable.title, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4 };
		for (int id : bg) {
			map.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), id),
					LoadActivity.ScreenWidth, LoadActivity.ScreenHeight, true));
		}
		tile.add(Load(context, R.drawable.tile));
		coin.add(Load(context, R.drawable.coin));
		coin.add(Load(context, R.drawable.star));
		int[] frames = { R.drawable.nangua1, R.drawable.nangua2, R.drawable.thorn1, R.drawable.thorn2,
				R.drawable.bianfu1, R.drawable.bianfu2, R.drawable.saozhu1, R.drawable.saozhu2 };
		Bitmap[] b = new Bitmap[frames.length];
		for (int i = 0; i < frames.length; i++) {
			b[i] = Load(context, frames[i]);
		}
		// kind of each index pair 0,1 / 2,3 / ... 34,35: Nangua, Thorn, Bianfu, Saozhu
		String kind = "NNBNNTSTNTNSTSSTTT";
		// Entry i takes kind character i/2, maps it through "NTBS" to 0..3, doubles that and adds
		// i%2 for the frame; for example a 'T' at i=7 gives b[1*2+1], the second thorn frame.
		for (int i = 0; i < 36; i++) {
			enemy.add(b["NTBS".indexOf(kind.charAt(i / 2)) * 2 + i % 2]);
		}
		mario.add(Load(context, R.drawable.mario_r));
		mario.add(Load(context, R.drawable.mario_l));
		sprite.add(Load(context, R.drawable.flag));
		sprite.add(Load(context, R.drawable.blast));
		sprite.add(Load(context, R.drawable.winpic));
	}

	/**
	 * Scales to the native size times dpi: at a screen height of 720, dpi is 1.5, so a 64-pixel
	 * tile becomes 96 pixels.
	 */
	static Bitmap Load(Context context, int id) {
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), id);
		return Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * Mario.dpi()),
				Math.round(b.getHeight() * Mario.dpi()), true);
	}
}
