package com.example.jetecmonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.DeviceScanActivity;
import com.example.jetecmonitor.Controller.SettingActivity;
import com.example.jetecmonitor.Model.Analysis.AnalysisBroadcastData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.host.AppStart;
import com.example.jetecmonitor.host.SimulatedSensor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: Bluetooth on, permissions granted, BluetoothLeService bindable, one installed
 * SimulatedSensor; opens SettingActivity through the scan list or directly. Tests using it take
 * {@code @Config(shadows = SensorRig.RealSleep.class)}.
 */
public class SensorRig {
    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothAdapter adapter;
    public final SimulatedSensor sensor;

    public SensorRig(String address) {
        adapter = AppStart.prepareHost(app);
        sensor = new SimulatedSensor(address, "TH-Sensor").install(adapter);
    }

    /** Starts DeviceScanActivity, lets the sensor advertise, taps its row; returns the SettingActivity it opens. */
    public SettingActivity openFromScanList() {
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        sensor.advertise(adapter);
        RecyclerView list = scan.findViewById(R.id.recyclerview_Scan);
        waitFor(() -> list.getChildCount() > 0, 3000);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /** Opens SettingActivity directly with a ScanData built from the advertisement as DeviceScanActivity does. */
    public SettingActivity openSetting() {
        String hex = Tools.byteArrayToHexStr(sensor.scanRecord());
        Activity any = Robolectric.buildActivity(Activity.class).get();
        AnalysisBroadcastData b = new AnalysisBroadcastData(hex, any, sensor.getName());
        ScanData data = new ScanData(sensor.getName(), "-60", hex, sensor.getAddress(), b.getBattleValue(),
                b.getType().toString(), b.getSensorCount());
        Intent intent = new Intent(app, SettingActivity.class).putExtra(SettingActivity.SETTING_INTENT, data);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper in 10 ms fake-clock steps with 5 ms real pauses (for the app's worker
     * threads) until done holds; fails after timeoutMs of real time.
     */
    public static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Keeps the main looper running (as waitFor) for ms of real time. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end, ms + 1000);
    }

    /**
     * SystemClock.sleep off the main thread really waits (as on a device) besides moving the fake
     * clock, so the app's worker threads keep their pacing against replies handled on the main
     * looper.
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (!Looper.getMainLooper().isCurrentThread()) {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException ignored) {
                }
            }
            ShadowPausedSystemClock.sleep(millis);
        }
    }
}
