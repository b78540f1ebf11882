package com.example.jetecmonitor.Model.EditText;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Two modes chosen by filterType: a byte-length cap or a decimal-place limit. Any other filterType
 * accepts all input unchanged.
 */
public class MyInputFilter implements InputFilter {
    public static final int DEC_FILTER = 0;
    public static final int Byte_FILTER = 1;
    int dp, filterType;

    public MyInputFilter(int dp, int filterType) {
        this.dp = dp;
        this.filterType = filterType;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        switch (filterType) {
            case Byte_FILTER:
                if (stringByteLengthFilter(source.subSequence(start, end), dest, dstart, dend)) {
                    return "";
                }
                break;
            case DEC_FILTER:
                return dpFilter(source, dest, dstart);
        }
        return null;
    }

    private boolean stringByteLengthFilter(CharSequence source, Spanned dest, int dstart, int dend) {
        // Blocks the edit when the text after it would exceed 15 bytes, counted in the platform
        // default charset.
        String result = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
        return result.getBytes().length > 15;
    }


    // 小數點限制
    // 開頭輸入"."時補成"0."
    // dp 為 0 時不能輸入"."
    // 小數點後面的數字限制
    private CharSequence dpFilter(CharSequence source, Spanned dest, int dstart) {
        if (dest.length() == 0 && source.equals("."))
            return "0.";
        else if (dp == 0 && source.equals("."))
            return "";
        // For example, dest "12.34" with dp 2 splits into "12" and "34"; two digits already follow
        // the point, so further input after the point is dropped.
        String[] str = (dest.toString()).split("\\.");
        if (str.length > 1 && str[1].length() == dp && dstart > str[0].length())
            return "";
        else
            return null;
    }
}
