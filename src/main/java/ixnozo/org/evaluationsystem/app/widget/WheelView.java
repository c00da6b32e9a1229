/*
 * Draws a wheel picker over the TosGallery rows: after the children are drawn, two thin lines mark
 * the top and bottom of the centre row, where the selected item rests.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Wheel picker: a vertical TosGallery with the centre (selected) row framed by two lines.
 */
public class WheelView extends TosGallery {

    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        // Stroke width is one density unit, so the lines are 1dp thick on any screen.
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int itemHeight = getItemHeight();
        // With no rows, or rows of zero height, there is no centre row to frame.
        if (itemHeight <= 0) {
            return;
        }
        // The drag offset is not added here, so the frame stays still while rows scroll through
        // it.
        int top = getCentreTop(itemHeight);
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, mLinePaint);
    }
}
