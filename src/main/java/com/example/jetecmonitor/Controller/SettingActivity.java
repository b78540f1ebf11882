/*
 * Shows and edits the settings of one Bluetooth LE instrument, and downloads its recorded data
 * into the local Room database. The activity binds BluetoothLeService, listens for its GATT
 * broadcasts, and routes every received frame through getValue. getValue dispatches on the shared
 * RECEIVE_STATUS value: 1 collects the settings reply to "get", 2 collects downloaded records, 3
 * takes the single reply to a setting write, 4 takes a re-requested record, 5 finishes and saves a
 * download, and 0 means idle. Callbacks from SettingAdapter, the bottom navigation and
 * ExportDialog send command strings or hex frames and set RECEIVE_STATUS as they send. Several of
 * these run on background threads that sleep between sends or poll until a reply handler returns
 * the state to 0, while received frames collect in the shared buffer list.
 */
package com.example.jetecmonitor.Controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Activity.BaseActivity;
import com.example.jetecmonitor.Model.Adapter.SettingAdapter;
import com.example.jetecmonitor.Model.Analysis.AnalysisDownloadData;
import com.example.jetecmonitor.Model.Analysis.AnalysisGetData;
import com.example.jetecmonitor.Model.BLE.BluetoothLeService;
import com.example.jetecmonitor.Model.Dialog.ExportDialog;
import com.example.jetecmonitor.Model.Dialog.MyBarDialog;
import com.example.jetecmonitor.Model.Dialog.MyProgressDialog;
import com.example.jetecmonitor.Model.Dialog.SaveDialog;
import com.example.jetecmonitor.Model.EditText.MyInputFilter;
import com.example.jetecmonitor.Model.EditText.MyTextWatcher;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Entity.SettingData;
import com.example.jetecmonitor.Model.NumberPicker.NumberPickerLimiter;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.DownloadDatabase;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.DownloadUao;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.Model.StaticFunction.Type;
import com.example.jetecmonitor.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles four callback interfaces: per-row edit requests from SettingAdapter, bottom-navigation
 * taps, imported settings from ExportDialog, and taps outside the progress dialog.
 */
