package common.umeng.tools.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageButton;

/**
 * Image button showing the given PNG, or the fallback resource when there is none or it does not
 * decode.
 */
public class ImageButtonView extends ImageButton {

    public ImageButtonView(Context context, byte[] png, int fallbackResId) {
        super(context);
        Bitmap bitmap = null;
        if (png != null) {
            bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(fallbackResId);
        }
    }
}
