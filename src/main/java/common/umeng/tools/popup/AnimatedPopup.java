/*
 * Wraps a view in a popup helper placed at the screen center and shows it with an animation built
 * once at creation. The static factory is the only way to build one, and each show call passes
 * that same stored animation.
 */
package common.umeng.tools.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import common.umeng.tools.core.anim.AnimationFactory;
import common.umeng.tools.core.widget.PopupWindowHelper;

public class AnimatedPopup {
	
	private PopupWindowHelper presenter;
	private Animation animation;

    /**
     * Private, so callers go through create, which fixes both the gravity and the animation.
     */
    private AnimatedPopup(Context context, View dialog, int gravity, Animation animation) {
    	this.presenter = new PopupWindowHelper(context, dialog, gravity);
		this.animation = animation;
	}
    
    public static AnimatedPopup create(Context context, View dialog, int x) {
    	return new AnimatedPopup(context, dialog, Gravity.CENTER, AnimationFactory.create(context, 420, x, 230));
    }
    
    /**
     * Any Throwable from the helper is caught here, so show never throws and the caller gets no
     * signal when showing fails.
     */
    public void show() {
    	try {
    		this.presenter.show(this.animation);
    	} catch (Throwable e) {
    		// swallow
    	}
    }
}
