// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each data set as a polyline against the left axis, with y labels, horizontal grid lines and
 * x labels from the x axis formatter. No touch, zoom, highlight or legend.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private Description description = new Description();
    private LineData data;

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        initPaints();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /** The grid background is not drawn (as in the library by default), so the colour has no effect. */
    public void setGridBackgroundColor(int color) {
    }

    /** The stand-in has no gestures, so touch is always off and events go to the parent. */
    public void setTouchEnabled(boolean enabled) {
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets() == null) return;

        // Data ranges over all sets.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return; // no entries
        float[] leftRange = range(axisLeft, yMin, yMax);
        float[] rightRange = range(axisRight, yMin, yMax);
        float[] xRange = range(xAxis, xMin, xMax);

        String[] leftLabels = yLabels(axisLeft, leftRange);
        String[] rightLabels = yLabels(axisRight, rightRange);
        float gap = 4 * density;
        float textHeight = textPaint.getFontSpacing();
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        boolean xLabels = xAxis.isDrawLabelsEnabled();

        float left = getPaddingLeft() + (axisLeft.isDrawLabelsEnabled() ? maxWidth(leftLabels) + gap : gap);
        float right = getWidth() - getPaddingRight() - (axisRight.isDrawLabelsEnabled() ? maxWidth(rightLabels) + gap : gap);
        float top = getPaddingTop() + textHeight / 2 + (xLabels && xOnTop ? textHeight + gap : 0);
        float bottom = getHeight() - getPaddingBottom() - textHeight / 2 - (xLabels && !xOnTop ? textHeight + gap : 0);
        if (right <= left || bottom <= top) return;

        drawYAxis(canvas, axisLeft, leftLabels, left, right, top, bottom, true);
        drawYAxis(canvas, axisRight, rightLabels, left, right, top, bottom, false);

        // X axis: labels from the formatter at evenly spread positions; a null label is skipped.
        int xCount = Math.max(xAxis.getLabelCount(), 2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xCount; i++) {
            float value = xRange[0] + (xRange[1] - xRange[0]) * i / (xCount - 1);
            float px = left + (right - left) * (value - xRange[0]) / (xRange[1] - xRange[0]);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, top, px, bottom, gridPaint);
            if (!xLabels) continue;
            String label = xAxis.getValueFormatter() != null
                    ? xAxis.getValueFormatter().getFormattedValue(value, xAxis) : format(value);
            if (label == null) continue;
            float baseline = xOnTop ? top - gap - textPaint.descent() : bottom + gap - textPaint.ascent();
            canvas.drawText(label, px, baseline, textPaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            float y = xOnTop ? top : bottom;
            canvas.drawLine(left, y, right, y, gridPaint);
        }

        // Lines, in list order, against the left axis.
        for (int s = 0; s < data.getDataSets().size(); s++) {
            ILineDataSet set = data.getDataSets().get(s);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            linePaint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (right - left) * (e.getX() - xRange[0]) / (xRange[1] - xRange[0]);
                float py = bottom - (bottom - top) * (e.getY() - leftRange[0]) / (leftRange[1] - leftRange[0]);
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            canvas.drawPath(path, linePaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (right - left) * (e.getX() - xRange[0]) / (xRange[1] - xRange[0]);
                float py = bottom - (bottom - top) * (e.getY() - leftRange[0]) / (leftRange[1] - leftRange[0]);
                if (set.isDrawCirclesEnabled()) {
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(set.getColor());
                    // The circles here have radii of 4 dp and 2 dp and take the line's colour,
                    // while the library defaults to 8 dp and 4 dp and uses the set's circle
                    // colours.
                    canvas.drawCircle(px, py, 4 * density, linePaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        linePaint.setColor(Color.WHITE);
                        canvas.drawCircle(px, py, 2 * density, linePaint);
                    }
                }
                IValueFormatter formatter = set.getValueFormatter();
                // Values are drawn whenever the set has a formatter; the library also needs the
                // set's draw-values flag and fewer entries than the chart's maximum visible count.
                if (formatter != null) {
                    String text = formatter.getFormattedValue(e.getY(), e, s, viewPortHandler);
                    if (text != null && !text.isEmpty()) canvas.drawText(text, px, py - gap, textPaint);
                }
            }
        }

        String text = description == null ? null : description.getText();
        if (text != null && !text.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - getPaddingRight() - gap, getHeight() - getPaddingBottom() - gap, textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, String[] labels, float left, float right, float top, float bottom,
                           boolean leftSide) {
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = 4 * density;
        for (int i = 0; i < labels.length; i++) {
            float py = labels.length == 1 ? bottom : bottom - (bottom - top) * i / (labels.length - 1);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(left, py, right, py, gridPaint);
            if (axis.isDrawLabelsEnabled()) {
                float baseline = py - (textPaint.ascent() + textPaint.descent()) / 2;
                canvas.drawText(labels[i], leftSide ? left - gap : right + gap, baseline, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = leftSide ? left : right;
            canvas.drawLine(x, top, x, bottom, gridPaint);
        }
    }

    /** The axis's own minimum/maximum where set, else the data's; never an empty range. */
    private static float[] range(AxisBase axis, float dataMin, float dataMax) {
        // The range sits exactly on the data's extremes, and labels are spread evenly between
        // them. The library's Y axes add a default 10 % space above and below and round the label
        // step, so labels and line positions differ from the real chart.
        float min = Float.isNaN(axis.getAxisMinimum()) ? dataMin : axis.getAxisMinimum();
        float max = Float.isNaN(axis.getAxisMaximum()) ? dataMax : axis.getAxisMaximum();
        if (max <= min) max = min + 1;
        return new float[]{min, max};
    }

    private static String[] yLabels(YAxis axis, float[] range) {
        int count = Math.max(axis.getLabelCount(), 1);
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? range[0] : range[0] + (range[1] - range[0]) * i / (count - 1);
            labels[i] = axis.getValueFormatter() != null
                    ? axis.getValueFormatter().getFormattedValue(value, axis) : format(value);
            if (labels[i] == null) labels[i] = "";
        }
        return labels;
    }

    private static String format(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    private float maxWidth(String[] labels) {
        float max = 0;
        for (String label : labels) max = Math.max(max, textPaint.measureText(label));
        return max;
    }
}
