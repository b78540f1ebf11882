/*
 * Plain stand-in for MPAndroidChart, written for this project (the library is not served by any
 * registry here). It holds only the members the project calls.
 */
package com.github.mikephil.charting.data;

/**
 * One chart point.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
