/*
 * Turns an axis value into a label by truncating it to an index, so 3.7 gives the label at index
 * 3.
 */
package com.example.jetecmonitor.Model.Chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public class MyXLabel extends ValueFormatter {
    ArrayList<String> xLabel;

    public MyXLabel(ArrayList<String> xLabel) {
        super();
        this.xLabel = xLabel;
    }

    @Override
    public String getFormattedValue(float value) {
        return xLabel.get((int) value);
    }
}
