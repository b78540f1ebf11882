package com.example.jetecmonitor.Model.StaticFunction;

import android.app.Activity;
import android.util.Log;

import com.example.jetecmonitor.R;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 公用工具庫
 * */
public class Tools {

    //判斷Byte陣列是否全為0
    public static boolean isByteArrayEmpty(byte[] array){
        int count = 0;
        for (int i = 0; i < array.length; i++) {
            if( array[i] == '\u0000'){
                count++;
            }
        }
        return count == array.length;
    }
    /**
     *  HexString轉Byte
     * */
    public static byte[] fromHexString(String val)
    {
        byte[] ret = new BigInteger("10"+val.replaceAll("\\s", ""), 16).toByteArray();
        return Arrays.copyOfRange(ret, 1, ret.length);
    }
    /**
     *  Byte轉String (for display)
     * */
    public static String ascii2String(byte[] input){
        String s = null;
        try {
            s = new String(input, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return s;
    }
    public static String byteArrayToHexStr(byte[] byteArray) {
        if (byteArray == null){
            return null;
        }
        StringBuilder sb2 = new StringBuilder(byteArray.length*2);
        for (byte b : byteArray) {
            sb2.append(String.format("%02X", b));
        }
        return sb2.toString();
    }
    public static Integer hexString2Integer(String hexString) {
        try {
           return (int)Long.parseLong(hexString,16);
        } catch (Exception e) {
            Log.d("mDeviceScanActivity",("hexString2Integer: "+hexString));
            return 0;
        }
    }
    public static Integer hexString2IntegerShort(String hexString) {
        return (int) (short) Integer.parseInt(hexString, 16);
    }


    public static String setTitleText(int m_ChkStatus,Activity activity){
        String Title_Text;
        switch (m_ChkStatus){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                Title_Text = activity.getString(R.string.Pressure);
                break;
            case 9:
            case 10:
                Title_Text = activity.getString(R.string.Temp);
                break;
            case 11:
                Title_Text = activity.getString(R.string.Huml);
                break;
            case 20:
                Title_Text = activity.getString(R.string.Oxygen);
                break;
            case 12:
                Title_Text = activity.getString(R.string.CO);
                break;
            case 13:
                Title_Text = activity.getString(R.string.CO2);
                break;
            case 14:
                Title_Text = activity.getString(R.string.PM2_5);
                break;
            case 15:
                Title_Text = activity.getString(R.string.PROPO);
                break;
            case 16:
                Title_Text = activity.getString(R.string.LEVEL);
                break;
            case 17:
                Title_Text = activity.getString(R.string.SWITCH);
                break;
            case 18:
            case 24:
            case 25:
                Title_Text = activity.getString(R.string.Flow);
                break;
            case 19:
                Title_Text = activity.getString(R.string.CHL);
                break;
            case 21:
                Title_Text = "CH";
                break;
            case 22:
                Title_Text = activity.getString(R.string.heatengine);
                break;
            case 23:
                Title_Text = activity.getString(R.string.WindSpeed);
                break;
            case 26:
                Title_Text = activity.getString(R.string.HCHO);
                break;
            case 27:
                Title_Text = activity.getString(R.string.TVOC);
                break;
            case 28:
                Title_Text = activity.getString(R.string.LEL);
                break;
            case 29:
                Title_Text = activity.getString(R.string.H2S);
                break;
            case 30:
                Title_Text = activity.getString(R.string.PM10);
                break;
            case 31:
                Title_Text = activity.getString(R.string.HEATINDEX);
                break;
            default:
                Title_Text = "Tools.setTitleText的第101行";
                break;
        }
        return Title_Text;
    }
    public static String setTitleText(int m_ChkStatus, Activity activity,int position){
        String Title_Text;
        switch (m_ChkStatus){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                Title_Text = activity.getString(R.string.Pressure);
                break;
            case 9:
            case 10:
                Title_Text = activity.getString(R.string.Temp);
                break;
            case 11:
                Title_Text = activity.getString(R.string.Huml);
                break;
            case 20:
                Title_Text = activity.getString(R.string.Oxygen);
                break;
            case 12:
                Title_Text = activity.getString(R.string.CO);
                break;
            case 13:
                Title_Text = activity.getString(R.string.CO2);
                break;
            case 14:
                Title_Text = activity.getString(R.string.PM2_5);
                break;
            case 15:
                Title_Text = activity.getString(R.string.PROPO);
                break;
            case 16:
                Title_Text = activity.getString(R.string.LEVEL);
                break;
            case 17:
                Title_Text = activity.getString(R.string.SWITCH)+position;
                break;
            case 18:
            case 24:
            case 25:
                Title_Text = activity.getString(R.string.Flow);
                break;
            case 19:
                Title_Text = activity.getString(R.string.CHL);
                break;
            case 21:
                Title_Text = "CH"+position;
                break;
            case 22:
                Title_Text = activity.getString(R.string.heatengine);
                break;
            case 23:
                Title_Text = activity.getString(R.string.WindSpeed);
                break;
            case 26:
                Title_Text = activity.getString(R.string.HCHO);
                break;
            case 27:
                Title_Text = activity.getString(R.string.TVOC);
                break;
            case 28:
                Title_Text = activity.getString(R.string.LEL);
                break;
            case 29:
                Title_Text = activity.getString(R.string.H2S);
                break;
            case 30:
                Title_Text = activity.getString(R.string.PM10);
                break;
            case 31:
                Title_Text = activity.getString(R.string.HEATINDEX);
                break;
            default:
                Title_Text = "Tools.setTitleText的第149行";
                break;
        }
        return Title_Text;
    }

    /**
     * 依設備類型字元回傳標題
     * S: SWITCH
     * */
    public static String setTitleText(char patternType, Activity activity){
        String Title_Text;
        switch (patternType){
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                Title_Text = activity.getString(R.string.Pressure);
                break;
            case 'T':
                Title_Text = activity.getString(R.string.Temp);
                break;
            case 'H':
                Title_Text = activity.getString(R.string.Huml);
                break;
            case 'X':
                Title_Text = activity.getString(R.string.Oxygen);
                break;
            case 'G':
                Title_Text = activity.getString(R.string.CO);
                break;
            case 'C':
            case 'D':
            case 'E':
                Title_Text = activity.getString(R.string.CO2);
                break;
            case 'M':
                Title_Text = activity.getString(R.string.PM2_5);
                break;
            case 'Q':
                Title_Text = activity.getString(R.string.PM10);
                break;
            case 'F':
                Title_Text = activity.getString(R.string.Flow);
                break;
            case 'W':
                Title_Text = activity.getString(R.string.LEVEL);
                break;
            case 'S':
                Title_Text = activity.getString(R.string.SWITCH);
                break;
            case 'O':
                Title_Text = activity.getString(R.string.Noise);
                break;
            case 'e':
                Title_Text = activity.getString(R.string.LEL);
                break;
            case 's':
                Title_Text = activity.getString(R.string.H2S);
                break;
            case 'B':
                Title_Text = activity.getString(R.string.HCHO);
                break;
            case 'V':
                Title_Text = activity.getString(R.string.TVOC);
                break;
            case 'w':
                Title_Text = activity.getString(R.string.WindSpeed);
                break;
            case 'h':
                Title_Text = activity.getString(R.string.HEATINDEX);
                break;
            case 'I':
                Title_Text  = activity.getString(R.string.Row);
                break;
            case 'R':
                Title_Text  = "";
                break;
            default:
                Title_Text  = activity.getString(R.string.none);
                break;
        }
        return Title_Text;
    }
    public static String setTitleText(char patternType, Activity activity, int  row){
        String Title_Text;
        switch (patternType){
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                Title_Text = activity.getString(R.string.Pressure);
                break;
            case 'T':
                Title_Text = activity.getString(R.string.Temp);
                break;
            case 'H':
                Title_Text = activity.getString(R.string.Huml);
                break;
            case 'X':
                Title_Text = activity.getString(R.string.Oxygen);
                break;
            case 'G':
                Title_Text = activity.getString(R.string.CO);
                break;
            case 'C':
            case 'D':
            case 'E':
                Title_Text = activity.getString(R.string.CO2);
                break;
            case 'M':
                Title_Text = activity.getString(R.string.PM2_5);
                break;
            case 'Q':
                Title_Text = activity.getString(R.string.PM10);
                break;
            case 'F':
                Title_Text = activity.getString(R.string.Flow);
                break;
            case 'W':
                Title_Text = activity.getString(R.string.LEVEL);
                break;
            case 'S':
                Title_Text = activity.getString(R.string.SWITCH) + row;
                break;
            case 'O':
                Title_Text = activity.getString(R.string.Noise);
                break;
            case 'e':
                Title_Text = activity.getString(R.string.LEL);
                break;
            case 's':
                Title_Text = activity.getString(R.string.H2S);
                break;
            case 'B':
                Title_Text = activity.getString(R.string.HCHO);
                break;
            case 'V':
                Title_Text = activity.getString(R.string.TVOC);
                break;
            case 'w':
                Title_Text = activity.getString(R.string.WindSpeed);
                break;
            case 'h':
                Title_Text = activity.getString(R.string.HEATINDEX);
                break;
            case 'I':
                Title_Text = activity.getString(R.string.Row) + "-" + row + " ";
                break;
            default:
                Title_Text  = "";
                break;
        }
        return Title_Text;
    }



    public static String DPvalue(int DP,int valueInt) {
        String str = "";
        try{
    double a = Double.parseDouble(String.valueOf(valueInt));
    if(DP>4){
        str = String.format("%."+3+"f",a/Math.pow(10,DP));
    }else{
    str = String.format("%."+DP+"f",a/Math.pow(10,DP));}
        }catch (Exception e){
            str= String.format("%."+DP+"f", 0);
        }return str;
    }
    public static String toInterString(String inputString) {
        int fsec = 1;
        try{
            fsec = Integer.parseInt(inputString);
        }catch (Exception e){
        }
        int Min = (fsec/60);
        int Sec = fsec%60;
        int Hour;
        if ( Min >= 60){
            Hour = (Min/60);
            Min = Min%60;}else {
            Hour = 0;}
        if(Hour == 0 && Min == 0){
            return String.valueOf(Sec)+"s";
        }else if(Hour == 0 && Sec == 0){
            return String.valueOf(Min)+"m";
        }else if(Hour == 0){
            return String.valueOf(Min)+"m"+Sec+"s" ;
        }else if(Min == 0 & Sec == 0){
            return String.valueOf(Hour)+"h" ;
        }
        else{
            return String.valueOf(Hour)+"h"+Min+"m"+Sec+"s";
        }
    }
    public static String getType(int paraID,Activity context){
        switch (paraID){
            case 1:
                return context.getString(R.string.PV);
            case 2:
                return context.getString(R.string.EH);
            case 3:
                return context.getString(R.string.EL);
            case 4:
                return context.getString(R.string.IH);
            case 5:
                return context.getString(R.string.IL);
            case 6:
                return context.getString(R.string.Color);
            case 7:
                return context.getString(R.string.Address);
            case 8:
                return context.getString(R.string.REG);
            case 9:
                return context.getString(R.string.LEN);
            case 10:
                return context.getString(R.string.RL);
            case 11:
                return context.getString(R.string.RL2);
            case 12:
                return context.getString(R.string.RL3);
            case 13:
                return context.getString(R.string.RL4);
            case 14:
                return context.getString(R.string.RL5);
            case 15:
                return context.getString(R.string.RL6);
            case 16:
                return context.getString(R.string.Alter);
            case 17:
                return context.getString(R.string.CHL);
            case 18:
                return context.getString(R.string.hysteresis);
            case 19:
                return context.getString(R.string.AL1);
            case 20:
                return context.getString(R.string.AL2);
            case 21:
                return context.getString(R.string.AL3);
            case 22:
                return context.getString(R.string.AL4);
            case 23:
                return context.getString(R.string.SL1);
            case 24:
                return context.getString(R.string.SL2);
            case 25:
                return context.getString(R.string.SL3);
            case 26:
                return context.getString(R.string.SL4);
            default:
                return "";
        }
    }
    public static String getType(int paraID){
        switch (paraID){
            case 1:
                return "PV";
            case 2:
                return "EH";
            case 3:
                return "EL";
            case 4:
                return "IH";
            case 5:
                return "IL";
            case 6:
                return "CR";
            case 7:
                return "ADR";
            case 8:
                return "REG";
            case 9:
                return "LEN";
            case 10:
                return "RL";
            case 11:
                return "RL2";
            case 12:
                return "RL3";
            case 13:
                return "RL4";
            case 14:
                return "RL5";
            case 15:
                return "RL6";
            case 16:
                return "SPK";
            case 17:
                return "CHL";
            case 18:
                return "ARL";
            case 19:
                return "AL1";
            case 20:
                return "AL2";
            case 21:
                return "AL3";
            case 22:
                return "AL4";
            case 23:
                return "SL1";
            case 24:
                return "SL2";
            case 25:
                return "SL3";
            case 26:
                return "SL4";
            default:
                return "None";
        }
    }
    /**
     * deviceType:設備類型 ; type:參數類型 ; row 第幾道 ; inDp:小數位數
     *
     * */
    public static String setValueHint(String deviceType, String type,int row, String inDp){
        String string_dp = " ";
        int i_dp = Integer.parseInt(inDp);
        switch (i_dp) {
            case 2:
                i_dp = 10;
                break;
            case 3:
                i_dp = 100;
                break;
            default:
                i_dp = 1;
                break;
        }
        int DP = Integer.parseInt(inDp);
        int multiRow = 0;
        if(row != 0){
            multiRow = row - 1;
        }
        try {
            switch (deviceType.charAt(multiRow)) {
                case 'H':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-20, 20, DP,i_dp);
                    } else {
                        string_dp = supportHint(0, 100, DP,i_dp);
                    }
                    break;
                case 'X':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-5, 5, DP,i_dp);
                    } else {
                        string_dp = supportHint(0, 25, DP,i_dp);
                    }
                    break;
                case 'T':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-10, 10, DP,i_dp);
                    } else {
                        string_dp = supportHint(-999, 999, DP,i_dp);
                    }
                    break;
                case 'F':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-10, 10, DP,i_dp);
                    } else {
                        string_dp = supportHint(0, 999, DP,i_dp);
                    }
                    break;
                case 'Q':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-5, 5, DP,i_dp);
                    } else {
                        string_dp = supportHint(0, 100, DP,i_dp);
                    }
                    break;
                case 'w':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-5, 5, DP,i_dp);
                    } else {
                        string_dp = supportHint(0, 100, DP,i_dp);
                    }
                    break;
                case 'W':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-5, 5, DP,i_dp);
                    } else {
                        string_dp = supportHint(0, 24, DP,i_dp);
                    }
                    break;
                case 'h':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-99, 99, DP, i_dp);
                    } else {
                        string_dp = supportHint(-999, 999, DP,i_dp);
                    }
                    break;
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-10, 10, DP, i_dp);
                    } else {
                        string_dp = supportHint(0, 1000, DP,i_dp);
                    }
                    break;
                default:
                    if (type.contains("PV")) {
                        string_dp = supportHint(-999, 999, DP,i_dp);
                    } else {
                        string_dp = supportHint(-9999, 9999, DP, i_dp);
                    }
                    break;
                case 'e':
                    if (type.contains("PV")) {
                        string_dp = supportHint(-5, 5, DP,i_dp);
                    } else {
                        string_dp = supportHint(0, 100, DP,i_dp);
                    }
                    break;
            }//end of switch
        }catch(Exception e){
            string_dp = supportHint(-9999, 9999, DP,i_dp);
        }return string_dp;
    }
    public static String setValueHint(char deviceType, String type, String inDp){
        String string_dp = " ";
        int i_dp = Integer.parseInt(inDp);
        switch (i_dp){
            case 2:
                i_dp  = 10;
                break;
            case 3:
                i_dp = 100;
                break;
            default:
                i_dp = 1;
                break;
        }
        int DP = Integer.parseInt(inDp);
        if(type.equals("ADR")){
            return "1~255";
        }
        try{
        switch (deviceType) {
            case 'H':
                if (type.contains("PV")) {
                    string_dp = supportHint(-20, 20, DP,i_dp);
                } else {
                    string_dp = supportHint(0, 100, DP,i_dp);
                }break;
            case 'X':
                if (type.contains("PV")) {
                    string_dp = supportHint(-5, 5, DP,i_dp);
                } else {
                    string_dp = supportHint(0, 25, DP,i_dp);
                }break;
            case 'T':
                if (type.contains("PV")) {
                    string_dp = supportHint(-10, 10, DP,i_dp);
                } else {
                    string_dp = supportHint(-999, 999, DP,i_dp);
                }break;
            case 'F':
                if (type.contains("PV")) {
                    string_dp = supportHint(-10, 10, DP,i_dp);
                } else {
                    string_dp = supportHint(0, 999, DP,i_dp);
                }break;
            case 'Q':
                if (type.contains("PV")) {
                    string_dp = supportHint(-10, 10, DP,i_dp);
                } else {
                    string_dp = supportHint(0, 999, DP,i_dp);
                }break;
            case 'W':
                if(type.contains("PV")){
                    string_dp = supportHint(-5,5,DP,i_dp);
                }else{
                    string_dp = supportHint(0,24,DP,i_dp);
                }break;
            case 'w':
                if(type.contains("PV")){
                    string_dp = supportHint(-5,5,DP,i_dp);
                }else{
                    string_dp = supportHint(0,100,DP,i_dp);
                }break;
            case 'h':
                if (type.contains("PV")){
                    string_dp = supportHint(-99,99,DP,i_dp);
                }else{
                    string_dp = supportHint(-999,999,DP,i_dp);
                }break;
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
                if (type.contains("PV")) {
                    string_dp = supportHint(-10, 10, DP, i_dp);
                } else {
                    string_dp = supportHint(0, 1000, DP,i_dp);
                }
                break;
            default:
                if (type.contains("PV")) {
                    string_dp = supportHint(-999, 999, DP, i_dp);
                } else {
                    string_dp = supportHint(-9999, 9999, DP, i_dp);
                }
                break;
            case 'e':
                if (type.contains("PV")){
                    string_dp = supportHint(-5,5,DP,i_dp);
                }else{
                    string_dp = supportHint(0,100,DP,i_dp);
                }break;
        }
        return string_dp;
        }catch (Exception e){
            string_dp = supportHint(-9999, 9999, DP,i_dp);
        }
        return string_dp;
    }
    //產生Hint範圍字串
    private static String supportHint(double minValue,double maxValue,int DP,int i_dp){
        return String.format("%."+DP+"f",Double.parseDouble(String.valueOf( minValue / i_dp )))+"~"+
                String.format("%."+DP+"f",Double.parseDouble(String.valueOf( maxValue / i_dp )));
    }
    public static String setUnit(int typeNumber){
        switch(typeNumber) {
            case 0:
                return "mpa";
            case 1:
                return "kpa";
            case 2:
                return "pa";
            case 3:
                return "bar";
            case 4:
                return "Mbar";
            case 5:
                return "kg/cm\u00B2";
            case 6:
                return "psi";
            case 7:
                return "mh2O";
            case 8:
                return "mmh2O";
            case 9:
                return "\u00B0C";
            case 10:
                return "\u00B0F";
            case 11:
            case 15:
            case 20:
                return "%";
            case 16:
                return "inch";
            case 12:
            case 13:
                return "ppm";
            case 14:
                return "\u03BCg/m\u00B3"; //微克/立方米
            case 18:
                return "L";
            case 26:
                return "mg/m3";
            case 27:
                return "ppm";
            case 23:
            case 24:
                return "m/s";
            case 30:
                return "\u03BCg/m3";
            case 25:
                return "LPM";
            case 22:
                return "sec.";
            case 29:
                return "ppm";
            case 28:
                return "%";
            case 31:
                return "\u02DAC";
            default:
                return " ";
        }
    }
    public static String setUnit(char patternType){
        String unit = "";
        switch (patternType){
            case 'C':
            case 'D':
            case 'E':
            case 'G':
            case 's':
                unit = "ppm";
                break;
            case 'H':
            case 'X':
            case 'e':
            case 'F':
                unit = "%";
                break;
            case 'T':
                unit = "\u00B0C";
                break;
            case 'M':
            case 'Q':
                unit = "\u03BCg/m\u00B3";
                break;
            case 'w':
                unit = "m/s";
                break;
            case 'h':
                unit = "\u02DAC";
                break;
            case '0':
                unit = "mpa";
                break;
            case '1':
                unit ="kpa";
                break;
            case '2':
                unit ="pa";
                break;
            case '3':
                unit ="bar";
                break;
            case '4':
                unit ="Mbar";
                break;
            case '5':
                unit ="kg/cm\u00B2";
                break;
            case '6':
                unit ="psi";
                break;
            case '7':
                unit ="mh2O";
                break;
            case '8':
                unit ="mmh2O";
                break;
            case 'B':
                unit = "mg/m3";
                break;
            case 'V':
                unit = "ppm";
                break;
            case 'W':
                unit = "inch";
                break;
            case 'O':
                unit = "dp";
                break;
            default:
                unit = "";
                break;
        }
        return unit;
    }

    //将时间转换为集合
    public static ArrayList<String> getTimeArray(String m_Date, String  m_Time,int interTime , int ArrayLength){
        try {
            ArrayList<String> strArrayy = new ArrayList<>();
            String s1 = m_Date.replace("DATE", "");
            String s12 = m_Time.replace("TIME", "");


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = sdf.parse("20" + s1.substring(0, 2) + "-" + s1.substring(2, 4) + "-" + s1.substring(4, 6) + " " + s12.substring(0, 2) + ":" + s12.substring(2, 4) + ":" + s12.substring(4, 6));
            strArrayy.add(sdf.format(d1));

            for (int i = 0; i < ArrayLength; i++) {
                Date nd = null;
                try {
                    nd = sdf.parse(strArrayy.get(i));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(nd);
                cal.add(Calendar.SECOND, interTime);
                strArrayy.add(sdf.format(cal.getTime()));
            }
            return strArrayy;
        }catch(ParseException p){
            ArrayList<String> tempTime = new ArrayList<>();
            tempTime.add("輸入錯誤"+p.getMessage());
            return tempTime;
        }
        catch (StringIndexOutOfBoundsException b) {
            ArrayList<String> tempTime = new ArrayList<>();
            tempTime.add("輸入錯誤"+b.getMessage());
            return tempTime;
        }catch(Exception e){
            ArrayList<String> tempTime = new ArrayList<>();
            tempTime.add("輸入錯誤"+e.getMessage());
            return tempTime;
        }
    }
    public static ArrayList<String> makeTimeArray(String str_Time, int interTime, int arrayLength) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");
            ArrayList<String> strArrayy = new ArrayList<> ();
            strArrayy.add(str_Time);

            for (int i = 0; i < arrayLength; i++) {
                Date nd = formatter.parse(strArrayy.get(i));
                Calendar cal = Calendar.getInstance();
                cal.setTime(nd);
                cal.add(Calendar.SECOND, interTime);
                strArrayy.add(formatter.format(cal.getTime()));
            }
            return strArrayy;
        } catch (ParseException p) {
            ArrayList<String> tempTime = new ArrayList<> ();
            return tempTime;
        }
    }


    //時間差是否達一分鐘以上
    public static boolean getTimeDifference(String strTime1, String strTime2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startTime = simpleDateFormat.parse(strTime1);
            Date endTime = simpleDateFormat.parse(strTime2);

            long diff = startTime.getTime() - endTime.getTime();
            if ( diff >=60*1000){
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 時間比大小
     * */
    public static boolean comPareTime(String time1, String time2) throws ParseException {
        SimpleDateFormat t = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");

        return t.parse(time1).before(t.parse(time2));
    }

    //依設備類型回傳不同顏色的animation list
    public static int setDrawable(int Type){
        int pic ;
        switch(Type){
            case 9:
            case 10:
            case 19:
            case 22:
            case 31:
                pic = R.drawable.animtion_red_filcker;
                break;

            case 11:
            case 15:
            case 16://液位
            case 18:
            case 24:
            case 25:
                pic = R.drawable.animtion_blue_filcker;
                break;
            case 12:
            case 13://CO2
            case 26:
            case 27:
            case 28:
                pic = R.drawable.animtion_purple_filcker;//紫色
                break;
            case 14:
            case 30:
                pic = R.drawable.animtion_pnikk_filcker;//粉色
                break;
            default:
                pic = R.drawable.animtion_green_filcker;//草綠色
                break;
        }
        return pic;
    }
    //將數值類型轉為設備類型字元
    public static char trans2Word(int code){
        switch (code) {
            case 2: return '2';
            case 0: return '0';
            case 7: return '7';
            case 1: return '1';
            case 26:
                return 'B';//甲醛
            case 27:
                return 'V';//TVOC 揮發性有機物
            case 28:
                return 'e';//爆炸性氣體(LEL)
            case 9:
            case 10:
                return 'T';
            case 11:
                return 'H';
            case 12: return 'G';
            case 13: return 'C';
            case 14: return 'M';
            case 17: return 'S';
            case 18: return 'F';
            case 20: return 'X';
            case 22: return 'h';
            case 23: return 'w';
            case 31: return 'h';
            case 3: return '3';
            case 4: return '4';
            case 5: return '5';
            case 6: return '6';
            case 8: return '8';
            case 29: return 's';
            case 30: return 'Q';
            default:
                return 'I';
        }
    }
}
