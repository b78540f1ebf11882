/*
 * Turns the raw record packets of a download into a DownloadData: each packet is hex-encoded,
 * parsed as a DownloadData.DataInfo with the scan's type string, kept only when that parser marks
 * it as data, and the kept list is reversed. The constructor stores its four inputs and then runs
 * init, which also builds a timestamp from the date and time held by the AnalysisGetData plus
 * inter seconds. getSaveData returns the result built at construction. The static main and the
 * nested DownData class form a standalone parsing and date-format demo that uses no instance
 * state.
 */
package com.example.jetecmonitor.Model.Analysis;

import android.util.Log;

import com.example.jetecmonitor.Controller.SettingActivity;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.StaticFunction.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AnalysisDownloadData {
    public static final String TAG = SettingActivity.TAG;
    private ScanData scanData;
    private DownloadData saveData;
    private AnalysisGetData getData;
    private ArrayList<byte[]> origin;
    private int inter;

    public AnalysisDownloadData(ArrayList<byte[]> origin, ScanData scanData, AnalysisGetData getData, int inter) {
        this.origin = origin;
        this.scanData = scanData;
        this.getData = getData;
        this.inter = inter;
        // init reads all four fields, so it has to run after they are assigned.
        init();
    }

    private void init() {
        List<DownloadData.DataInfo> effectLsit = new ArrayList<>();
        for (byte[] itemByte : origin) {
            String itemHex = Tools.byteArrayToHexStr(itemByte);
            DownloadData.DataInfo dataInfo = new DownloadData.DataInfo(itemHex, scanData.getType());
            if (dataInfo.isEffectData()) effectLsit.add(dataInfo);
        }
        // Kept records end up in the reverse of their order in origin.
        Collections.reverse(effectLsit);
        String timeStr = "";
        SimpleDateFormat sourceSimpleDataFormat = new SimpleDateFormat("yyMMdd, HHmmss");
        SimpleDateFormat targetSimpleDataFormat = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");
        try {
            // Date and time are joined as "yyMMdd, HHmmss" and inter seconds added: date 210426,
            // time 112530 and inter 30 give "2021/04/26, 11:26:00". On a parse failure timeStr
            // stays empty and the DownloadData is still built.
            Date date = sourceSimpleDataFormat.parse(getData.getDate() + ", " + getData.getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, inter);
            timeStr = targetSimpleDataFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.w(TAG, "時間格式有誤");
        }
        // The count is the device's reported COUNT, not the number of kept records.
        saveData = new DownloadData(timeStr, getData.getCount(), effectLsit);
    }

    public DownloadData getSaveData() {
        return saveData;
    }

    public static void main(String[] args) {

        // Formats 10 as two uppercase hex digits, giving "0A".
        long value = Long.parseLong(Integer.toHexString(10), 16);
        String outPut = String.format("%02x", value).toUpperCase();

        // Each sample row holds a leading byte that DataInfo checks, a three-byte id, a length
        // byte and one five-byte value group.
        String[] originList = new String[]{
                "08000001050000012501",
                "08000002050000012501",
                "08000003050000012501",
                "08000004050000012501",
                "08000005050000012501",
                "08000006050000012501",
                "08000007050000012501",
                "08000008050000012501",
                "08000009050000012501",
                "0800000A050000012501",
                "0800000B050000012501",
                "0800000C050000012501",
                "0800000D050000012501",
                "0800000E050000012501",
                "0800000F050000012501",
                "08000010050000012501",
                "08000011050000012501",
                "08000012050000012501",
        };

        ArrayList<DownData.DataInfo> mList = new ArrayList<>();
        for (String mStr : originList) {
            DownData.DataInfo dataInfo = new DownData.DataInfo(mStr, "T");
            if (dataInfo.isEffectData) mList.add(dataInfo);
        }

        // The date and time strings fill the start and end slots by position; count is the number
        // of rows that passed the check.
        DownData downData = new DownData("210426", "112530", mList.size(), mList);


        for (DownData.DataInfo mmInfo : downData.getDataInfo()) {

        }


        SimpleDateFormat sourceSimpleDataFormat = new SimpleDateFormat("yyMMdd, HHmmss");
        SimpleDateFormat targetSimpleDataFormat = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");
        String timeStr = "";
        try {
            // Prints "2021/04/26, 11:25:30" for this fixed input, or an empty line if parsing
            // fails.
            Date date = sourceSimpleDataFormat.parse("210426, 112530");
            timeStr = targetSimpleDataFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(timeStr);
    }


    private static class DownData {
        private String startTime;
        private String endTime;
        private int count;
        private ArrayList<DataInfo> dataInfo;

        public DownData(String startTime, String endTime, int count, ArrayList<DataInfo> dataInfo) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.count = count;
            this.dataInfo = dataInfo;
        }

        public int getCount() {
            return count;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public ArrayList<DataInfo> getDataInfo() {
            return dataInfo;
        }

        /**
         * Parses one hex row: 2 characters of flag, 6 of id, 2 of byte length, then value groups
         * of 10 hex characters each.
         */
        private static class DataInfo {
            private int id;
            private ArrayList<String> valueArray = new ArrayList<>();
            private ArrayList<Integer> dpArray = new ArrayList<>();
            private ArrayList<Character> typeArray = new ArrayList<>();
            private String originValue;
            private boolean isEffectData;

            public DataInfo(String originValue, String type) {
                this.originValue = originValue;
                int effectValue = Tools.hexString2Integer(originValue.substring(0, 2));
                // Only a leading byte of 8 or 9 counts as data; any other row is marked not
                // effective and leaves the arrays empty.
                if (effectValue >= 8 && effectValue <= 9) {
                    id = Tools.hexString2Integer(originValue.substring(2, 8));
                    // The length byte counts bytes and each group takes five, so "05" gives one
                    // group; type needs at least len characters because charAt(i) is read per
                    // group.
                    int len = Tools.hexString2Integer(originValue.substring(8, 10)) / 5;
                    String effectStr = originValue.substring(10);


                    for (int i = 0; i < len; i++) {
                        typeArray.add(type.charAt(i));
                        int hexV = i * 10;
                        // Each group is 8 hex characters of raw value and 2 of decimal places; in
                        // the sample row "00000125" and "01" read as hex give 293 and 1, so "29.3"
                        // is stored.
                        int value = Tools.hexString2Integer(effectStr.substring(hexV, hexV + 8));
                        int dp = Tools.hexString2Integer(effectStr.substring(hexV + 8, hexV + 10));

                        try {
                            double extraValue = Double.parseDouble(String.valueOf(value)) / Math.pow(10, dp);
                            valueArray.add(String.format("%." + dp + "f", extraValue));
                        } catch (NumberFormatException e) {
                            valueArray.add(String.format("%." + dp + "f", 0));
                        }

                        dpArray.add(dp);
                    }

                    isEffectData = true;
                } else {
                    isEffectData = false;
                }
            }
        }
    }
}
