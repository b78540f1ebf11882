/*
 * Carries one row for display: a time text, a record id, and parallel lists of values, decimal
 * places and type characters like those built in DownloadData.DataInfo. The constructor keeps the
 * given lists themselves, so later changes to them show here.
 */
package com.example.jetecmonitor.Model.Entity;

import java.util.ArrayList;

public class Show {
    private String timeData;
    private int id;
    private ArrayList<String> valueArray;
    private ArrayList<Integer> dpArray;
    private ArrayList<Character> typeArray;

    public Show(String timeData, int id, ArrayList<String> valueArray, ArrayList<Integer> dpArray, ArrayList<Character> typeArray) {
        this.timeData = timeData;
        this.id = id;
        this.valueArray = valueArray;
        this.dpArray = dpArray;
        this.typeArray = typeArray;
    }

    public String getTimeData() {
        return timeData;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getValueArray() {
        return valueArray;
    }

    public ArrayList<Integer> getDpArray() {
        return dpArray;
    }

    public ArrayList<Character> getTypeArray() {
        return typeArray;
    }
}
