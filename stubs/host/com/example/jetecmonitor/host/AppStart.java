/*
 * main runs start as a JUnit test under Robolectric and exits with 1 on any failure. start readies
 * the host through prepareHost, installs a sensor, sets up DeviceScanActivity, has the sensor
 * advertise, and idles the main looper for 100 ms so posted work runs. It then prints each list
 * row's visible texts, found by walking the row's views recursively.
 */
package com.example.jetecmonitor.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.DeviceScanActivity;
import com.example.jetecmonitor.Model.BLE.BluetoothLeService;
import com.example.jetecmonitor.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part of the app's start (not a test; `mvn test` does not run it): under Robolectric
 * it turns Bluetooth on, grants the Bluetooth permissions, makes BluetoothLeService bindable, lets
 * the stand-in sensor advertise, launches DeviceScanActivity and prints what its list shows.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        BluetoothAdapter adapter = prepareHost(RuntimeEnvironment.getApplication());
        SimulatedSensor sensor = new SimulatedSensor("00:11:22:33:44:55", "TH-Sensor").install(adapter);

        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        sensor.advertise(adapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView list = activity.findViewById(R.id.recyclerview_Scan);
        System.out.println("DeviceScanActivity lists " + list.getChildCount() + " device(s):");
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            printTexts(list.getChildAt(i), line);
            System.out.println("  " + line.toString().trim());
        }
    }

    /** The host's part: Bluetooth on, its permissions granted, BluetoothLeService bindable. */
    public static BluetoothAdapter prepareHost(Application app) {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class, intent).create().get().onBind(intent));
        return adapter;
    }

    // Visible texts of a row, in layout order.
    private static void printTexts(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            line.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
