/*
 * Stand-in for the BLE sensor device (test scope only, not app code). It plays one environment
 * sensor under Robolectric's Bluetooth shadows: it advertises, accepts a GATT connection on
 * FFE0/FFE1 (notify via CCC 0x2902), and answers every command the app writes from its own state
 * (name, sensors, settings, interval, date, time, logging flag, records). Answers are computed,
 * never a recorded transcript, and always sent from Runnables posted to the main looper.
 */
package com.example.jetecmonitor.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * One simulated sensor with two channels: temperature (type 9, 'T') and humidity (type 11, 'H'),
 * one decimal place each. Settings: rows 1 ('T') and 2 ('H') with PV, EH, EL; SL1 at row 0.
 * Records are numbered newest first (record 1 is the newest).
 */
public class SimulatedSensor {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Setting type codes, numbered as the app's Tools.getType(int). */
    public static final int PV = 1, EH = 2, EL = 3, SL1 = 23;
    /** Fake-clock gap between two DOWNLOAD frames, so a STOP can come in between. */
    public static final long FRAME_DELAY_MS = 20;
    /** Fake-clock time a reply takes over the air, as a real link's round trip. */
    public static final long REPLY_DELAY_MS = 50;

    private final String address;
    private String name;
    private final int rssi = -60;
    private int battery = 80;
    private int alarm = 0;
    private final int[] types = {9, 11};
    private final char[] letters = {'T', 'H'};
    private final int[] dps = {1, 1};
    private final int[] readings = {253, 601};   // raw, value * 10^dp
    private int interval = 60;
    private String date = "241201", time = "080000";
    private boolean logging = false;
    private final Map<Integer, byte[]> settings = new LinkedHashMap<>();   // (row << 8 | code) -> 7-byte frame
    private final List<int[]> records = new ArrayList<>();                 // oldest first
    private int leftOut = 0;
    private final List<String> writes = Collections.synchronizedList(new ArrayList<String>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic characteristic;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private boolean notifying = false;
    private Runnable stream;

    /** A sensor at this address with this name; readings 25.3 / 60.1, battery 80 %, interval 60 s, no records. */
    public SimulatedSensor(String address, String name) {
        this.address = address;
        this.name = name;
        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        // row 1 T: PV 0.0, EH 50.0, EL -10.0; row 2 H: PV 0.0, EH 80.0, EL 20.0; SL1 low
        int[][] defaults = {{1, PV, 1, 0}, {1, EH, 1, 500}, {1, EL, 1, -100},
                {2, PV, 1, 0}, {2, EH, 1, 800}, {2, EL, 1, 200}, {0, SL1, 0, 0}};
        for (int[] d : defaults) {
            settings.put(d[0] << 8 | d[1], ByteBuffer.allocate(7).put((byte) d[0]).put((byte) d[1])
                    .put((byte) d[2]).putInt(d[3]).array());
        }
    }

    /** Makes the adapter know this device (name) and answers its connectGatt. */
    public SimulatedSensor install(BluetoothAdapter adapter) {
        device = adapter.getRemoteDevice(address);   // the shadow adapter caches: the app gets this instance
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        return this;
    }

    /** Advertises once: to scans already running and, queued, to scans started later. */
    public void advertise(BluetoothAdapter adapter) {
        ScanResult result = scanResult();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        for (ShadowBluetoothLeScanner.ScanParams p : scanner.getActiveScans()) {
            if (p.scanCallback() != null && (p.scanFilters().isEmpty()
                    || p.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        scanner.addScanResult(result);
    }

    /** The current advertisement as a ScanResult (install first). */
    public ScanResult scanResult() {
        return new ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), rssi, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Flags; manufacturer data 28 20 count kind battery(2) alarm; the name; manufacturer data
     * 28 20 00, six type/dp pairs, six signed 16-bit readings. The last block ends the record,
     * so its "28200" is the last one in the record's hex.
     */
    public byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(new byte[]{8, (byte) 0xFF, 0x28, 0x20, (byte) types.length, 1,
                (byte) (battery >> 8), (byte) battery, (byte) alarm}, 0, 9);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        ByteBuffer values = ByteBuffer.allocate(29).put((byte) 28).put((byte) 0xFF).put((byte) 0x28).put((byte) 0x20).put((byte) 0);
        for (int i = 0; i < 6; i++) {
            values.put((byte) (i < types.length ? types[i] : 0)).put((byte) (i < types.length ? dps[i] : 0));
        }
        for (int i = 0; i < 6; i++) values.putShort((short) (i < types.length ? readings[i] : 0));
        out.write(values.array(), 0, 29);
        return out.toByteArray();
    }

    /** Alarm bits as advertised (bit 0 = first sensor). */
    public void setAlarm(int bits) {
        alarm = bits;
    }

    /** Current reading of sensor 0 (T) or 1 (H), e.g. 25.3. */
    public void setReading(int sensor, double value) {
        readings[sensor] = (int) Math.round(value * Math.pow(10, dps[sensor]));
    }

    /** Logs n records; the record logged p-th (from 0, oldest first) holds each reading plus p in its last digit. */
    public void addRecords(int n) {
        for (int j = 0; j < n; j++) {
            int[] record = new int[readings.length];
            for (int i = 0; i < readings.length; i++) record[i] = readings[i] + records.size();
            records.add(record);
        }
    }

    /** Keeps the n oldest records, or logs more until there are n. */
    public void setRecordCount(int n) {
        while (records.size() > n) records.remove(records.size() - 1);
        addRecords(n - records.size());
    }

    /** Leaves this record number out of DOWNLOAD streams (0: none); WANT still returns it. */
    public void leaveOut(int recordNumber) {
        leftOut = recordNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isLogging() {
        return logging;
    }

    /** Logging interval in seconds. */
    public int getInterval() {
        return interval;
    }

    /** Raw (signed, scaled by 10^dp) value of a setting, e.g. getSettingValue(1, EH) == 500. */
    public int getSettingValue(int row, int typeCode) {
        return ByteBuffer.wrap(settings.get(row << 8 | typeCode)).getInt(3);
    }

    /** Decimal places stored with a setting. */
    public int getSettingDp(int row, int typeCode) {
        return settings.get(row << 8 | typeCode)[2];
    }

    /** Everything the app wrote, in order, each as ISO-8859-1 text (e.g. "get", "WANT\0\0\3"). */
    public List<String> getWrites() {
        return writes;
    }

    //由connectGatt呼叫：提供服務，攔截App的回呼以看到每一筆寫入
    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying = false;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(characteristic);
        appCallback = shadowGatt.getGattCallback();
        final BluetoothGattCallback app = appCallback;
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifying = CCC_UUID.equals(d.getUuid()) && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                final byte[] written = c.getValue().clone();   // called inside the app's writeCharacteristic
                writes.add(new String(written, StandardCharsets.ISO_8859_1));
                app.onCharacteristicWrite(g, c, status);
                main.postDelayed(() -> onWrite(written), REPLY_DELAY_MS);
            }
        });
        // not inside connectGatt: the app has no gatt object yet
        main.post(() -> shadowGatt.notifyConnection(address));
    }

