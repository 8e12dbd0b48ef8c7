/*
 * Serializable holder for a tip's title, message and x and y offsets, with public fields set
 * directly.
 */
package common.umeng.tools.popup;

import java.io.Serializable;

public class TipInfo implements Serializable {
    public String title;
    public int offsetX;
    public int offsetY;
    public String message;
}
