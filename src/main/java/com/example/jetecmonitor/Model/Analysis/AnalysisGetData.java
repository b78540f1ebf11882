/*
 * Keeps the device settings read back from the device as a list of SettingData, plus the COUNT,
 * DATE, TIME and logging state. updateData(ArrayList) rebuilds the whole list from a batch of
 * reply packets, starting with a device-name entry, while updateData(byte[]) applies one packet
 * and replaces matching entries through updateArray. Each packet's ASCII text is matched against
 * keywords in a fixed order; anything else goes to addNormalData, which decodes the hex form using
 * the type letters from the ScanData. The batch form has to run before single updates can change
 * anything, since updateArray only replaces entries and never adds them.
 */
package com.example.jetecmonitor.Model.Analysis;

import android.app.Activity;
import android.util.Log;

import com.example.jetecmonitor.Controller.SettingActivity;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Entity.SettingData;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.Model.StaticFunction.Type;
import com.example.jetecmonitor.R;

import java.util.ArrayList;

public class AnalysisGetData {
    public static String TAG = SettingActivity.TAG;

    private ArrayList<byte[]> arrayList = new ArrayList<>();

    private ArrayList<SettingData> settingData;
    private int count = 0;
    private String time = "";
    private String date = "";
    private boolean isLogging = false;
    private Activity activity;
    /**
     * Source of getAllTypeInfo, whose third "-" part supplies the type letter for each row.
     */
    private ScanData deviceInfo;

