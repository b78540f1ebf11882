/*
 * Plain stand-in for MPAndroidChart, written for this project (the library is not served by any
 * registry here). It holds only the members the project calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws each data set as a line scaled to the data's bounds, with x labels from the x axis
 * formatter and a legend. A tap selects the nearest point, tells the listener and shows the marker.
 */
public class LineChart extends View {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private Entry selected;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float minX, maxX, minY, maxY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
    }

    public void setData(LineData data) {
        this.data = data;
        selected = null;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the data bounds; false when there is no point to draw.
     */
    private boolean computeBounds() {
        if (data == null) return false;
        boolean any = false;
        for (LineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!any) {
                    minX = maxX = e.getX();
                    minY = maxY = e.getY();
                    any = true;
                }
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) {
            minY -= 1;
            maxY += 1;
        }
        return any;
    }

    private float left() {
        return 40 * density;
    }

    private float bottom() {
        return getHeight() - 28 * density;
    }

    private float pixelX(float x) {
        return left() + (x - minX) / (maxX - minX) * (getWidth() - left() - 16 * density);
    }

    private float pixelY(float y) {
        float top = 28 * density;
        return bottom() - (y - minY) / (maxY - minY) * (bottom() - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no points, this stub draws nothing at all. The MPAndroidChart chart
        // draws its no-data text in that case.
        if (!computeBounds()) return;
        List<LineDataSet> sets = data.getDataSets();
        // axes and y range
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawLine(left(), 28 * density, left(), bottom(), textPaint);
        canvas.drawLine(left(), bottom(), getWidth() - 16 * density, bottom(), textPaint);
        DecimalFormat yFormat = new DecimalFormat("#0.0##");
        canvas.drawText(yFormat.format(maxY), left() - 4 * density, pixelY(maxY) + 4 * density, textPaint);
        canvas.drawText(yFormat.format(minY), left() - 4 * density, pixelY(minY), textPaint);
        // x labels from the first line, as many as fit side by side
        LineDataSet first = sets.get(0);
        int n = first.getEntryCount();
        if (n > 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelWidth = textPaint.measureText(xAxis.getValueFormatter().getFormattedValue(first.getEntryForIndex(0).getX())) + 8 * density;
            int fit = Math.max(1, (int) ((getWidth() - left()) / labelWidth));
            int step = Math.max(1, (n + fit - 1) / fit);
            for (int i = 0; i < n; i += step) {
                Entry e = first.getEntryForIndex(i);
                String label = xAxis.getValueFormatter().getFormattedValue(e.getX());
                float half = textPaint.measureText(label) / 2;
                float x = Math.max(half, Math.min(getWidth() - half, pixelX(e.getX())));
                canvas.drawText(label, x, bottom() + 16 * density, textPaint);
            }
        }
        // lines and legend
        float legendX = left();
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : sets) {
            linePaint.setColor(set.getColor());
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(pixelX(e.getX()), pixelY(e.getY()));
                else path.lineTo(pixelX(e.getX()), pixelY(e.getY()));
            }
            canvas.drawPath(path, linePaint);
            canvas.drawLine(legendX, 14 * density, legendX + 12 * density, 14 * density, linePaint);
            canvas.drawText(set.getLabel(), legendX + 16 * density, 18 * density, textPaint);
            legendX += 24 * density + textPaint.measureText(set.getLabel());
        }
        // selected point and its marker
        if (selected != null) {
            float px = pixelX(selected.getX());
            float py = pixelY(selected.getY());
            canvas.drawCircle(px, py, 4 * density, textPaint);
            if (marker != null) marker.draw(canvas, px, py);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is handled, as a tap that selects a point. The library's touch listener
        // also handles dragging and zooming.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            selectNearest(event.getX(), event.getY());
        }
        return true;
    }

    private void selectNearest(float touchX, float touchY) {
        Highlight highlight = null;
        if (computeBounds()) {
            double best = Double.MAX_VALUE;
            List<LineDataSet> sets = data.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                    Entry e = sets.get(s).getEntryForIndex(i);
                    double d = Math.hypot(pixelX(e.getX()) - touchX, pixelY(e.getY()) - touchY);
                    if (d < best) {
                        best = d;
                        selected = e;
                        highlight = new Highlight(e.getX(), e.getY(), s);
                    }
                }
            }
        }
        if (highlight == null) {
            selected = null;
            if (listener != null) listener.onNothingSelected();
        } else {
            if (marker != null) marker.refreshContent(selected, highlight);
            if (listener != null) listener.onValueSelected(selected, highlight);
        }
        invalidate();
    }
}
