/*
 * Describes one device found in a scan: its name, signal strength text, raw byte info, address,
 * battery, type and sensor count, all fixed at construction, plus a type text that can be set
 * later. Two instances count as equal when their addresses are equal, and toString gives the
 * address.
 */
package com.example.jetecmonitor.Model.Entity;

import java.io.Serializable;

public class ScanData implements Serializable {

    private String deviceName;
    private String rssi;
    private String deviceByteInfo;
    private String address;

    private int battery;
    private int sensorCount;
    private String type;

    /**
     * Starts empty and changes only through setAllTypeInfo.
     */
    private String allTypeInfo = "";

    public ScanData(String deviceName, String rssi, String deviceByteInfo, String address, int battery, String type, int sensorCount) {
        this.deviceName = deviceName;
        this.rssi = rssi;
        this.deviceByteInfo = deviceByteInfo;
        this.address = address;
        this.battery = battery;
        this.type = type;
        this.sensorCount = sensorCount;
    }

    public String getAllTypeInfo() {
        return allTypeInfo;
    }

    public void setAllTypeInfo(String allTypeInfo) {
        this.allTypeInfo = allTypeInfo;
    }

    public int getBattery() {
        return battery;
    }

    public String getType() {
        return type;
    }

    public int getSensorCount() {
        return sensorCount;
    }

    public String getAddress() {
        return address;
    }


    public String getRssi() {
        return rssi;
    }

    public String getDeviceByteInfo() {
        return deviceByteInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public boolean equals(Object obj) {
        // For an argument that is not a ScanData the cast throws, and for null the field access
        // throws; either is caught and gives false.
        try {
            ScanData scanData = (ScanData) obj;
            return this.address.equals(scanData.address);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return this.address;
    }
}
