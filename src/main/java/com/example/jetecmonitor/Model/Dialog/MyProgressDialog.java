/*
 * Shows a waiting dialog with an optional message line. Unlike MyBarDialog, the close callback
 * fires on every dismissal: through closeDialog, or through user cancels when cancelable.
 * showDialog() hides the message, while showDialog(String) and updateInfo show it. The window is
 * sized after each show to the screen width minus 230 px, with a transparent background.
 */
package com.example.jetecmonitor.Model.Dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.jetecmonitor.R;

import java.util.Objects;

@SuppressWarnings("FieldCanBeLocal")
public class MyProgressDialog {
    private Activity activity;
    private AlertDialog dialog;
    private TextView tvInfo;
    private String info = "";
    private MyBarDialog.OnCloseClick closeClick;

    public MyProgressDialog(Activity activity, MyBarDialog.OnCloseClick closeClick) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_waitting, null);
        tvInfo = view.findViewById(R.id.textView_Info);
        this.closeClick = closeClick;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // The lambda uses the constructor argument, so a null callback throws on any dismissal.
        builder.setOnDismissListener(dialog -> closeClick.close());
        dialog = builder.create();
    }

    /**
     * With false, the back key can't close the dialog, but closeDialog still does and still fires
     * close.
     */
    public void setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
    }

    public void showDialog() {
        dialog.show();
        tvInfo.setVisibility(View.GONE);
        setDialogSize();
    }

    public void showDialog(String Info) {
        dialog.show();
        tvInfo.setText(Info);
        tvInfo.setVisibility(View.VISIBLE);
        setDialogSize();
    }

    private void setDialogSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Objects.requireNonNull(dialog.getWindow()).setLayout(metrics.widthPixels - 230, ViewGroup.LayoutParams.WRAP_CONTENT);    //改控制框大小
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void updateInfo(String info) {
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(info);
    }

    public void closeDialog() {
        dialog.dismiss();
    }

    public interface OnCancelDismiss {
        void onGrayAreaClose();
    }
}
