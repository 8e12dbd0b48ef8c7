/*
 * Waits for the owning popup's content view to be laid out, then gives it a shape background drawn
 * from the view's final size and this listener's padding.
 */
package common.umeng.tools.popup;

import android.graphics.drawable.ShapeDrawable;
import android.view.ViewTreeObserver;

class BackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        final PopupView owner;
        final int padding;
        BackgroundLayoutListener(PopupView owner, int padding) {
            this.owner = owner;
            this.padding = padding;
        }

        @Override
        public void onGlobalLayout()
        {
            // Removes itself first so the background is set on the first layout pass only;
            // otherwise each later layout would build and set a new drawable.
            this.owner.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // The shape reaches the owner and the padding through this listener each time it
            // draws.
            BorderShape shape = new BorderShape(this);
            ShapeDrawable drawable = new ShapeDrawable(shape);
            this.owner.contentView.setBackgroundDrawable(drawable);
        }
    }
