/*
 * Parses one advertisement hex string in the constructor into a sensor count, a format code, a
 * battery level, an alarm bit string and one text entry per sensor, and sets isOurSensor to say
 * whether parsing succeeded. Only the constructor writes state; the getters read it, with
 * getBattleValue clamping and setBatteryImage choosing a drawable from the same battery number.
 * When parsing throws or stops early, values and type can remain null while isOurSensor is false.
 */
package com.example.jetecmonitor.Model.Analysis;

import android.app.Activity;
import android.util.Log;

import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;

import java.util.ArrayList;

public class AnalysisBroadcastData {
    public static final String TAG = "AnalysisBroadcastData";
    int sensorCount = 0;  //連接它的sensor數量
    private int sensorType = 0; //感測器款式
    private int battleValue = 0;  //電池電量為?%
    private String alarm = "";    //所有警報列表
    private boolean isHeating = false;  //是否在加熱狀態
    public boolean isOurSensor; //是不是我們的裝置?

    /**
     * One string per sensor in the form title/value/unit/type code; stays null unless the value
     * block was parsed.
     */
    private ArrayList values; //Sensor result list
    StringBuffer type;  // sensor type

    public AnalysisBroadcastData(String value, Activity activity,String deviceName) {
        try {
            // Takes the 15 hex characters after the first "2820"; endData begins at the last
            // "28200", so the category is its characters 6 to 54. Input too short for either
            // substring throws, and the catch turns that into isOurSensor = false.
            String data = value.substring(value.indexOf("2820") + 4, value.indexOf("2820") + 19);
            String endData = value.substring(value.lastIndexOf("28200"));   //取得最後的"28200"供後面取得變遍值 (長度48)
            String category = endData.substring(endData.indexOf("28200") + 6, endData.indexOf("28200") + 54);   //取得變遍值(長度48)

            Log.d(TAG, "setData: 裝置名稱: " + deviceName);
            Log.d(TAG, "setData: 源碼" + value);
            Log.d(TAG, "setData: 第一部分 " + data);
            Log.d(TAG, "setData: 第二部分 " + category);
            Log.d(TAG, "setData: ====================================");
            Log.d(TAG, "setData: 通用資訊↓↓↓↓↓↓");

            // Header fields have fixed widths: 2 hex characters of count, 2 of format code, 4 of
            // battery and 2 of alarm bits.
            sensorCount = Tools.hexString2IntegerShort(data.substring(0, 2));
            sensorType = Tools.hexString2IntegerShort(data.substring(2, 4));
            battleValue = Tools.hexString2IntegerShort(data.substring(4, 8));
            // Alarm byte 0x05 becomes binary "101", read as the decimal number 101 and zero-padded
            // to "00000101", so the leftmost character is the highest bit.
            alarm = String.format("%08d", Integer.parseInt(Integer.toBinaryString
                    (Tools.hexString2Integer(data.substring(8, 10)))));


            Log.d(TAG, "setData: Sensor數量: " + sensorCount);
            Log.d(TAG, "setData: 新/舊程式?: " + sensorType);
            Log.d(TAG, "setData: 電池電量: " + battleValue);
            Log.d(TAG, "setData: 警報列表: " + alarm);
            Log.d(TAG, "setData: 數值部分↓↓↓↓↓↓");


            if (category.length() != 48) { //沒廣播出資料了 or got garbage
                isOurSensor = false;
                return;
            }
            //分開前半後半
            String frontData = category.substring(0, category.length() / 2);
            String digitData = category.substring(category.length() / 2);
            Log.d(TAG, "setData: 前半:" + frontData);
            Log.d(TAG, "setData: 後半:" + digitData);

            values = new ArrayList();
            type = new StringBuffer();

            // Sensor a uses characters a*4 to a*4+4 of both halves: type code and decimal places
            // in the front half, raw value in the back half. Each half is 24 characters, so a
            // sensorCount above 6 throws inside substring and ends in the catch.
            for (int a = 0; a < sensorCount; a++) {
                String cPart = frontData.substring(a * 4, (a + 1) * 4);  //前半一次取2位數
                int sType = Tools.hexString2IntegerShort(cPart.substring(0, 2));  //得到Sensor類型
                int dp = Tools.hexString2IntegerShort(cPart.substring(2));   //得到小數點位數
                int value1 = Tools.hexString2IntegerShort(digitData.substring(a * 4, (a + 1) * 4)); //後半一次取2位數

                if (sType == 17) { //為開關量 (OK)
                    if (value1 == 1)
                        values.add(Tools.setTitleText(sType, activity, a + 1) + "/開/" + Tools.setUnit(sType) + "/" + sType); //ex. 1/開/ºC/22
                    else
                        values.add(Tools.setTitleText(sType, activity, a + 1) + "/關/" + Tools.setUnit(sType) + "/" + sType);
                } else { // 送出(Title/值/單位/Type)
                    // Tools.DPvalue gets the decimal-place count first and the raw value second.
                    values.add(Tools.setTitleText(sType, activity, a + 1) + "/" + Tools.DPvalue(dp, value1) + "/" + Tools.setUnit(sType) + "/" + sType);
                }

                type.append(Tools.trans2Word(sType));
                // Latches true once any sensor has type code 22; later sensors never clear it.
                isHeating |= sType == 22;
            }

            for (int i = 0; i < values.size(); i++) {
                Log.d(TAG, "setData: 值" + (i + 1) + ": " + values.get(i));
            }

            Log.d(TAG, "setData: ====================================");
            isOurSensor = true;
        } catch (Exception e) {
            // Fields set before the failing step keep their values.
            Log.w(TAG, "setData: " + e.toString());
            isOurSensor = false;        //針對不一致位置的解析問題
        }
    }

    public boolean isHeating(){
        return isHeating;
    }

    public StringBuffer getType() {
        return type;
    }

    /**
     * Uses the unclamped battleValue with upper bounds 10, 20, 40, 70 and 90; 55 reaches the <=70
     * branch and returns battery_60.
     */
    public int setBatteryImage() { //回傳drawable的ID
        if (battleValue <= 10) {
            return R.drawable.battery_less_10;
        } else if (battleValue <= 20) {
            return R.drawable.battery_20;
        } else if (battleValue <= 40) {
            return R.drawable.battery_40;
        } else if (battleValue <= 70) {
            return R.drawable.battery_60;
        } else if (battleValue <= 90) {
            return R.drawable.battery_80;
        } else {
            return R.drawable.battery_full;
        }
    }


    public ArrayList getValues() {
        return values;
    }

    public int getSensorCount() {
        return sensorCount;
    }

    public int getSensorType() {
        return sensorType;
    }

    public int getBattleValue() {
        // Above 100 reports 100 and any negative value reports -1.
        if (battleValue > 100) {
            return 100;
        } else if (battleValue < 0) {
            return -1;
        } else {
            return battleValue;
        }
    }

    public String getAlarm() {
        return alarm;
    }
}
