package common.umeng.tools.core.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationFactory {

    /**
     * A fade-in lasting duration ms; a and b are not used.
     */
    public static Animation create(Context context, int duration, int a, int b) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }
}
