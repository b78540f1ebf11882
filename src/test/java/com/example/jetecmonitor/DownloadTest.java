/*
 * Drives SettingActivity's download against the simulated sensor of SensorRig, with the
 * SensorRig.RealSleep shadow in place, and checks what Room stores under the sensor's address.
 * open waits for RECEIVE_STATUS 0, startDownload clicks download and confirms the dialog, and
 * download also waits for the expected result toast. stored reads the rows on a single-thread
 * executor, and values turns each stored record into a "temperature/humidity" string. The tests
 * check the stored rows, the commands written to the sensor, and the toasts shown.
 */
package com.example.jetecmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.example.jetecmonitor.Controller.SettingActivity;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.DownloadDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorRig.RealSleep.class)
public class DownloadTest {

    @Test
    public void downloadStoresOneRowAndASecondReplacesIt() throws Exception {
        // Each test uses its own address, so stored never finds rows from another test.
        SensorRig rig = new SensorRig("AA:BB:CC:00:06:01");
        rig.sensor.addRecords(3);
        SettingActivity activity = open(rig);
        download(activity, R.string.downSuccess);
        // One row for the sensor: 3 records, interval 60, starting at 2024/12/01, 08:01:00.
        List<Download> rows = stored(rig);
        assertEquals(1, rows.size());
        assertEquals(60, rows.get(0).getInter());
        DownloadData data = rows.get(0).getData();
        assertEquals(3, data.getCount());
        assertEquals("2024/12/01, 08:01:00", data.getStartTime());
        assertEquals(Arrays.asList("25.3/60.1", "25.4/60.2", "25.5/60.3"), values(data));

        // Two more records make 5 on the sensor; the second download must replace the row rather
        // than add one, and record 5 reads 25.7/60.5.
        rig.sensor.addRecords(2);
        download(activity, R.string.downSuccess);
        rows = stored(rig);
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getData().getCount());
        assertEquals("25.7/60.5", values(rows.get(0).getData()).get(4));
    }

    @Test
    public void recordLeftOutIsAskedForAndStored() throws Exception {
        SensorRig rig = new SensorRig("AA:BB:CC:00:06:02");
        rig.sensor.addRecords(4);
        // The sensor leaves record 2 out of its first pass; the activity must ask for it, seen as
        // a WANT write ending in 2, and the stored list must still be complete and in order.
        rig.sensor.leaveOut(2);
        SettingActivity activity = open(rig);
        download(activity, R.string.downSuccess);
        assertTrue(rig.sensor.getWrites().contains("WANT\0\0\2"));
        assertEquals(Arrays.asList("25.3/60.1", "25.4/60.2", "25.5/60.3", "25.6/60.4"), values(stored(rig).get(0).getData()));

        // 最後一筆遺失：補一個空位再要回
        rig.sensor.addRecords(1);
        rig.sensor.leaveOut(5);
        download(activity, R.string.downSuccess);
        // Here the missing record is the newest, number 5, so the request ends in 5.
        assertTrue(rig.sensor.getWrites().contains("WANT\0\0\5"));
        assertEquals("25.7/60.5", values(stored(rig).get(0).getData()).get(4));
    }

    @Test
    public void cancelSendsStopAndStoresNothing() throws Exception {
        SensorRig rig = new SensorRig("AA:BB:CC:00:06:03");
        rig.sensor.addRecords(30);
        SettingActivity activity = open(rig);
        startDownload(activity);
        // RECEIVE_STATUS 2 with a non-empty buffer marks a download under way, so Cancel is
        // pressed while records are still arriving.
        SensorRig.waitFor(() -> activity.RECEIVE_STATUS == 2 && activity.buffer.size() > 0, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_Cancel).performClick();
        SensorRig.waitFor(() -> activity.getString(R.string.downloadCancel).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Idles 300 ms more so a late write or store would show before the asserts: STOP sent, END
        // never sent, nothing stored.
        SensorRig.idle(300);
        assertTrue(rig.sensor.getWrites().contains("STOP"));
        assertFalse(rig.sensor.getWrites().contains("END"));
        assertEquals(0, stored(rig).size());
    }

    @Test
    public void sensorWithoutRecordsShowsNoData() {
        SensorRig rig = new SensorRig("AA:BB:CC:00:06:04");
        SettingActivity activity = open(rig);
        activity.findViewById(R.id.nav_Download).performClick();
        SensorRig.waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // With no records the activity shows no_data and never sends DOWNLOAD.
        assertFalse(rig.sensor.getWrites().contains("DOWNLOAD"));
    }

    private static SettingActivity open(SensorRig rig) {
        SettingActivity activity = rig.openSetting();
        // The tests only press download once the activity reports RECEIVE_STATUS 0.
        SensorRig.waitFor(() -> activity.RECEIVE_STATUS == 0, 5000);
        return activity;
    }

    //點下載並在確認框按確定
    private static void startDownload(SettingActivity activity) {
        activity.findViewById(R.id.nav_Download).performClick();
        // The confirm dialog may appear later, so the wait requires the latest dialog to be a
        // showing AlertDialog with a visible OK button.
        SensorRig.waitFor(() -> {
            Button ok = ShadowDialog.getLatestDialog() instanceof AlertDialog
                    ? ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) : null;
            return ok != null && ok.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog().isShowing();
        }, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void download(SettingActivity activity, int toast) {
        // Toasts are reset first so a toast from an earlier download cannot end the wait; the
        // whole transfer gets 10 s.
        ShadowToast.reset();
        startDownload(activity);
        SensorRig.waitFor(() -> activity.getString(toast).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    //Room不在主執行緒查詢
    private static List<Download> stored(SensorRig rig) throws Exception {
        // Room rejects main-thread queries; get() blocks until the rows for the sensor's address
        // are returned.
        return Executors.newSingleThreadExecutor().submit(() -> DownloadDatabase.jsgetInstance(rig.app)
                .getDownloadUao().searchByType(rig.sensor.getAddress())).get();
    }

    //依時間先後，每筆 "溫度/濕度"
    private static List<String> values(DownloadData data) {
        List<String> values = new ArrayList<>();
        // Joining each record's value array with "/" gives strings such as 25.3/60.1.
        for (DownloadData.DataInfo info : data.getDataInfo()) values.add(String.join("/", info.getValueArray()));
        return values;
    }
}
