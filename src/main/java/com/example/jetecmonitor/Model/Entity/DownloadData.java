/*
 * Holds one downloaded batch (a start time, a count and its records) and decodes each record
 * string in DataInfo. A DataInfo constructor keeps the raw string and cuts it into fixed-width
 * fields read with Tools.hexString2Integer. It fills three parallel lists with one entry per
 * reading: the formatted value, its decimal places and a type character. A record whose header is
 * not 8 or 9 keeps empty lists and reports isEffectData as false.
 */
package com.example.jetecmonitor.Model.Entity;

import com.example.jetecmonitor.Model.StaticFunction.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DownloadData {
    private int count;
    private String startTime;
    private
    List<DataInfo> dataInfo;

    public DownloadData(String startTime, int count, List<DataInfo> dataInfo) {
        this.startTime = startTime;
        this.count = count;
        this.dataInfo = dataInfo;
    }

    public int getCount() {
        return count;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<DataInfo> getDataInfo() {
        return dataInfo;
    }

    public static class DataInfo {
        private int id;
        private String originValue;
        private ArrayList<String> valueArray = new ArrayList<>();
        private ArrayList<Integer> dpArray = new ArrayList<>();
        private ArrayList<Character> typeArray = new ArrayList<>();
        private boolean isEffectData;

        /**
         * The type string gives one character per reading, in the same order, so it must hold at
         * least as many characters as there are readings, or charAt throws. value needs at least
         * its 2 header characters.
         */
        public DataInfo(String value, String type) {
            originValue = value;
            String head, id;
            head = (value.substring(0, 2));
            int deHead = Tools.hexString2Integer(head);
            // Only headers that decode to 8 or 9 are parsed further; for any other, id stays 0 and
            // all lists stay empty, so callers check isEffectData before using them.
            if (deHead < 8 || deHead > 9) {
                isEffectData = false;
            } else {
                id = (value.substring(2, 8));
                this.id = Tools.hexString2Integer(id);

                // The length field is divided by 5 to get the reading count. For example, a field
                // decoding to 10 gives 2 readings, read from characters 0 to 9 and 10 to 19 of
                // dataValue, each as 8 characters of raw value then 2 of decimal places.
                int valueCount = Tools.hexString2Integer(value.substring(8, 10)) / 5;
                String dataValue = value.substring(10);
                int snapValue;
                int dp;
                // All three lists are appended in this one loop, so index i in each of them
                // describes the same reading.
                for (int i = 0; i < valueCount; i++) {
                    //type
                    typeArray.add(type.charAt(i));

                    //value
                    snapValue = Tools.hexString2Integer(dataValue.substring(i * 10, i * 10 + 8));
                    dp = Tools.hexString2Integer(dataValue.substring(i * 10 + 8, i * 10 + 10));
                    try {
                        // The raw integer is scaled by 10^dp. For example, 1234 with dp 2 gives
                        // 12.34, formatted as "12.34" with a "." in every locale, as the chart parses it.
                        valueArray.add(String.format(Locale.US, "%." + dp + "f", Double.parseDouble(String.valueOf(snapValue)) / Math.pow(10, dp)));
                    } catch (NumberFormatException e) {
                        valueArray.add(String.format(Locale.US, "%." + dp + "f", 0));
                    }
                    //dp
                    dpArray.add(dp);
                }

                isEffectData = true;
            }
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

        public String getOriginValue() {
            return originValue;
        }

        public boolean isEffectData() {
            return isEffectData;
        }
    }
}
