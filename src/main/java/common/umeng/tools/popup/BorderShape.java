/*
 * Draws a popup background as two rounded rectangles sized from the owner's content view at draw
 * time. The owner and the padding are reached through the layout listener that created it.
 */
package common.umeng.tools.popup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

class BorderShape extends Shape
    {
        final BackgroundLayoutListener parent;

        BorderShape(BackgroundLayoutListener parent) {
            this.parent = parent;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setAntiAlias(true);

            // The first pass draws a translucent tinted rectangle, inset by the padding on the top
            // and left and ending the padding short of the right and bottom, plus 0.5. Example
            // with padding 4 and width 200: left 4, right 196.5.
            paint.setColor(Color.parseColor("#55E89D04"));
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(new RectF(parent.padding, parent.padding, (float) (parent.owner.contentView.getWidth() - parent.padding + 0.5), (float) (parent.owner.contentView.getHeight() - parent.padding + 0.5)), 9, 9, paint);

            // The second pass draws a white rectangle from the origin that also stops the padding
            // short of the right and bottom. The tinted one shows only where it reaches past this
            // one. The style stays FILL_AND_STROKE from the first pass.
            paint.setStrokeWidth(1);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(0, 0, parent.owner.contentView.getWidth() - parent.padding, parent.owner.contentView.getHeight() - parent.padding), 9, 9, paint);

        }
    }