@SuppressLint("ClickableViewAccessibility")
public class SettingActivity extends BaseActivity implements
        SettingAdapter.OnItemClickRespond, BottomNavigationView.OnNavigationItemSelectedListener,
        ExportDialog.OnExportSendRespond, MyProgressDialog.OnCancelDismiss {

    public static final String TAG = "SettingActivityMy";

    /**
     * Intent extra key under which the caller passes the ScanData of the device to open; without
     * it the activity goes back to scanning.
     */
    public static final String SETTING_INTENT = "SETTING_INTENT";

    /**
     * Device being configured; it also receives the type info string parsed from a device reply
     * and supplies the address used for connecting and for stored downloads.
     */
    private ScanData deviceInfo;
    private SettingAdapter mAdapter;
    private BluetoothLeService mBluetoothLeService;

    /**
     * hasRecord becomes true once a type-info reply contains an 'L' and is never reset here;
     * onConnectTry allows automatic reconnection after a GATT disconnect and is cleared by
     * closeBluetooth so a deliberate disconnect stays disconnected.
     */
    private boolean hasRecord = false, onConnectTry = false;

    /**
     * Parser holding the current settings, the record count and the logging flag; getValue feeds
     * it and reads the settings list from it for the adapter.
     */
    private AnalysisGetData data;
    private MyProgressDialog progressDialog;
    /**
     * Download progress dialog, created anew for each download; its cancel action sends STOP to
     * the device.
     */
    private MyBarDialog barDialog;
    private EngineerMode engineerMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_data_display);
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        // With no extra, connectField ends this screen before any UI, adapter or binding is set
        // up, which is why onDestroy checks deviceInfo.
        deviceInfo = (ScanData) getIntent().getSerializableExtra(SETTING_INTENT);
        if (deviceInfo == null) {
            connectField();
            return;
        }
        initUI();

        initBluetooth();

        engineerMode = new EngineerMode(this);
    }


    private void initUI() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.navigation);
        // Items are made non-checkable so each tap acts as a command button instead of staying
        // highlighted.
        bottomNavigationView.getMenu().setGroupCheckable(0, false, false);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        @SuppressLint("WrongViewCast") DrawerLayout drawerLayout = findViewById(R.id.drawerLayout_Eng);
        // The engineering drawer stays locked shut until the title is long-pressed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);

        //ProgressDialog初始化，設置背景點擊關閉接收
        progressDialog = new MyProgressDialog(this, () -> {
            // Tapping outside the dialog closes the whole screen only while the receive state is
            // still -1; once an exchange has moved the state on, the screen stays open.
            if (RECEIVE_STATUS == -1)
                finish();
        });
        progressDialog.showDialog("Connecting..");

        mAdapter = new SettingAdapter(this);
        data = new AnalysisGetData(this, deviceInfo);
        mAdapter.setRespond(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_Display);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        Button button = findViewById(R.id.button_Disconnect);
        // Disconnecting first clears onConnectTry, so the disconnect broadcast does not start a
        // reconnect before the screen finishes.
        button.setOnClickListener(view -> {
            closeBluetooth();
            finish();
        });

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setOnLongClickListener(view -> {
            showToast(this, "已開啟工程模式");
            Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            // Returning false leaves the long click unconsumed.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
            return false;
        });
    }

    private void initBluetooth() {
        //藍牙設置服務
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);   //啟動服務
        // Binding is asynchronous; the service reference and the first connect arrive in
        // onServiceConnected.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        //接收訊息類型過濾，藍牙狀態接收服務
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.connect(deviceInfo.getAddress());
        }
        // Set here so the first disconnect broadcast after binding triggers a reconnect attempt.
        onConnectTry = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeBluetooth returns at once if the service was never bound.
        closeBluetooth();
        // Without device info onCreate returned before binding and registering.
        if (deviceInfo == null) return;
        unbindService(mServiceConnection);
        unregisterReceiver(mGattUpdateReceiver);
    }

    private void closeBluetooth() {
        // Null until onServiceConnected has run.
        if (mBluetoothLeService == null) return;
        mBluetoothLeService.disconnect();
        onConnectTry = false;
    }

    //無儀器連線接結束此頁面
    private void connectField() {
        // Sends the user back to device scanning, shows a toast and closes this screen.
        Intent intent = new Intent(this, DeviceScanActivity.class);
        startActivity(intent);
        showToast(this, getString(R.string.connect_field));
        finish();
    }

    //服務啟動指令
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The service runs in this process, so the binder is cast to the local binder to reach
            // the instance.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
            // Automatically connects to the device upon successful start-up initialization.
            mBluetoothLeService.connect(deviceInfo.getAddress());
            // Engineer mode receives the same service once it exists; until then it has none.
            engineerMode.setBluetoothLeService(mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService.disconnect();
        }
    };

    //使用廣播接收到的信息來改對應的UI，資料更新、發送狀況等
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // On disconnect a reconnect is attempted only if onConnectTry is set, and the progress
            // text shows the retry.
            if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, "斷開連線");
                if (mBluetoothLeService != null) {
                    if (onConnectTry) mBluetoothLeService.connect(deviceInfo.getAddress());
                }
                progressDialog.updateInfo("Disconnect and retry");
            } else if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                Log.d(TAG, "連線成功");
                progressDialog.updateInfo("Connect success.");
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                // Once services are discovered, "Jetec" is sent as the opening request to the
                // device.
                mBluetoothLeService.sendValue("Jetec");
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                //回傳值取出
                byte[] data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                //更新資訊
                String s = new String(data);
                // The text is built with the platform default charset; getValue checks the text
                // for commands and markers and keeps the raw bytes for buffering and hex display.
                getValue(s, data);
            }
        }
    };

    //裝置傳回值分配
    private void getValue(String string, byte[] data) {
        // Every received frame is shown in hex on the progress dialog, whatever the state.
        progressDialog.updateInfo(Tools.byteArrayToHexStr(data));
        // In state 1 a reply containing a hyphen, e.g. "A-B", is treated as the device type info
        // rather than a settings frame and is not buffered.
        if (string.split("-").length > 1 && RECEIVE_STATUS == 1) {
            deviceInfo.setAllTypeInfo(string);
            for (int i = 0; i < string.length(); i++) {
                // Any 'L' in the type info marks the device as able to record; the menu items at
                // positions 2 to 4 are enabled or disabled by this flag.
                if (string.charAt(i) == 'L') hasRecord = true;
            }

            BottomNavigationView bottomNavigationView = findViewById(R.id.navigation);
            bottomNavigationView.getMenu().setGroupCheckable(0, false, false);
            for (int i = 2; i < 5; i++) {
                bottomNavigationView.getMenu().getItem(i).setEnabled(hasRecord);
            }
        } else {
            // "OK" from the device triggers the settings request in any state outside the
            // type-info case.
            if (string.equals("OK")) {
                //發送資料請求
                sendGET();
            } else if (string.equals("OVER")) {
                //放置完成的資料
                switch (RECEIVE_STATUS) {
                    case 1:
                        // At the end of a settings reply all buffered frames are parsed together
                        // and the list is refreshed; state 0 then releases the threads polling in
                        // downloadControl.
                        this.data.updateData(buffer, deviceInfo);
                        mAdapter.updateData(this.data.getSettingData());

                        progressDialog.closeDialog();
                        RECEIVE_STATUS = 0;
                        buffer.clear();
                        break;
                    case 2:
                        // At the end of a download a background thread checks that record number i
                        // + 1 sits at index i, reading the number from hex characters 2 to 7 of
                        // each frame.
                        barDialog.updateInfo("Check data..", buffer.size() + "/" + this.data.getCount(), buffer.size());
                        new Thread(() -> {
                            // Example: count 3 and the buffer holds records 1 and 3; at i = 1 the
                            // frame reads 3 but 2 is wanted, so a placeholder is inserted at index
                            // 1, record 3 moves to index 2, and record 2 is requested again.
                            for (int i = 0; i < this.data.getCount(); i++) {
                                int wantNum = i + 1;
                                // Records lost at the end of the stream read as record 0.
                                byte[] frame = i < buffer.size() ? buffer.get(i) : new byte[4];
                                Log.d(TAG, "getValue: " + Tools.byteArrayToHexStr(frame));
                                int getNum = Tools.hexString2Integer(Tools.byteArrayToHexStr(frame).substring(2, 8));
                                if (wantNum != getNum) {
                                    Log.d(TAG, "WantData: " + getNum);
                                    // A 20-byte placeholder is inserted at the gap so later
                                    // records keep their positions; the reply in state 4
                                    // overwrites it at index count - 1.
                                    // The state-4 reply sets its slot on the main thread.
                                    synchronized (buffer) {
                                        buffer.add(i, new byte[20]);
                                    }
                                    // The request is the fixed hex prefix plus the record number
                                    // as six hex digits, e.g. record 18 gives "000012".
                                    String string1 = "57414E54" + String.format("%06x", wantNum);
                                    RECEIVE_STATUS = 4;
                                    mBluetoothLeService.sendValue(Tools.fromHexString(string1));
                                    // The one-second pause leaves time for the state-4 reply
                                    // before the next record is checked.
                                    SystemClock.sleep(1000);
                                }
                            }
                            // After every record is checked, state 5 makes the next frame from the
                            // device finish the download and save it.
                            RECEIVE_STATUS = 5;
                            mBluetoothLeService.sendValue("END");
                        }).start();
                        break;
                }
            } else {
                //放入buffer的資料種類
                switch (RECEIVE_STATUS) {
                    case 1:
                        // Settings frames are collected until OVER; a STOP frame discards
                        // everything collected and returns to idle.
                        buffer.add(data);
                        if (barDialog != null)
                            barDialog.updateInfo(Tools.byteArrayToHexStr(data), buffer.size() + "/" + this.data.getCount(), buffer.size());
                        if (string.equals("STOP")) {
                            buffer.clear();
                            Toast.makeText(this, R.string.downloadCancel, Toast.LENGTH_SHORT).show();
                            RECEIVE_STATUS = 0;
                        }
                        break;
                    case 2:
                        // Frames containing "Delay" are left out of the record buffer; all others
                        // are stored in arrival order.
                        if (!string.contains("Delay")) buffer.add(data);
                        if (barDialog != null)
                            barDialog.updateInfo(Tools.byteArrayToHexStr(data), buffer.size() + "/" + this.data.getCount(), buffer.size());
                        if (string.equals("STOP")) {
                            buffer.clear();
                            Toast.makeText(this, R.string.downloadCancel, Toast.LENGTH_SHORT).show();
                            RECEIVE_STATUS = 0;
                        }
                        break;
                    case 3:
                        // A single reply to a setting write updates the parsed settings at once
                        // and returns to idle, which the polling threads wait for.
                        this.data.updateData(data);
                        mAdapter.updateData(this.data.getSettingData());
                        RECEIVE_STATUS = 0;
                        break;
                    case 4:
                        String validData = Tools.byteArrayToHexStr(data);
                        // The reply's record number, from hex characters 2 to 7, picks the slot;
                        // e.g. record 2 replaces index 1, where the checking thread put its
                        // placeholder.
                        int count = Tools.hexString2Integer(validData.substring(2, 8));
                        barDialog.updateInfo(Tools.byteArrayToHexStr(data), count + "/" + buffer.size(), count);
                        synchronized (buffer) {
                            buffer.set((count - 1), data);
                        }
                        break;
                    case 5:
                        barDialog.updateInfo(string, buffer.size() + "/" + this.data.getCount(), buffer.size());
                        // The stored interval text, e.g. "INTER00060", becomes 60 once the prefix
                        // is removed; it is passed to the parser and stored with the download.
                        int interval = Integer.parseInt(mAdapter.getInterval().getOriginData().replace("INTER", ""));
                        DownloadData download = new AnalysisDownloadData(buffer, deviceInfo, this.data, interval).getSaveData();
                        new Thread(() -> {
                            // The database insert runs off the main thread; the dialog, the state
                            // and the buffer are reset on the main thread only after the insert.
                            DownloadUao downloadUao = DownloadDatabase.jsgetInstance(this).getDownloadUao();
                            Log.d(TAG, "已成功下載");
                            downloadUao.insertData(new Download(deviceInfo.getAddress(), interval, download));
                            runOnUiThread(() -> {
                                barDialog.closeDialog();
                                Toast.makeText(this, R.string.downSuccess, Toast.LENGTH_SHORT).show();
                                RECEIVE_STATUS = 0;
                                buffer.clear();
                            });
                        }).start();
                        break;
                }
            }
        }
        // After every frame the record button follows the logging flag of the parsed settings.
        if (this.data != null) {
            recordButton(this.data.isLogging());
        }
    }

    //依設置紀錄狀態改尾部按鈕內容
    private void recordButton(boolean b) {
        BottomNavigationView bottomNavigationView = findViewById(R.id.navigation);
        MenuItem recordItem = bottomNavigationView.getMenu().findItem(R.id.nav_Record);
        // While logging the item shows a red stop title and stop icon; otherwise a white start
        // title and the record icon.
        if (b) {
            SpannableString spannableString = new SpannableString(getString(R.string.StopRecord));
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.box_red)), 0, spannableString.length(), 0);
            recordItem.setTitle(spannableString);
            recordItem.setIcon(getDrawable(R.drawable.noun_stop));
        } else {
            SpannableString spannableString = new SpannableString(getString(R.string.StartRecord));
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), 0);
            recordItem.setTitle(spannableString);
            recordItem.setIcon(getDrawable(R.drawable.noun_record_2822351));
        }
    }

    //發送取得過數據請求
    private void sendGET() {
        // A new list replaces the old buffer, so frames from an earlier exchange are not parsed
        // with the new reply.
        buffer = new ArrayList<>();
        mBluetoothLeService.sendValue("get");
        // The OVER handler later sets state 0, which the threads in downloadControl wait for.
        RECEIVE_STATUS = 1;
    }

    //資料下載控制
    private void downloadControl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // A logging device is stopped first: after the user agrees, END is sent, the thread waits
        // for the state-3 reply to return the state to 0, and downloadControl runs again with the
        // fresh logging flag.
        if (data.isLogging()) {
            builder.setTitle(R.string.check);
            builder.setMessage(R.string.StopRecordFinction);
            builder.setNegativeButton(R.string.cencel, null);
            builder.setPositiveButton(R.string.OK, (dialogInterface, i) -> {
                new Thread(() -> {
                    mBluetoothLeService.sendValue("END");
                    RECEIVE_STATUS = 3;
                    do {
                        SystemClock.sleep(10);
                    } while (RECEIVE_STATUS != 0);
                    runOnUiThread(this::downloadControl);
                }).start();
            });
            builder.show();
        } else {
            // When not logging, the settings are refreshed first so the record count is current
            // before the download is offered.
            new Thread(() -> {
                //送出並進行與等待儀器傳值
                runOnUiThread(() -> progressDialog.showDialog("Send"));
                sendGET();
                // Polls every 10 ms; the loop ends only when a reply handler sets state 0.
                do {
                    SystemClock.sleep(10);
                } while (RECEIVE_STATUS != 0);
                //下載警告提示
                runOnUiThread(() -> {
                    progressDialog.closeDialog();
                    // A count of 0 means there is nothing to download, so only a toast is shown.
                    if (data.getCount() != 0) {

                        builder.setTitle(R.string.check);
                        builder.setMessage(R.string.bownload_check);
                        builder.setNegativeButton(R.string.cencel, null);
                        builder.setPositiveButton(R.string.OK, (dialogInterface, i) -> new Thread(() -> {
                            RECEIVE_STATUS = 3;
                            // "Delay00020" goes out in state 3, whose reply handler returns the
                            // state to 0; the 300 ms pause leaves time for that reply before the
                            // download starts.
                            mBluetoothLeService.sendValue("Delay00020");
                            SystemClock.sleep(300);

                            //狀態設定為接收歷史資料
                            runOnUiThread(() -> {
                                // Cancelling the bar dialog sends STOP; a STOP frame received in
                                // state 2 then clears the buffer and returns to idle.
                                barDialog = new MyBarDialog(this, () -> mBluetoothLeService.sendValue("STOP"));
                                barDialog.showDialog("", "0/0", data.getCount());
                            });
                            // State 2 is set before DOWNLOAD goes out, so no early frame is lost.
                            buffer.clear();
                            RECEIVE_STATUS = 2;
                            mBluetoothLeService.sendValue("DOWNLOAD");
                        }).start());
                        builder.show();
                    } else {
                        Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
                    }
                });
            }).start();
        }
    }

    //設定一般字串改寫
    @Override
    public void onNameRespond(SettingData settingData) {
        View view = getLayoutInflater().inflate(R.layout.dialog_normal_modify, null);
        AlertDialog alertDialog = setBaseDialog(view, settingData.getTitle());

        Button button = view.findViewById(R.id.button_Ok);
        EditText editText = view.findViewById(R.id.editText_Modify);
        // The name input is limited by MyInputFilter using the row's dp value and the byte filter
        // mode.
        editText.setFilters(new InputFilter[]{new MyInputFilter(settingData.getDp(), MyInputFilter.Byte_FILTER)});
        editText.setHint(settingData.getValue());
        button.setOnClickListener(view1 -> {
            //文字取出、檢查
            String s = editText.getText().toString();
            // Empty input keeps the dialog open and sends nothing.
            if (s.length() == 0) return;
            mBluetoothLeService.sendValue("NAME" + s);
            progressDialog.updateInfo("NAME" + s);
            // The device's reply to the NAME command is handled as a single setting reply in state
            // 3.
            RECEIVE_STATUS = 3;
            alertDialog.dismiss();
        });
    }

    //設定一般數值改寫
    @Override
    public void onNormalRespond(SettingData settingData) {
        View view = getLayoutInflater().inflate(R.layout.dialog_normal_modify, null);
        AlertDialog alertDialog = setBaseDialog(view, settingData.getTitle());
        Button button = view.findViewById(R.id.button_Ok);
        EditText editText = view.findViewById(R.id.editText_Modify);
        //設定輸入欄限制
        editText.setHint(Tools.setValueHint(settingData.getRowSensor(), settingData.getType(), String.valueOf(settingData.getDp())));
        editText.addTextChangedListener(new MyTextWatcher(editText, settingData.getDp()));
        editText.setFilters(new InputFilter[]{new MyInputFilter(settingData.getDp(), MyInputFilter.DEC_FILTER)});
        button.setOnClickListener(view1 -> {
            //取得內容修改並發送
            String s = editText.getText().toString();
            try {
                // The value is scaled to an integer by the row's decimal places, e.g. "12.5" with
                // dp 1 gives 125, hex "7d"; "-1.5" gives -15, whose 32-bit two's-complement hex
                // "fffffff1" is sent as is.
                double v = Double.parseDouble(s) * Math.pow(10, settingData.getDp());
                s = Integer.toHexString((int) Math.round(v));
                // Frame layout in hex: row, the byte at characters 2 to 3 of the original data,
                // decimal places, then a 4-byte value; e.g. row 1, byte 0a, dp 1 and 125 give
                // "010a010000007d".
                String data = String.format("%02x", settingData.getRow())
                        + String.format("%02x", Long.parseLong(settingData.getOriginData().substring(2, 4), 16))
                        + String.format("%02x", settingData.getDp())
                        + String.format("%08x", Long.parseLong(s, 16));
                byte[] send = Tools.fromHexString(data);
                runOnUiThread(() -> progressDialog.updateInfo(Tools.byteArrayToHexStr(send)));

                mBluetoothLeService.sendValue(send);
                RECEIVE_STATUS = 3;
                alertDialog.dismiss();
            } catch (Exception e) {
                showToast(this, getString(R.string.please_input_value));
                Log.w(TAG, "onNormalRespond: " + e.getMessage());
            }
        });
    }

    //設定小數位更改，連續送多個型態相同的更改數據
    @Override
    public void onDpRespond(SettingData settingData, ArrayList<SettingData> allData) {
        View view = getLayoutInflater().inflate(R.layout.dialog_dp_modify, null);
        AlertDialog alertDialog = setBaseDialog(view, settingData.getTitle());
        Button button = view.findViewById(R.id.button_Ok);
        NumberPicker numberPicker = view.findViewById(R.id.numberPicker_dpPicker);
        // Decimal places are limited to 0 through 3.
        numberPicker.setMaxValue(3);
        numberPicker.setMinValue(0);
        numberPicker.setValue(settingData.getDp());

        button.setOnClickListener(view1 -> {

            progressDialog.showDialog();

            new Thread(() -> {
                for (SettingData data : allData) {
                    // Every entry of the same row except the DP entry itself is sent again with
                    // the new decimal places, keeping its stored value from character 6 onward of
                    // its original data.
                    if (data.getRow() == settingData.getRow() && !data.getType().equals(Type.DP)) {
                        String send = String.format("%02x", data.getRow())
                                + String.format("%02x", Long.parseLong(data.getOriginData().substring(2, 4), 16))
                                + String.format("%02x", numberPicker.getValue())
                                + String.format("%08x", Long.parseLong(data.getOriginData().substring(6), 16));

                        byte[] bytes = Tools.fromHexString(send);
                        runOnUiThread(() -> progressDialog.updateInfo(Tools.byteArrayToHexStr(bytes)));
                        mBluetoothLeService.sendValue(bytes);
                        RECEIVE_STATUS = 3;
                        // Frames are spaced 500 ms apart, each sent in state 3.
                        SystemClock.sleep(500);
                    }
                }
                runOnUiThread(() -> {
                    alertDialog.dismiss();
                    progressDialog.closeDialog();
                });
            }).start();
        });
    }

    //設定紀錄間隔時間
    @Override
    public void onIntervalRespond(SettingData settingData) {
        View view = getLayoutInflater().inflate(R.layout.dialog_interval_modify, null);
        AlertDialog alertDialog = setBaseDialog(view, settingData.getTitle());
        Button button = view.findViewById(R.id.button_Ok);
        NumberPicker numberHour = view.findViewById(R.id.number_Hour), numberMin = view.findViewById(R.id.number_Min), numberSec = view.findViewById(R.id.number_Sec);
        NumberPickerLimiter limiter = new NumberPickerLimiter(numberHour, numberMin, numberSec);
        limiter.intervalSetting();

        button.setOnClickListener(view1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.AlarmDataOnlySensorData));
            // Cancelling the warning also closes the interval dialog.
            builder.setNegativeButton(R.string.cencel, (dialogInterface, i) -> alertDialog.dismiss());
            builder.setPositiveButton(R.string.OK, (dialogInterface, i) -> {
                progressDialog.showDialog("Send");
                new Thread(() -> {
                    // E.g. 1 h 2 min 3 s gives 3723, sent as "INTER03723"; five digits hold values
                    // up to 99999.
                    int seconds = numberHour.getValue() * 3600 + numberMin.getValue() * 60 + numberSec.getValue();
                    String string = "INTER" + String.format("%05d", seconds);
                    // The interval is followed by START and END, 500 ms apart, each sent in state
                    // 3.
                    for (String s : new String[]{string, "START", "END"}) {
                        mBluetoothLeService.sendValue(s);
                        RECEIVE_STATUS = 3;
                        SystemClock.sleep(500);
                    }
                    runOnUiThread(() -> {
                        progressDialog.closeDialog();
                        alertDialog.dismiss();
                    });
                }).start();
            });
            builder.show();
        });
    }

    //設定反向義
    @Override
    public void onSLRespond(SettingData settingData) {
        View view = getLayoutInflater().inflate(R.layout.dialog_dp_modify, null);
        AlertDialog alertDialog = setBaseDialog(view, settingData.getTitle());
        Button button = view.findViewById(R.id.button_Ok);
        NumberPicker numberPicker = view.findViewById(R.id.numberPicker_dpPicker);
        numberPicker.setMaxValue(1);
        numberPicker.setMinValue(0);
        // If the stored value cannot be parsed, the picker starts at 0.
        int getS = 0;
        try {
            getS = Tools.hexString2Integer(settingData.getOriginData().substring(6));
        } catch (Exception ignored) {
        }
        numberPicker.setValue(getS);
        // Picker values 0 and 1 are shown as low and high.
        numberPicker.setDisplayedValues(new String[]{getString(R.string.low), getString(R.string.high)});

        button.setOnClickListener(view1 -> {
            // Uses the same frame layout as onNormalRespond, with the chosen 0 or 1 as the 4-byte
            // value, e.g. "00000001" for high.
            String s = Integer.toHexString(numberPicker.getValue());
            String data = String.format("%02x", settingData.getRow())
                    + String.format("%02x", Long.parseLong(settingData.getOriginData().substring(2, 4), 16))
                    + String.format("%02x", settingData.getDp())
                    + String.format("%08x", Long.parseLong(s, 16));
            byte[] send = Tools.fromHexString(data);
            mBluetoothLeService.sendValue(send);
            RECEIVE_STATUS = 3;
            alertDialog.dismiss();
        });
    }

    //點擊下方功能鍵
    @SuppressLint("SimpleDateFormat")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_Export:
                View export = getLayoutInflater().inflate(R.layout.dialog_export_setting, null);
                AlertDialog alertDialogExport = setBaseDialog(export);
                // ExportDialog reports the chosen settings back through resExport.
                ExportDialog exportDialog = new ExportDialog(this, alertDialogExport, export, deviceInfo);
                exportDialog.setRespond(this);
                break;
            case R.id.nav_Download:
                downloadControl();
                break;
            case R.id.nav_Chart:
                new Thread(() -> {
                    DownloadUao downloadUao = DownloadDatabase.jsgetInstance(this).getDownloadUao();
                    // The chart opens only when exactly one download is stored for this device
                    // address; any other count shows the no-data toast.
                    int count = downloadUao.getCount(deviceInfo.getAddress());
                    runOnUiThread(() -> {
                        if (count == 1) {
                            Intent intent = new Intent(this, NewChartActivity.class);
                            intent.putExtra(NewChartActivity.INTENT_SensorInfo, deviceInfo);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
                        }
                    });
                }).start();
                break;
            case R.id.nav_Record:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.check);
                // While logging, OK sends END to stop; otherwise OK sends the current date as
                // yyMMdd, the time as HHmmss, the stored interval command and START, 500 ms apart
                // on a background thread.
                if (data.isLogging()) {
                    builder.setMessage(R.string.StopRecordFinction);
                    builder.setPositiveButton(R.string.OK, (dialogInterface, i) -> {
                        mBluetoothLeService.sendValue("END");
                        RECEIVE_STATUS = 3;
                    });
                } else {
                    builder.setMessage(R.string.StartRecordFinction);
                    builder.setPositiveButton(R.string.OK, (dialogInterface, i) -> {
                        new Thread(() -> {
                            runOnUiThread(() -> progressDialog.showDialog("Send Record"));
                            SimpleDateFormat date = new SimpleDateFormat("yyMMdd");
                            SimpleDateFormat time = new SimpleDateFormat("HHmmss");
                            String[] strings = {"DATE" + date.format(new Date())
                                    , "TIME" + time.format(new Date())
                                    , mAdapter.getInterval().getOriginData(), "START"};
                            for (String s : strings) {
                                mBluetoothLeService.sendValue(s);
                                RECEIVE_STATUS = 3;
                                SystemClock.sleep(500);
                            }
                            runOnUiThread(() -> progressDialog.closeDialog());
                        }).start();
                    });
                }
                builder.setNegativeButton(R.string.cencel, null);
                builder.show();
                break;
            case R.id.nav_Save:
                View save = getLayoutInflater().inflate(R.layout.dialog_save_setting, null);
                AlertDialog alertDialogSave = setBaseDialog(save);
                // SaveDialog receives the settings currently shown in the list.
                new SaveDialog(mAdapter.getCurrentData(), deviceInfo, this, alertDialogSave, save);
                break;
        }
        // Returning true consumes every selection.
        return true;
    }

    //處理匯入的資料
    @Override
    public void resExport(List<SettingData> export) {
        new Thread(() -> {
            runOnUiThread(() -> {
                progressDialog.showDialog("Export");
                // The dialog cannot be dismissed while the imported settings are being sent.
                progressDialog.setCancelable(false);
            });
            //補EL資料
            for (SettingData data : export) {
                if (data.getType().equals(Type.EL)) {
                    mBluetoothLeService.sendValue(Tools.fromHexString(data.getOriginData()));
                    RECEIVE_STATUS = 3;
                    SystemClock.sleep(500);
                }
            }

            SystemClock.sleep(500);
            for (int i = 0; i < export.size(); i++) {
                SettingData setting = export.get(i);
                // INTER, NAME and DP entries are skipped; every other entry, including EL, is sent
                // as its original hex data.
                if (!(setting.getType().equals(Type.INTER) || setting.getType().equals(Type.NAME) || setting.getType().equals(Type.DP))) {
                    // Each sent entry's reply is handled in state 3, which the reply ends.
                    RECEIVE_STATUS = 3;
                    mBluetoothLeService.sendValue(Tools.fromHexString(setting.getOriginData()));
                }
                // The 800 ms pause also runs for skipped entries, so an import of 10 entries takes
                // at least 8 seconds after the EL pass.
                SystemClock.sleep(800);
            }
            runOnUiThread(() -> {
                progressDialog.closeDialog();
                // Cancelling is allowed again once the import thread has finished.
                progressDialog.setCancelable(true);
            });
        }).start();
    }

    @Override
    public void onGrayAreaClose() {
        // Same rule as the progress dialog's own callback: tapping outside closes the screen only
        // in state -1.
        if (RECEIVE_STATUS == -1) finish();
    }

}
