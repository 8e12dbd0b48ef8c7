package Mickey.ZXC.mario;

import android.content.Context;
import android.media.MediaPlayer;

public class GameMediaPlayers {
	// null where the platform cannot play the file: no music then
	public MediaPlayer mp;

	/*
	 * build the level's looping player
	 */
	public void LoadMusic(Context context, int resId) {
		mp = MediaPlayer.create(context, resId);
		if (mp != null) {
			mp.setLooping(true);
		}
	}

	public void StartMusic() {
		if (mp != null) {
			mp.start();
		}
	}

	public void StopMusic() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}
}
