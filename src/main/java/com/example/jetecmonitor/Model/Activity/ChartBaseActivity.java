/*
 * Base for chart screens. Subclasses fill downloadData, arrayXLabel and chart, then call setChart
 * to draw one line per value of the downloaded records, or only the line chosen by lineChoose. The
 * click and chart-selection callbacks are empty here, for subclasses to override.
 */
package com.example.jetecmonitor.Model.Activity;

import android.view.View;

import com.example.jetecmonitor.Model.Chart.MyMarkerView;
import com.example.jetecmonitor.Model.Chart.MyXLabel;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 圖表畫面共用的Activity：保存下載資料並畫出折線
 */
public class ChartBaseActivity extends BaseActivity implements View.OnClickListener, OnChartValueSelectedListener {
    protected ScanData scanData;
    protected Download downloadData;
    protected ArrayList<String> arrayXLabel;
    protected LineChart chart;
    /**
     * 0: every line; n: only line n (1-based, in the records' value order).
     */
    protected int lineChoose = 0;

    // Line colours, taken in value order.
    private static final int[] LINE_COLORS = {R.color.box_red, R.color.blue, R.color.green, R.color.purple, R.color.pink, R.color.gray};

    /**
     * 畫折線：每個數值一條線，x 為紀錄序號，y 為該筆紀錄的數值
     */
    protected void setChart() {
        DownloadData data = downloadData.getData();
        List<DownloadData.DataInfo> dataInfo = data.getDataInfo();
        // Every record carries the same values, so the first one gives the line count.
        int lineCount = dataInfo.size() == 0 ? 0 : dataInfo.get(0).getValueArray().size();
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        for (int line = 0; line < lineCount; line++) {
            // Skipping keeps the real index, so colour and title stay those of the line's own
            // position, e.g. lineChoose 2 draws only index 1, still in blue.
            if (lineChoose != 0 && lineChoose != line + 1) continue;
            ArrayList<Entry> entries = new ArrayList<>();
            for (int x = 0; x < dataInfo.size(); x++) {
                // x is the record's position in the list, not its id. Each value string is parsed
                // as a float, so every record needs at least lineCount values.
                entries.add(new Entry(x, Float.parseFloat(dataInfo.get(x).getValueArray().get(line))));
            }
            // The legend title comes from the first record's type for this line, numbered from 1.
            LineDataSet dataSet = new LineDataSet(entries, Tools.setTitleText(dataInfo.get(0).getTypeArray().get(line), this, line + 1));
            // The modulo reuses colours after six lines, e.g. line index 6 is red again.
            dataSet.setColor(getResources().getColor(LINE_COLORS[line % LINE_COLORS.length]));
            dataSets.add(dataSet);
        }
        chart.setData(new LineData(dataSets));
        chart.getXAxis().setValueFormatter(new MyXLabel(arrayXLabel));
        chart.setMarker(new MyMarkerView(this, R.layout.custom_marker_view, arrayXLabel, chart, data, lineChoose));
        // invalidate forces the redraw with the new data, formatter and marker.
        chart.invalidate();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
