package common.umeng.tools.popup;

import android.content.Context;
import android.widget.TextView;

/**
 * Title line of the web dialog; shows the tip's title when there is one.
 */
public class TitleBar extends TextView {

    public TitleBar(Context context, TipInfo tip, GestureCallback callback) {
        super(context);
        if (tip != null && tip.title != null) {
            setText(tip.title);
        }
    }
}
