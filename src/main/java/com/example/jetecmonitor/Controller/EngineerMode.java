/*
 * Runs an engineer-mode panel inside the given activity: a log of every data packet the BLE
 * service broadcasts, plus a box for sending raw text commands. The constructor finds the views,
 * registers a receiver for ACTION_DATA_AVAILABLE, and removes it when the activity is destroyed.
 * Sending works only after setBluetoothLeService has supplied a service. Received and sent lines
 * both go through addLine.
 */
package com.example.jetecmonitor.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.BLE.BluetoothLeService;
import com.example.jetecmonitor.Model.RecyclerViewAdapter.EngineerModeAdapter;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;

import java.util.ArrayList;

/**
 * 工程模式抽屜：顯示儀器傳回的每一筆資料，並可直接送出指令（送出的指令前面加'#'）
 */
public class EngineerMode {
    /**
     * Static, so the log outlives this object and every later EngineerMode starts with the lines
     * already there.
     */
    public static ArrayList<String> engineerArrayList = new ArrayList<>();
    private BluetoothLeService mBluetoothLeService;
    private final EngineerModeAdapter mAdapter;

    public EngineerMode(AppCompatActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerview_Engineer);
        EditText editText = activity.findViewById(R.id.editText_EngineerCommand);
        Button button = activity.findViewById(R.id.button_EngineerSend);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the shared static list. The long-click handler strips every '#', not
        // only the leading one, e.g. "#AB#1" returns to the box as "AB1".
        mAdapter = new EngineerModeAdapter(engineerArrayList, activity, recyclerView);
        //長按把內容放回輸入欄
        mAdapter.setMyLongClickListener(string -> editText.setText(string.replace("#", "")));
        recyclerView.setAdapter(mAdapter);

        button.setOnClickListener(v -> {
            String s = editText.getText().toString();
            // Empty input, or no service yet, sends nothing and logs nothing.
            if (s.length() == 0 || mBluetoothLeService == null) return;
            // The send result is not checked; the '#' line is logged whenever a service is set.
            mBluetoothLeService.sendValue(s);
            addLine("#" + s);
        });

        //接收儀器傳回的資料
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                byte[] data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                if (data != null) addLine(showText(data));
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_DATA_AVAILABLE);
        // From Android 13 (TIRAMISU) a runtime receiver must declare its export state; not
        // exported limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Unregistering on ON_DESTROY pairs with the registration above, so the receiver lives
            // as long as the activity.
            if (event == Lifecycle.Event.ON_DESTROY) activity.unregisterReceiver(receiver);
        });
    }

    public void setBluetoothLeService(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
    }

    private void addLine(String line) {
        engineerArrayList.add(line);
        mAdapter.reFlush(engineerArrayList);
    }

    //可顯示的文字直接顯示，其餘以16進位顯示
    private String showText(byte[] data) {
        for (byte b : data) {
            // Java bytes are signed, so bytes 0x80 and above are negative and also fail the b <
            // 0x20 test. One such byte turns the whole packet into hex, e.g. "OK\r" shows as hex
            // because of the carriage return.
            if (b < 0x20 || b > 0x7E) return Tools.byteArrayToHexStr(data);
        }
        return new String(data);
    }
}
