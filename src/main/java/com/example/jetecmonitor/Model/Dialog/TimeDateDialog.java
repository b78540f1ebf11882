/*
 * Builds a date-time picker dialog from six NumberPickers, filled from one of two date strings,
 * and returns the chosen value as text. Both strings must look like "yyyy/MM/dd, HH:mm:ss": they
 * are split on ", " and then on "/" and ":". A missing part or a non-number therefore throws
 * before the dialog appears. On OK the values are zero-padded and joined in the same format, then
 * passed to the listener, which OnOKClickListener must set first.
 */
package com.example.jetecmonitor.Model.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.jetecmonitor.R;

import java.text.DecimalFormat;

@SuppressWarnings("SpellCheckingInspection")
public class TimeDateDialog {

    Activity activity;
    private OnOKClick okClick;

    public interface OnOKClick{
        void setOKClick(String date);
    }

    public static final int RETURN_FIRST =0;
    public static final int RETURN_LAST =1;

    public TimeDateDialog(Activity activity) {
        this.activity = activity;
    }

    public void OnOKClickListener(OnOKClick okClick){
        this.okClick = okClick;
    }

    public void setDialog(String firstDate, String lastDate, int returnFirstOrLast, String timeViewType, String Title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.custom_time_date_picker, null);
        builder.setView(view);
        builder.setTitle(Title);
        TextView tvTitle = view.findViewById(R.id.textView_DateTimeDialogTitle);
        NumberPicker year = view.findViewById(R.id.number_Year);
        NumberPicker month = view.findViewById(R.id.number_Month);
        NumberPicker day = view.findViewById(R.id.number_Day);
        NumberPicker hour = view.findViewById(R.id.number_Hour);
        NumberPicker min = view.findViewById(R.id.number_Minute);
        NumberPicker sec = view.findViewById(R.id.number_Second);
        // The picker's inner heading shows timeViewType, while Title goes to the dialog's own
        // title bar.
        tvTitle.setText(timeViewType);
        // Years run from 2000 to 2100.
        year.setMinValue(2000);
        year.setMaxValue(2100);
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        day.setMaxValue(31);    //先預設31天
        // The hour picker runs 0 to 23, as HH does.
        hour.setMinValue(0);
        hour.setMaxValue(23);
        min.setMinValue(0);
        min.setMaxValue(59);
        sec.setMinValue(0);
        sec.setMaxValue(59);
        // Both strings are parsed, even though only one is used to fill the pickers.
        String getFirstDate = firstDate.split(", ")[0];
        String getFirstTime = firstDate.split(", ")[1];
        String getLastDate = lastDate.split(", ")[0];
        String getLastTime = lastDate.split(", ")[1];
        if (returnFirstOrLast == RETURN_FIRST) {                  //確認這次我抓起始年還是終止年
            year.setValue(Integer.parseInt(getFirstDate.split("/")[0]));
            month.setValue(Integer.parseInt(getFirstDate.split("/")[1]));
            day.setValue(Integer.parseInt(getFirstDate.split("/")[2]));
            hour.setValue(Integer.parseInt(getFirstTime.split(":")[0]));
            min.setValue(Integer.parseInt(getFirstTime.split(":")[1]));
            sec.setValue(Integer.parseInt(getFirstTime.split(":")[2]));
        } else {
            year.setValue(Integer.parseInt(getLastDate.split("/")[0]));
            month.setValue(Integer.parseInt(getLastDate.split("/")[1]));
            day.setValue(Integer.parseInt(getLastDate.split("/")[2]));
            hour.setValue(Integer.parseInt(getLastTime.split(":")[0]));
            min.setValue(Integer.parseInt(getLastTime.split(":")[1]));
            sec.setValue(Integer.parseInt(getLastTime.split(":")[2]));
        }
        builder.setPositiveButton(R.string.OK, (dialog, which) -> {
            DecimalFormat df = new DecimalFormat("00");    // 留時間長度
            // The year is not padded, and every other field gets two digits: a month of 3 becomes
            // "03".
            String date = year.getValue() + "/" + df.format(month.getValue()) + "/" + df.format(day.getValue()) + ", " + df.format(hour.getValue()) + ":" + df.format(min.getValue()) + ":" + df.format(sec.getValue());  //yyyy/MM/dd, HH:mm:ss
            okClick.setOKClick(date);
        });
        // Cancel closes the dialog without calling the listener.
        builder.setNegativeButton(R.string.cencel,null);
        builder.show();
    }
}
