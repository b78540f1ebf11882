/*
 * Holds one row's values, set once by the constructor and only read afterwards, since the class
 * has no setters. Gson writes each field under its own name, so renaming a field changes the keys
 * in stored JSON.
 */
package com.example.jetecmonitor.Model.Entity;

/**
 * One settings row as AnalysisGetData decodes it; Gson stores lists of it in saved sets.
 */
public class SettingData {
    private int row;
    private String title;
    private String type;
    private int dp;
    private String value;
    private String originData;
    /**
     * Being a char, Gson writes it as a one-character string.
     */
    private char rowSensor;

    public SettingData(int row, String title, String type, int dp, String value, String originData, char rowSensor) {
        this.row = row;
        this.title = title;
        this.type = type;
        this.dp = dp;
        this.value = value;
        this.originData = originData;
        this.rowSensor = rowSensor;
    }

    public int getRow() {
        return row;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getDp() {
        return dp;
    }

    public String getValue() {
        return value;
    }

    public String getOriginData() {
        return originData;
    }

    public char getRowSensor() {
        return rowSensor;
    }
}
