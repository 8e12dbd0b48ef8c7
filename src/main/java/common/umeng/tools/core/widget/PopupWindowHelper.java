/*
 * Each show call wraps the stored view in a new wrap-content PopupWindow, places it on the
 * activity's decor view at the stored gravity with no offset, and then starts the optional
 * animation on the view.
 */
package common.umeng.tools.core.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Shows a view in a wrap-content PopupWindow over the activity's window.
 */
public class PopupWindowHelper {

    private Context context;
    private View content;
    private int gravity;

    public PopupWindowHelper(Context context, View content, int gravity) {
        this.context = context;
        this.content = content;
        this.gravity = gravity;
    }

    /**
     * The context must be an Activity.
     */
    public void show(Animation animation) {
        // No reference to the window is kept, so this class cannot dismiss it later.
        new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, 0, 0);
        if (animation != null) {
            content.startAnimation(animation);
        }
    }
}
