/*
 * Wraps a non-cancelable dialog that shows a message, a progress line, a progress bar and a cancel
 * button. The caller sets the bar's maximum through showDialog(String, String, int), and
 * updateInfo then moves the bar in the same units. Pressing cancel calls the close callback first
 * and then dismisses the dialog. After every show the window is made 230 px narrower than the
 * screen and given a transparent background.
 */
package com.example.jetecmonitor.Model.Dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.jetecmonitor.R;

import java.util.Objects;

@SuppressWarnings("FieldCanBeLocal")
public class MyBarDialog {
    private Activity activity;
    private AlertDialog dialog;
    private TextView tvInfo;
    private TextView tvProgress;
    private Button btCancel;
    private ProgressBar barProgress;
    private String info = "";
    private String progressInfo = "";
    private OnCloseClick closeClick;

    public interface OnCloseClick {
        void close();
    }

    public MyBarDialog(Activity activity, OnCloseClick closeClick) {
        this.activity = activity;
        this.closeClick = closeClick;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_download_bar, null);
        tvInfo = view.findViewById(R.id.textView_Info);
        tvProgress = view.findViewById(R.id.textView_ProgressInfo);
        btCancel = view.findViewById(R.id.button_Cancel);
        barProgress = view.findViewById(R.id.progressBar_Progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // Back presses can't dismiss it. Only the cancel button or closeDialog can.
        builder.setCancelable(false);
        dialog = builder.create();

        // The callback runs before the dialog is dismissed.
        btCancel.setOnClickListener((v) -> {
            closeClick.close();
            closeDialog();
        });
    }

    public void showDialog() {
        dialog.show();
        // The message is hidden. The progress line and the bar keep whatever they held before.
        tvInfo.setVisibility(View.GONE);
        setDialogSize();
    }

    public void showDialog(String Info, String Progress, int size) {
        dialog.show();
        // updateInfo's progress is measured against this max. With a size of 50, a progress of 25
        // fills half the bar.
        barProgress.setMax(size);
        tvInfo.setText(Info);
        tvInfo.setVisibility(View.VISIBLE);
        tvProgress.setText(Progress);
        setDialogSize();
    }

    private void setDialogSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Objects.requireNonNull(dialog.getWindow()).setLayout(metrics.widthPixels - 230, ViewGroup.LayoutParams.WRAP_CONTENT);    //改控制框大小
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * This shows the message again, even after the no-argument showDialog hid it.
     */
    public void updateInfo(String Info, String ProgressInfo, int progress) {
        tvInfo.setVisibility(View.VISIBLE);
        tvProgress.setText(ProgressInfo);
        tvInfo.setText(Info);
        barProgress.setProgress(progress);
    }

    public void closeDialog() {
        dialog.dismiss();
    }
}
