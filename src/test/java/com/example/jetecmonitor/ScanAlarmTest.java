/*
 * Tests DeviceScanActivity's scan list, the alarm records it stores in Room, and
 * AlarmRecordActivity, which groups them by device and deletes them. A SensorRig supplies the
 * simulated sensor and Bluetooth adapter; scan sets up the scan screen, has the sensor advertise
 * once and waits for one row. Alarm records are read and written on separate threads because Room
 * rejects main-thread access, and waitForRecords polls until the stored count matches.
 * clearRecords empties the table before each test so counts start at zero, and bind rebinds row 0
 * to a given advertisement to check how a reused row is reset.
 */
package com.example.jetecmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.AlarmRecordActivity;
import com.example.jetecmonitor.Controller.DeviceScanActivity;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.ExpandableList.ExpandableListAdapter;
import com.example.jetecmonitor.Model.RecyclerViewAdapter.DSA_RecyclerViewAdapter;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmDataBase;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmRecord;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmRecordUao;
import com.example.jetecmonitor.Model.StaticFunction.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The start screen: the scan list, alarm records and the alarm records screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanAlarmTest {
    /**
     * Shared by the rig's sensor and the ScanData that bind builds, so rows and records refer to
     * one device.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private final SensorRig rig = new SensorRig(ADDRESS);
    /**
     * Alarm table DAO used by the helpers and by the inserts in the tests.
     */
    private final AlarmRecordUao uao = AlarmDataBase.getInstance(rig.app).getDataUao();

    @Before
    public void clearRecords() {
        // The delete runs on its own thread and is not joined; waitForRecords(0) waits for it
        // instead.
        new Thread(uao::deleteAll).start();
        waitForRecords(0);
    }

    private DeviceScanActivity scan() {
        // The activity is set up before the sensor advertises, and the wait expects exactly one
        // row.
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        rig.sensor.advertise(rig.adapter);
        RecyclerView list = scan.findViewById(R.id.recyclerview_Scan);
        SensorRig.waitFor(() -> list.getChildCount() == 1, 3000);
        return scan;
    }

    private String text(DeviceScanActivity scan, int id) {
        RecyclerView list = scan.findViewById(R.id.recyclerview_Scan);
        // Reads row 0, the only row scan waits for.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    // Room refuses the main thread, which is the test's thread.
    private List<AlarmRecord> records() {
        AtomicReference<List<AlarmRecord>> all = new AtomicReference<>();
        // join makes the result visible on this thread; an interruption fails the test as an
        // AssertionError.
        Thread thread = new Thread(() -> all.set(uao.getAllData()));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return all.get();
    }

    private void waitForRecords(int count) {
        // Polls for up to 3 s, then idles 200 ms and counts again, so a late extra insert still
        // fails the check.
        SensorRig.waitFor(() -> records().size() == count, 3000);
        SensorRig.idle(200);
        assertEquals(count, records().size());
    }

    // Binds the row to one device with this advertisement, as the list does for position 0.
    private void bind(RecyclerView list, DSA_RecyclerViewAdapter.ViewHolder holder, String hex) {
        DSA_RecyclerViewAdapter adapter = (DSA_RecyclerViewAdapter) list.getAdapter();
        // addDevice gets a list holding only this device, so position 0 is it; bindViewHolder
        // refills the given holder as when a row is recycled.
        adapter.addDevice(new ArrayList<>(Collections.singletonList(new ScanData("TH-Sensor", "-60", hex, ADDRESS, 80, "", 2))));
        adapter.bindViewHolder(holder, 0);
    }

    @Test
    public void scanListShowsTheSensor() {
        DeviceScanActivity scan = scan();
        assertEquals("TH-Sensor", text(scan, R.id.textDeviceName));
        // The address text ends with the signal strength, -60.
        assertTrue(text(scan, R.id.textview_Address).endsWith("-60"));
        assertEquals("80%", text(scan, R.id.textView_Battery));
        assertEquals("溫度", text(scan, R.id.textTitle01));
        assertEquals("25.3\u00B0C", text(scan, R.id.textValue01));
        assertEquals("60.1%", text(scan, R.id.textValue02));

        // A tap stops the scan and opens the settings with this sensor.
        RecyclerView list = scan.findViewById(R.id.recyclerview_Scan);
        // Clicking the row starts settings with the address as SETTING_INTENT and stops the scan,
        // leaving the scanner no active scans.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ADDRESS, next.getSerializableExtra("SETTING_INTENT").toString());
        assertTrue(shadowOf(rig.adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void reusedRowShowsOnlyItsOwnDevice() {
        DeviceScanActivity scan = scan();
        RecyclerView list = scan.findViewById(R.id.recyclerview_Scan);
        DSA_RecyclerViewAdapter.ViewHolder holder = (DSA_RecyclerViewAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(0));
        View row = holder.itemView;
        // The rig sensor's own advertisement as hex; the cases below swap parts of it.
        String hex = Tools.byteArrayToHexStr(rig.sensor.scanRecord());

        // Another maker's device: no boxes, no battery, and a tap opens nothing.
        bind(list, holder, "020106");
        // A foreign advertisement hides the value boxes and the battery icon.
        assertEquals(View.GONE, row.findViewById(R.id.box1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageView_Battery).getVisibility());
        row.performClick();
        assertNull(shadowOf(scan).getNextStartedActivity());

        // Heating in the first slot, humidity in the second: the sensor is heating, a tap opens nothing.
        bind(list, holder, hex.replace("2820000901", "2820001601"));
        row.performClick();
        assertNull(shadowOf(scan).getNextStartedActivity());

        // A battery value again after none (-1) shows the battery again.
        bind(list, holder, hex.replace("282002010050", "28200201FFFF"));
        // Rebinding the sensor's own advertisement right after the one without battery must show
        // the icon again.
        bind(list, holder, hex);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_Battery).getVisibility());

        // Four values (PM2.5 third, CO fourth) fill boxes 1, 2, 4 and 5, each with its colour and unit.
        bind(list, holder, hex.replace("282002010050", "282004010050").replace("09010B0100000000", "09010B010E010C01"));
        assertEquals("PM2.5", ((TextView) row.findViewById(R.id.textTitle04)).getText().toString());
        assertEquals("0.0\u03BCg/m\u00B3", ((TextView) row.findViewById(R.id.textValue04)).getText().toString());
        // getCreatedFromResId tells which drawable each box was given.
        assertEquals(R.drawable.animtion_pnikk_filcker, shadowOf(row.findViewById(R.id.box4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.animtion_purple_filcker, shadowOf(row.findViewById(R.id.box5).getBackground()).getCreatedFromResId());
    }

    @Test
    public void alarmBlinksAndIsRecordedOnceAMinute() {
        // With setAlarm(1), box 1's animation runs, box 2's does not, and one record is stored for
        // the address.
        rig.sensor.setAlarm(1);
        DeviceScanActivity scan = scan();
        RecyclerView list = scan.findViewById(R.id.recyclerview_Scan);
        assertTrue(((AnimationDrawable) list.getChildAt(0).findViewById(R.id.box1).getBackground()).isRunning());
        assertFalse(((AnimationDrawable) list.getChildAt(0).findViewById(R.id.box2).getBackground()).isRunning());
        waitForRecords(1);
        assertEquals(ADDRESS, records().get(0).getAddress());

        // The same minute stores nothing more; a record older than a minute lets the next one in.
        rig.sensor.advertise(rig.adapter);
        waitForRecords(1);
        // Two minutes ago, in the yyyy-MM-dd HH:mm:ss form the records use, so this copy is older
        // than a minute.
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 120_000));
        // Copies the first record's bytes so it reads as the same device's alarm.
        new Thread(() -> uao.insertAlarm("TH-Sensor", records().get(0).getByteString(), old, ADDRESS)).start();
        waitForRecords(2);
        // Reaching 3 shows that the advertisement after the old record was stored.
        rig.sensor.advertise(rig.adapter);
        waitForRecords(3);
    }

    @Test
    public void alarmScreenListsAndDeletesRecords() {
        // With setAlarm(2) the humidity reading is the alarmed one, shown red below while title 1
        // stays gray.
        rig.sensor.setAlarm(2);
        DeviceScanActivity scan = scan();
        waitForRecords(1);
        String bytes = records().get(0).getByteString();
        // Another device, with one sensor and no name.
        new Thread(() -> uao.insertAlarm("", bytes.replace("28200201", "28200101"), "2026-01-01 00:00:00", "AA:BB:CC:DD:EE:FF")).start();
        // Two records now: the sensor's and the unnamed one-sensor device's.
        waitForRecords(2);

        scan.findViewById(R.id.button_AlarmRecord).performClick();
        AlarmRecordActivity alarm = Robolectric.buildActivity(AlarmRecordActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        ExpandableListView listView = alarm.findViewById(R.id.expandableListView_ARA);
        SensorRig.waitFor(() -> listView.getExpandableListAdapter() != null, 3000);
        // One group per device address.
        assertEquals(2, listView.getExpandableListAdapter().getGroupCount());

        // The sensor's group lists its record with the time and the readings, the alarmed one red.
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Groups are read by position since their order is not asserted; the unnamed device's
            // group title is empty.
            TextView title = (TextView) listView.getExpandableListAdapter().getGroupView(i, false, null, listView);
            groups.add(title.getText().toString());
        }
        assertTrue(groups.contains(""));
        int group = groups.indexOf("TH-Sensor");
        // Drawn in the row view the one-sensor device's record had used.
        View other = listView.getExpandableListAdapter().getChildView(1 - group, 0, true, null, listView);
        View child = listView.getExpandableListAdapter().getChildView(group, 0, true, other, listView);
        assertEquals(records().get(0).getDate_Time(), ((TextView) child.findViewById(R.id.textView_ARA_TimeDateTitle)).getText().toString());
        TextView humidity = child.findViewById(R.id.textView_ARA_title2);
        assertEquals("濕度: 60.1%", humidity.getText().toString());
        // The second reading must be visible even though the reused view showed a one-sensor
        // record.
        assertEquals(View.VISIBLE, humidity.getVisibility());
        assertEquals(alarm.getColor(R.color.box_red), humidity.getCurrentTextColor());
        // A reading not in alarm stays gray.
        assertEquals(alarm.getColor(R.color.gray), ((TextView) child.findViewById(R.id.textView_ARA_title1)).getCurrentTextColor());

        // Long press on the sensor's group deletes its records only.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, group, group);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Long press with the group position as both position and id, then OK, deletes only that
        // address, leaving the other device's record.
        waitForRecords(1);
        assertEquals("AA:BB:CC:DD:EE:FF", records().get(0).getAddress());
        SensorRig.waitFor(() -> listView.getExpandableListAdapter().getGroupCount() == 1, 3000);

        // A refresh swaps the groups on the UI thread with its notice; until then a redraw finds the old ones.
        new Thread(() -> uao.insertAlarm("TH-Sensor", bytes, "2026-01-01 00:00:00", ADDRESS)).start();
        waitForRecords(2);
        ((ExpandableListAdapter) listView.getExpandableListAdapter()).upDateData();
        // Spins for at most 3 s until the main looper has queued work, that is until upDateData
        // has posted its change; the count read right after is still the old 1.
        long end = System.currentTimeMillis() + 3000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.yield();
        assertEquals(1, listView.getExpandableListAdapter().getGroupCount());
        // Once the looper runs the posted update, the adapter reports both groups.
        SensorRig.waitFor(() -> listView.getExpandableListAdapter().getGroupCount() == 2, 3000);

        // Delete all, once confirmed, empties the table and the list.
        alarm.findViewById(R.id.button_ARA_DeleteAll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRecords(0);
        SensorRig.waitFor(() -> listView.getExpandableListAdapter().getGroupCount() == 0, 3000);
    }
}
