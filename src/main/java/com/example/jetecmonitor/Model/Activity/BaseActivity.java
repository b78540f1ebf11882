/*
 * Base for the app's activities. It holds the connection state and reply buffer that subclasses
 * share, plus helpers for short toasts, dialogs built from a custom layout, and the intent filter
 * for the BLE service's four broadcasts.
 */
package com.example.jetecmonitor.Model.Activity;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.jetecmonitor.Model.BLE.BluetoothLeService;
import com.example.jetecmonitor.R;

import java.util.ArrayList;

/**
 * 共用的Activity：回覆狀態、回覆暫存、Toast、對話框與藍牙廣播過濾
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * -1 until the sensor is connected; see SettingActivity for the other states. Worker threads
     * read and write it.
     */
    public volatile int RECEIVE_STATUS = -1;
    /**
     * Reply packets kept by subclasses; nothing here adds to it or clears it.
     */
    public ArrayList<byte[]> buffer = new ArrayList<>();

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public AlertDialog setBaseDialog(View view) {
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The dialog is shown before the lookup. Layouts without a Cancel button simply get no
        // dismiss wiring.
        dialog.show();
        Button cancel = view.findViewById(R.id.button_Cancel);
        if (cancel != null) cancel.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    public AlertDialog setBaseDialog(View view, String title) {
        TextView tvTitle = view.findViewById(R.id.textView_Title);
        // A layout without a title view still gets its dialog, and the title is dropped.
        if (tvTitle != null) tvTitle.setText(title);
        return setBaseDialog(view);
    }

    //藍牙服務廣播過濾
    public static IntentFilter makeGattUpdateIntentFilter() {
        // Receivers using this filter get connection, disconnection, ready-to-talk and data
        // broadcasts from BluetoothLeService.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        return intentFilter;
    }
}