    public AnalysisGetData(Activity activity, ScanData deviceInfo) {
        settingData = new ArrayList<>();
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    public int getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public boolean isLogging() {
        return isLogging;
    }

    public ArrayList<SettingData> getSettingData() {
        return settingData;
    }

    /**
     * Assigns a new list, so references obtained earlier from getSettingData keep the old
     * contents. The deviceInfo argument supplies only the name entry; addNormalData still reads
     * the field set in the constructor.
     */
    public void updateData(ArrayList<byte[]> arrayList, ScanData deviceInfo) { // default SettingData
        settingData = new ArrayList<>();
        this.arrayList = arrayList;
        SettingData deData = new SettingData(0, activity.getString(R.string.DeviceName), Type.NAME, 0, deviceInfo.getDeviceName(), "NAME" + deviceInfo.getDeviceName(), '-');
        settingData.add(deData);

        // Keywords are tested with contains in this order and the first match wins, so text
        // holding both LOG and START counts as LOG.
        for (int i = 0; i < arrayList.size(); i++) {
            String hexStr = Tools.byteArrayToHexStr(arrayList.get(i));
            String ASCIIStr = Tools.ascii2String(arrayList.get(i));
            if (ASCIIStr.contains("COUNT")) {
                try {
                    // "COUNT120" gives 120; text that is not a number sets count to 0.
                    count = Integer.parseInt(ASCIIStr.replace("COUNT", ""));
                } catch (Exception e) {
                    count = 0;
                }
            } else if (ASCIIStr.contains("INTER")) {
                // If Tools.toInterString throws, the entry shows 30s while the raw text is still
                // stored.
                String inter = "30s";
                try {
                    inter = Tools.toInterString(ASCIIStr.replace("INTER", ""));
                } catch (Exception e) {
                }
                settingData.add(new SettingData(0, activity.getString(R.string.loginterval), Type.INTER, 0, inter, ASCIIStr, '-'));
            } else if (ASCIIStr.contains("DATE")) {
                date = ASCIIStr.replace("DATE", "");
            } else if (ASCIIStr.contains("TIME")) {
                time = ASCIIStr.replace("TIME", "");
            } else if (ASCIIStr.contains("LOG")) {
                try {
                    // Only "LOGON" sets true; any other suffix sets false.
                    isLogging = ASCIIStr.replace("LOG", "").equals("ON");
                } catch (Exception e) {
                    isLogging = false;
                }
            } else if (ASCIIStr.contains("START")) {
                if (!isLogging) isLogging = true;
            } else if (ASCIIStr.contains("END")) {
                if (isLogging) isLogging = false;
            } else {
                addNormalData(hexStr, true);
            }
        }
    }

    /**
     * Uses the same keyword order as the batch form, plus a NAME branch.
     */
    public void updateData(byte[] item) {
        String hexStr = Tools.byteArrayToHexStr(item);
        String ASCIIStr = Tools.ascii2String(item);

        if (ASCIIStr.contains("COUNT")) {
            try {
                count = Integer.parseInt(ASCIIStr.replace("COUNT", ""));
            } catch (Exception e) {
                count = 0;
            }
        } else if (ASCIIStr.contains("INTER")) {
            String inter = "30s";
            try {
                inter = Tools.toInterString(ASCIIStr.replace("INTER", ""));
            } catch (Exception e) {
            }
            SettingData srData = new SettingData(0, activity.getString(R.string.loginterval), Type.INTER, 0, inter, ASCIIStr, '-');
            updateArray(srData);
        } else if (ASCIIStr.contains("DATE")) {
            date = ASCIIStr.replace("DATE", "");
        } else if (ASCIIStr.contains("TIME")) {
            time = ASCIIStr.replace("TIME", "");
        } else if (ASCIIStr.contains("LOG")) {
            try {
                isLogging = ASCIIStr.replace("LOG", "").equals("ON");
            } catch (Exception e) {
                isLogging = false;
            }
        } else if (ASCIIStr.contains("NAME")) {
            String deName = Tools.ascii2String(item).replace("NAME", "");
            SettingData deData = new SettingData(0, activity.getString(R.string.DeviceName), Type.NAME, 0, deName, "NAME" + deName, '-');
            updateArray(deData);
        } else if (ASCIIStr.contains("START")) {
            if (!isLogging) isLogging = true;
        } else if (ASCIIStr.contains("END")) {
            if (isLogging) isLogging = false;
        } else {
            addNormalData(hexStr, false);
        }
    }

    /**
     * Replaces every entry whose row and type equal those of srData; when none match, srData is
     * dropped and the list is unchanged.
     */
    private void updateArray(SettingData srData) {
        for (int i = 0; i < settingData.size(); i++) {
            SettingData mData = settingData.get(i);
            if (mData.getRow() != srData.getRow()) continue;
            if (mData.getType().equals(srData.getType())) settingData.set(i, srData);
        }
    }

    /**
     * Byte 0 is the row, byte 1 the type code, byte 2 the value and all remaining characters the
     * last field: "02030A01" gives row 2, code 3, value 10 and last field 1. A hexStr shorter than
     * six characters makes substring throw, and nothing here catches it.
     */
    private void addNormalData(String hexStr, boolean isAdd) {
        int row = 0, value = 0;
        String type = "", typeHex = "", vuString = "";
        char sType = '-';

        Log.d(TAG, "addNormalData: "+deviceInfo.getAllTypeInfo());
        for (int i = 0; i < 4; i++) {
            String indexHex;
            if (i < 3) {
                indexHex = hexStr.substring(i * 2, (i * 2) + 2);
            } else {
                indexHex = hexStr.substring(i * 2);
            }

            if (i == 0) {
                try {
                    row = Tools.hexString2Integer(indexHex);
                } catch (Exception ignored) {
                    row = 0;
                }
            } else if (i == 1) {
                try {
                    //對應的資料
                    if (row > 0) {
                        // Row n picks the n-th character of the third "-" part of getAllTypeInfo;
                        // with "x-y-TH", row 2 gives 'H'. Row 0 gets only the type label.
                        sType = deviceInfo.getAllTypeInfo().split("-")[2].charAt(row - 1);
                        type = Tools.setTitleText(sType, activity) + Tools.getType(Tools.hexString2Integer(indexHex),activity);
                    } else {
                        type = Tools.getType(Tools.hexString2Integer(indexHex), activity);
                    }
                    typeHex = Tools.getType(Tools.hexString2Integer(indexHex));
                } catch (Exception e) {
                    // With typeHex cleared, neither the SL nor the EL branch runs, though type may
                    // already hold a label.
                    typeHex = "";
                }
            } else if (i == 2) {
                try {
                    value = Tools.hexString2Integer(indexHex);
                } catch (Exception ignored) {
                    value = 0;
                }

            } else if (i == 3) {
                if (typeHex.contains("SL")) {  //開關量
                    // Switch types show the low string for 0 and the high string for any other
                    // value.
                    vuString = Tools.hexString2Integer(indexHex) == 0 ? activity.getString(R.string.low) : activity.getString(R.string.high); //開關量
                } else {
                    vuString = Tools.DPvalue(value, Tools.hexString2Integer(indexHex));
                }
            }
        }
        SettingData srData = new SettingData(row, type, typeHex, value, vuString, hexStr, sType);
        if (isAdd) {
            settingData.add(srData);
        } else {
            updateArray(srData);
        }

        // An EL entry brings a second DP entry for the same row holding byte 2 as its value; row
        // must be at least 1 here, since charAt(row - 1) is read.
        if (typeHex.equals(Type.EL)) {
            String infoType = deviceInfo.getAllTypeInfo().split("-")[2];
            SettingData mData = new SettingData(row, Tools.setTitleText(infoType.charAt(row - 1),activity) + activity.getString(R.string.DecimalPoint), Type.DP, value, String.valueOf(value), "", infoType.charAt(row - 1));
            if (isAdd) {
                settingData.add(mData);
            } else {
                updateArray(mData);
            }
        }
    }
}
