/*
 * Plain stand-in for MPAndroidChart, written for this project (the library is not served by any
 * registry here). It holds only the members the project calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * One line: its points, label and colour.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.BLUE;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
