/*
 * Start screen that scans for BLE devices, lists them, and opens SettingActivity with the tapped
 * device's ScanData. onResume checks the runtime permissions for the SDK level and either requests
 * them or starts the scan. onRequestPermissionsResult starts the scan once every permission is
 * granted, and onPause stops it. The scanning flag, shared by startScan and stopScan, stops a
 * second startScan from registering the callback again. Each scan result is parsed into a ScanData
 * and kept in scanList, one entry per device, and the whole list is handed to the adapter after
 * every result.
 */
package com.example.jetecmonitor.Controller;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Activity.BaseActivity;
import com.example.jetecmonitor.Model.Analysis.AnalysisBroadcastData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.RecyclerViewAdapter.DSA_RecyclerViewAdapter;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 起始畫面：掃描BLE裝置，點選後進入設定頁
 */
@SuppressWarnings("MissingPermission")
public class DeviceScanActivity extends BaseActivity {
    public static final String TAG = DeviceScanActivity.class.getSimpleName();
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Latest ScanData per device, in first-seen order. Finding the earlier entry for the same
     * device relies on ScanData's equals.
     */
    private final List<ScanData> scanList = new ArrayList<>();
    private DSA_RecyclerViewAdapter mAdapter;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * True from a startScan that reached the scanner until the next stopScan.
     */
    private boolean scanning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();

        RecyclerView recyclerView = findViewById(R.id.recyclerview_Scan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DSA_RecyclerViewAdapter(this);
        mAdapter.setOnItemClickListener(deviceInfo -> {
            //停止掃描並進入設定頁
            stopScan();
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra(SettingActivity.SETTING_INTENT, deviceInfo);
            startActivity(intent);
        });
        recyclerView.setAdapter(mAdapter);

        Button btRescan = findViewById(R.id.button_Rescan);
        // Rescan stops first so that startScan's scanning guard does not skip the restart, then
        // empties the shown rows.
        btRescan.setOnClickListener(v -> {
            stopScan();
            mAdapter.clearData();
            startScan();
        });
        Button btAlarm = findViewById(R.id.button_AlarmRecord);
        btAlarm.setOnClickListener(v -> startActivity(new Intent(this, AlarmRecordActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From Android 12 (S), BLE scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older
        // versions need fine location instead.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole set is requested as soon as one is missing. The scan then waits for
                // the result callback instead of starting here.
                requestPermissions(permissions, REQUEST_PERMISSION);
                return;
            }
        }
        startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial shows a toast and leaves the scan off. An empty grantResults array
        // passes the loop and reaches startScan.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToast(this, getString(R.string.permission_denied));
                return;
            }
        }
        startScan();
    }

    private void startScan() {
        // With Bluetooth off, the system enable request is shown and nothing is scanned. Returning
        // from it triggers onResume, which tries again.
        if (!bluetoothAdapter.isEnabled()) {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        if (scanning) return;
        bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        scanning = true;
    }

    private void stopScan() {
        // getBluetoothLeScanner returns null while Bluetooth is off, so the stop is skipped then;
        // scanning is cleared either way.
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanning && scanner != null) scanner.stopScan(scanCallback);
        scanning = false;
    }

    //每個位址保留一筆ScanData，重複收到時以最新的取代
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // getName is null for devices that advertise no name, and it is passed on as is.
            String deviceName = result.getDevice().getName();
            // A result without a scan record is parsed as zero bytes instead of null.
            String byteInfo = Tools.byteArrayToHexStr(result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes());
            AnalysisBroadcastData broadcastData = new AnalysisBroadcastData(byteInfo, DeviceScanActivity.this, deviceName);
            // A null sensor type is stored as an empty string.
            ScanData scanData = new ScanData(deviceName, String.valueOf(result.getRssi()), byteInfo,
                    result.getDevice().getAddress(), broadcastData.getBattleValue(),
                    broadcastData.getType() == null ? "" : broadcastData.getType().toString(),
                    broadcastData.getSensorCount());
            // A second result from a device already listed replaces its entry at the same index,
            // so rows keep the order of first sighting.
            int index = scanList.indexOf(scanData);
            if (index < 0) {
                scanList.add(scanData);
            } else {
                scanList.set(index, scanData);
            }
            mAdapter.addDevice(scanList);
        }
    };
}
