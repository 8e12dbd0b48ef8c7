/*
 * An image button built from the close PNG, with the platform's close-clear-cancel drawable as the
 * second resource given to the base class.
 */
package common.umeng.tools.popup;

import android.content.Context;

import common.umeng.tools.core.widget.ImageButtonView;
import common.umeng.tools.icons.PngResources;

public class CloseButtonView extends ImageButtonView {
    public CloseButtonView(Context context) {
        super(context, PngResources.getCloseIconPng(), android.R.drawable.ic_menu_close_clear_cancel);        
    }      
}
