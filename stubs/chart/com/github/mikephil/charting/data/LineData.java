/*
 * Plain stand-in for MPAndroidChart, written for this project (the library is not served by any
 * registry here). It holds only the members the project calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The lines one chart shows.
 */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(List<LineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