    //依寫入內容與目前狀態回覆
    private void onWrite(byte[] data) {
        String s = new String(data, StandardCharsets.ISO_8859_1);
        if (s.equals("Jetec")) {
            send("OK");
        } else if (s.equals("get")) {
            send("BT-" + letters.length + "-" + new String(letters) + "L");
            send("COUNT" + records.size());
            send(String.format("INTER%05d", interval));
            send("DATE" + date);
            send("TIME" + time);
            send("LOG" + (logging ? "ON" : "OFF"));
            for (byte[] frame : settings.values()) send(frame);
            send("OVER");
        } else if (s.startsWith("NAME")) {
            name = s.substring(4);
            shadowOf(device).setName(name);
            send("NAME" + name);
        } else if (s.startsWith("INTER")) {
            interval = Integer.parseInt(s.substring(5));
            send(String.format("INTER%05d", interval));
        } else if (s.startsWith("DATE")) {
            date = s.substring(4);
            send("DATE" + date);
        } else if (s.startsWith("TIME")) {
            time = s.substring(4);
            send("TIME" + time);
        } else if (s.equals("START") || s.equals("END")) {
            logging = s.equals("START");
            send(s);
        } else if (s.startsWith("Delay")) {
            send(s);
        } else if (s.equals("DOWNLOAD")) {
            streamFrom(1);
        } else if (s.equals("STOP")) {
            main.removeCallbacks(stream);
            stream = null;
            send("STOP");
        } else if (s.startsWith("WANT") && data.length == 7) {
            int number = (data[4] & 0xFF) << 16 | (data[5] & 0xFF) << 8 | (data[6] & 0xFF);
            if (number >= 1 && number <= records.size()) send(recordFrame(number));
        } else if (data.length == 7) {
            settings.put((data[0] & 0xFF) << 8 | (data[1] & 0xFF), data.clone());
            send(data);
        }
    }

    //下載：每筆紀錄各自排程送出，最後送OVER
    private void streamFrom(final int number) {
        stream = () -> {
            if (number > records.size()) {
                stream = null;
                send("OVER");
                return;
            }
            if (number != leftOut) send(recordFrame(number));
            streamFrom(number + 1);
        };
        main.postDelayed(stream, FRAME_DELAY_MS);
    }

    // 08, record number (3 bytes), 5 bytes per value, then each value (4 bytes) and its dp
    private byte[] recordFrame(int number) {
        int[] record = records.get(records.size() - number);
        ByteBuffer frame = ByteBuffer.allocate(5 + 5 * record.length)
                .put((byte) 8).put((byte) (number >> 16)).put((byte) (number >> 8)).put((byte) number)
                .put((byte) (5 * record.length));
        for (int i = 0; i < record.length; i++) frame.putInt(record[i]).put((byte) dps[i]);
        return frame.array();
    }

    private void send(String text) {
        send(text.getBytes(StandardCharsets.US_ASCII));
    }

    // a notification, as the framework delivers it from API 33
    private void send(byte[] value) {
        if (notifying) appCallback.onCharacteristicChanged(gatt, characteristic, value.clone());
    }
}
