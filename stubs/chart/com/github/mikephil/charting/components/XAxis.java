/*
 * Plain stand-in for MPAndroidChart, written for this project (the library is not served by any
 * registry here). It holds only the members the project calls.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The x axis: only its label formatter.
 */
public class XAxis {
    private ValueFormatter valueFormatter = new ValueFormatter();

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
