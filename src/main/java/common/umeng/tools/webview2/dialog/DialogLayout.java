/*
 * Serves as the dialog's content layout and reports each layout pass back to its owning WebDialog,
 * so the window size can follow the config.
 */
package common.umeng.tools.webview2.dialog;

import android.content.Context;
import android.os.Parcelable;
import android.widget.RelativeLayout;

class DialogLayout extends RelativeLayout {
    
    private WebDialog dialog;

    DialogLayout(Context context, WebDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the children are placed. updateWindowBounds re-applies the bounds only if the
        // computed size changed.
        this.dialog.updateWindowBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

}
