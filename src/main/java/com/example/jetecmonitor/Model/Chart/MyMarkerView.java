/*
 * Draws the popup marker for a line chart, showing the time and values at the touched point.
 * refreshContent rounds the entry's x to an index and uses it for both the timeArray label and the
 * DownloadData row, so both lists must line up with the chart's x values. When lineSelected is 0,
 * every type in the row is listed and each reads its value from the dataset at the same position.
 * Any other value shows one line read from dataset 0. Any exception is logged and leaves the value
 * text as it was built so far. getOffsetForDrawingAtPoint places the box above the point and to
 * one side, depending on how far right the touch is.
 */
package com.example.jetecmonitor.Model.Chart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.example.jetecmonitor.Controller.NewChartActivity;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {
    public static final String TAG = NewChartActivity.TAG;
    private TextView tvContent;
    private TextView tvTime;
    private ArrayList<String> timeArray;
    private LineChart chart;
    private DownloadData dataInfo;
    private Activity context;
    private int lineSelected;

    public MyMarkerView(Activity context, int layoutResource, ArrayList<String> timeArray, LineChart chart, DownloadData dataInfo, int SelectViewNum) {
        super(context, layoutResource);
        this.timeArray = timeArray;
        this.chart = chart;
        this.dataInfo = dataInfo;
        this.context = context;
        this.lineSelected = SelectViewNum;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent = findViewById(R.id.tvPrice);
        tvTime = findViewById(R.id.textView_Time);
        // X values are row indices, so rounding turns a float such as 4.9999 back into 5.
        int index = Math.round(e.getX());
        String getTime = timeArray.get(index);
        // Shows at least one and at most three decimals. For example, 12.34567 gives "12.346" and
        // 12 gives "12.0". The point is "." in every locale, so the text parses back.
        DecimalFormat decimalFormat = new DecimalFormat("####0.0##", DecimalFormatSymbols.getInstance(Locale.US));
        // A time label such as "d, t" is shown on two lines: "d" and " t".
        tvTime.setText(getTime.replace(",", "\n"));
        DownloadData.DataInfo data = dataInfo.getDataInfo().get(index);
        StringBuffer buffer = new StringBuffer();
        // An index out of range or a missing dataset lands in the catch below instead of crashing
        // the chart.
        try {
            if (lineSelected == 0) {
                // Type x is paired with dataset x and titled with number x + 1. Every line after
                // the last ends with "\n".
                for (int x = 0; x < data.getTypeArray().size(); x++) {
                    char typeCode = data.getTypeArray().get(x);
                    // Format, then parse, then append: 12.34567 is shown as 12.346.
                    buffer.append((Tools.setTitleText(typeCode, context, (x + 1)))).append(": ").append(Double.parseDouble(decimalFormat.format(chart.getData().getDataSets().get(x).getEntryForIndex(Math.round(e.getX())).getY())));
                    if (x != data.getTypeArray().size() - 1) {
                        buffer.append("\n");
                    }
                }
            } else {
                // With a single line drawn, its values are in dataset 0. The type comes from
                // typeArray at lineSelected - 1; its title number is lineSelected, as above.
                buffer.append((Tools.setTitleText(data.getTypeArray().get(lineSelected - 1), context, lineSelected))).append(": ").append(Double.parseDouble(decimalFormat.format(chart.getData().getDataSets().get(0).getEntryForIndex(Math.round(e.getX())).getY())));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.d(TAG, "refreshContent: " + e1.getMessage());
            // Text appended before the failure stays, and this adds nothing.
            buffer.append("");
        }
        tvContent.setText(buffer);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        // The box sits its own height plus 10 px above the point. Left of 300 px it is moved 100
        // px right of centre; for a 400 px wide box that gives x = -200 + 100 = -100.
        if (xpos < 300) {
            return new MPPointF(-getWidth() / 2f + 100, -getHeight() - 10f);
        }
        // Elsewhere the box is moved 100 px left of centre; for a 400 px wide box that gives -200
        // - 100 = -300.
        return new MPPointF(-(getWidth() / 2) - 100, -getHeight() - 10f);
    }
}
