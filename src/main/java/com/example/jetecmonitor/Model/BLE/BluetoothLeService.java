/*
 * Bound service that owns one GATT connection and turns its callbacks into broadcasts. Callers
 * bind, call initialize, then connect with an address. The link counts as ready only after
 * discovery finds the data characteristic and the notification descriptor write succeeds, which is
 * signalled with ACTION_GATT_SERVICES_DISCOVERED. Incoming notifications go out as
 * ACTION_DATA_AVAILABLE with a copy of the bytes, and sendValue writes commands to the same
 * characteristic. Unbinding closes the connection.
 */
package com.example.jetecmonitor.Model.BLE;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * 藍牙BLE連線服務：連線、收發資料，並以廣播通知連線狀態與儀器傳回的資料
 */
@SuppressWarnings({"MissingPermission", "deprecation"})
public class BluetoothLeService extends Service {
    public static final String TAG = BluetoothLeService.class.getSimpleName();

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    //儀器的資料服務與特徵值(收發共用)，通知開關描述
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    // Set during discovery and cleared on disconnect. It is volatile because GATT callbacks write
    // it on a binder thread while senders read it from other threads.
    private volatile BluetoothGattCharacteristic mCharacteristic;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // onUnbind runs once every client has unbound, and closing here ends the GATT with them.
        close();
        return super.onUnbind(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only the two settled states act; connecting and disconnecting are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // discoverServices only reports whether the request was accepted; the result
                // arrives in onServicesDiscovered.
                Log.d(TAG, "連線成功，開始搜尋服務: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing the characteristic makes sendValue refuse writes until the next
                // discovery.
                mCharacteristic = null;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // A failed discovery, or a device without the data service, sends no broadcast, so
            // listeners never receive the ready signal.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) return;
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
            if (characteristic == null) return;
            //開啟通知，描述寫入完成後才算可收發
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_UUID);
            // Stored before the descriptor write, so sendValue can write from this point on, ahead
            // of the ready broadcast.
            mCharacteristic = characteristic;
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only a successful write of the notification descriptor counts as ready; a failed
            // write broadcasts nothing.
            if (status == BluetoothGatt.GATT_SUCCESS && CCC_UUID.equals(descriptor.getUuid()))
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
        }

        //儀器傳回的每一筆資料 (Android 13以上帶值呼叫此方法)
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcastUpdate(value);
        }

        // Older Android versions call this form, and the value is read from the characteristic
        // itself.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(characteristic.getValue());
        }
    };

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    private void broadcastUpdate(byte[] data) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        // A clone is sent, so later reuse of the source array cannot change the delivered bytes.
        intent.putExtra(EXTRA_DATA, data.clone());
        sendBroadcast(intent);
    }

    //取得藍牙Adapter，沒有藍牙時回傳false
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // Without a BluetoothManager the adapter stays as it was, null on first use, and false is
        // returned.
        if (bluetoothManager != null) mBluetoothAdapter = bluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) return false;
        //重新連線時先關閉舊的連線
        close();
        // autoConnect false asks for a direct connection attempt; the outcome arrives later in
        // onConnectionStateChange.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        // True only means a GATT object was created, not that the link is up.
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        // disconnect keeps the GATT object, so the STATE_DISCONNECTED callback still arrives;
        // close is what releases it.
        if (mBluetoothGatt != null) mBluetoothGatt.disconnect();
    }

    private void close() {
        if (mBluetoothGatt == null) return;
        mBluetoothGatt.close();
        // Nulling the field makes a second close a no-op and lets sendValue see that there is no
        // connection.
        mBluetoothGatt = null;
    }

    //UI與背景執行緒都會呼叫，一次只寫一筆
    public synchronized boolean sendValue(byte[] value) {
        if (mBluetoothGatt == null || mCharacteristic == null) return false;
        // setValue and writeCharacteristic are two steps on the shared characteristic, and
        // synchronized keeps callers from interleaving them. False means no ready link or a write
        // the stack refused.
        mCharacteristic.setValue(value);
        return mBluetoothGatt.writeCharacteristic(mCharacteristic);
    }

    public boolean sendValue(String value) {
        // getBytes uses the platform default charset, UTF-8 on Android, so "AB" becomes two bytes.
        return sendValue(value.getBytes());
    }
}
