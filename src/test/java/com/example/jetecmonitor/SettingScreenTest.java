/*
 * Robolectric tests that drive SettingActivity against a SimulatedSensor set up by SensorRig. Each
 * test opens the screen from the scan list and waits until RECEIVE_STATUS is 0 before touching a
 * row. The helpers index, bind and tap work as one path: look up a row by its row number and type
 * in SettingAdapter's current data, bind a fresh holder through the app's adapter, click it, and
 * take the newest dialog. Results are checked twice, on the bound row's text and on the sensor's
 * stored values, with SensorRig.waitFor pumping the main looper while the app's worker threads
 * answer. The last test runs SwitchRecyclerViewAdapter on its own.
 */
package com.example.jetecmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.EngineerMode;
import com.example.jetecmonitor.Controller.SettingActivity;
import com.example.jetecmonitor.Model.Adapter.SettingAdapter;
import com.example.jetecmonitor.Model.Entity.SettingData;
import com.example.jetecmonitor.Model.RecyclerViewAdapter.SwitchRecyclerViewAdapters.SwitchRecyclerViewAdapter;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.host.SimulatedSensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorRig.RealSleep.class)
public class SettingScreenTest {

    @Test
    public void renameIgnoresEmptyNameThenSendsName() {
        SensorRig rig = new SensorRig("11:22:33:44:66:01");
        SettingActivity activity = open(rig);
        Dialog dialog = tap(activity, 0, "NAME");
        // The hint shows the sensor's current name, which SensorRig installs as "TH-Sensor".
        assertEquals("TH-Sensor", edit(dialog).getHint().toString());
        int writes = rig.sensor.getWrites().size();
        // With the field still empty, OK must send nothing and keep the dialog open, as the next
        // two asserts check.
        ok(dialog);
        assertEquals(writes, rig.sensor.getWrites().size());
        assertTrue(dialog.isShowing());
        edit(dialog).setText("Lab1");
        ok(dialog);
        // The write and the sensor's reply are handled off the main thread, so the row text only
        // changes after some looper turns.
        SensorRig.waitFor(() -> "Lab1".equals(value(activity, 0, "NAME")), 5000);
        assertEquals("Lab1", rig.sensor.getName());
        assertFalse(dialog.isShowing());

        // 名稱上限 15 bytes：14 bytes 後再貼上 2 字元不收
        Dialog again = tap(activity, 0, "NAME");
        // "Sensor-Lab-A01" is 14 ASCII bytes, and adding "XY" would make 16. The assert shows the
        // paste is refused whole rather than cut down to one character that would reach exactly
        // 15.
        edit(again).setText("Sensor-Lab-A01");
        edit(again).append("XY");
        assertEquals("Sensor-Lab-A01", edit(again).getText().toString());
    }

    @Test
    public void numericSettingIsCheckedClampedAndSent() {
        SensorRig rig = new SensorRig("11:22:33:44:66:02");
        SettingActivity activity = open(rig);
        Dialog dialog = tap(activity, 1, "EH");
        // The expected hint comes from the same Tools.setValueHint call with the row's arguments,
        // so this test follows whatever range format that helper produces.
        assertEquals(Tools.setValueHint('T', "EH", "1"), edit(dialog).getHint().toString());
        int writes = rig.sensor.getWrites().size();
        // Text that is not a number gives the please_input_value toast, sends no write and leaves
        // the dialog open.
        edit(dialog).setText("abc");
        ok(dialog);
        assertEquals(activity.getString(R.string.please_input_value), ShadowToast.getTextOfLatestToast());
        assertEquals(writes, rig.sensor.getWrites().size());
        assertTrue(dialog.isShowing());
        // The input is clamped as it is typed, so 1234 becomes 999.0. The sensor stores the value
        // as an integer scaled by the row's one decimal place: 999.0 gives 9990.
        edit(dialog).setText("1234");
        assertEquals("999.0", edit(dialog).getText().toString());
        ok(dialog);
        SensorRig.waitFor(() -> "999.0".equals(value(activity, 1, "EH")), 5000);
        assertEquals(9990, rig.sensor.getSettingValue(1, SimulatedSensor.EH));

        // 下限大於 0 時，逐字輸入 15 不會在第一個字就被拉到下限
        Dialog again = tap(activity, 1, "EH");
        // Setting the hint to "10~100" gives the filter a lower bound above 0. Typing "1" alone is
        // below 10, but it must stay "1" so that "15" can still be completed.
        edit(again).setHint("10~100");
        edit(again).setText("1");
        edit(again).append("5");
        assertEquals("15", edit(again).getText().toString());
    }

    @Test
    public void decimalPlacesResendEveryValueOfTheRow() {
        SensorRig rig = new SensorRig("11:22:33:44:66:03");
        SettingActivity activity = open(rig);
        Dialog dialog = tap(activity, 1, "DP");
        ((NumberPicker) dialog.findViewById(R.id.numberPicker_dpPicker)).setValue(2);
        ok(dialog);
        // Waiting for the dialog to close first makes sure the decimal-place send has finished
        // before the row is read.
        SensorRig.waitFor(() -> !dialog.isShowing(), 5000);
        SensorRig.waitFor(() -> "2".equals(value(activity, 1, "DP")), 5000);
        // Only the decimal places of row 1 change. The raw integers are resent unchanged, so EH's
        // raw 500 now reads 5.00 and EL's raw -100 reads -1.00, while row 2 keeps one place.
        for (int code : new int[]{SimulatedSensor.PV, SimulatedSensor.EH, SimulatedSensor.EL}) {
            assertEquals(2, rig.sensor.getSettingDp(1, code));
        }
        assertEquals(500, rig.sensor.getSettingValue(1, SimulatedSensor.EH));
        assertEquals(1, rig.sensor.getSettingDp(2, SimulatedSensor.EH));
        assertEquals("5.00", value(activity, 1, "EH"));
        assertEquals("-1.00", value(activity, 1, "EL"));
    }

    @Test
    public void switchSetHigh() {
        SensorRig rig = new SensorRig("11:22:33:44:66:04");
        SettingActivity activity = open(rig);
        // In the SL1 picker, value 1 is shown as the R.string.high text and stored on the sensor
        // as 1.
        Dialog dialog = tap(activity, 0, "SL1");
        ((NumberPicker) dialog.findViewById(R.id.numberPicker_dpPicker)).setValue(1);
        ok(dialog);
        SensorRig.waitFor(() -> activity.getString(R.string.high).equals(value(activity, 0, "SL1")), 5000);
        assertEquals(1, rig.sensor.getSettingValue(0, SimulatedSensor.SL1));
    }

    @Test
    public void intervalIsSentAfterConfirm() {
        SensorRig rig = new SensorRig("11:22:33:44:66:05");
        SettingActivity activity = open(rig);
        Dialog dialog = tap(activity, 0, "INTER");
        ((NumberPicker) dialog.findViewById(R.id.number_Min)).setValue(2);
        ((NumberPicker) dialog.findViewById(R.id.number_Sec)).setValue(30);
        ok(dialog);
        // After OK an AlertDialog asks for confirmation, and the interval is sent only when that
        // dialog's positive button is pressed.
        confirm();
        SensorRig.waitFor(() -> !dialog.isShowing(), 5000);
        SensorRig.waitFor(() -> "2m30s".equals(value(activity, 0, "INTER")), 5000);
        // 2 min 30 s is sent as 150 seconds, and the row shows "2m30s" without a zero-hour part.
        assertEquals(150, rig.sensor.getInterval());

        Dialog hours = tap(activity, 0, "INTER");
        ((NumberPicker) hours.findViewById(R.id.number_Hour)).setValue(1);
        ((NumberPicker) hours.findViewById(R.id.number_Min)).setValue(1);
        ((NumberPicker) hours.findViewById(R.id.number_Sec)).setValue(5);
        ok(hours);
        confirm();
        SensorRig.waitFor(() -> !hours.isShowing(), 5000);
        SensorRig.waitFor(() -> "1h1m5s".equals(value(activity, 0, "INTER")), 5000);
        // 1 h 1 min 5 s is 3600 + 60 + 5 = 3665 seconds, shown as "1h1m5s".
        assertEquals(3665, rig.sensor.getInterval());
    }

    @Test
    public void recordStartsAndStops() {
        SensorRig rig = new SensorRig("11:22:33:44:66:06");
        SettingActivity activity = open(rig);
        View record = activity.findViewById(R.id.nav_Record);
        // Each press of the record item needs confirm(). After that, the item's title flips
        // between StartRecord and StopRecord, and the sensor's logging follows it.
        record.performClick();
        confirm();
        SensorRig.waitFor(() -> activity.getString(R.string.StopRecord).equals(recordTitle(activity)), 5000);
        assertTrue(rig.sensor.isLogging());
        record.performClick();
        confirm();
        SensorRig.waitFor(() -> activity.getString(R.string.StartRecord).equals(recordTitle(activity)), 5000);
        assertFalse(rig.sensor.isLogging());
    }

    @Test
    public void engineerDrawerSendsCommandAndListsReply() {
        SensorRig rig = new SensorRig("11:22:33:44:66:07");
        SettingActivity activity = open(rig);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout_Eng);
        // The engineer drawer stays locked closed until the toolbar title is long-pressed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        activity.findViewById(R.id.toolbarTitle).performLongClick();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

        EditText command = activity.findViewById(R.id.editText_EngineerCommand);
        Button send = activity.findViewById(R.id.button_EngineerSend);
        List<String> lines = EngineerMode.engineerArrayList;
        RecyclerView list = activity.findViewById(R.id.recyclerview_Engineer);
        // A one-element array lets the anonymous observer count the calls to onChanged.
        int[] notified = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notified[0]++;
            }
        });
        command.setText("Jetec");
        int before = rig.sensor.getWrites().size();
        send.performClick();
        // 新增的一行當下就通知清單，版面不會先看到未通知的資料
        assertEquals(1, notified[0]);
        // engineerArrayList is a static field of EngineerMode and can still hold earlier lines, so
        // lastIndexOf finds the line of this send.
        int sent = lines.lastIndexOf("#Jetec");
        SensorRig.waitFor(() -> lines.size() > sent + 1, 5000);
        assertEquals("OK", lines.get(sent + 1));
        // The sensor receives the bare command, without the "#" that marks sent lines in the list.
        assertEquals("Jetec", rig.sensor.getWrites().get(before));
        // Binding by position is only valid once the adapter's count has caught up with the shared
        // list.
        SensorRig.waitFor(() -> list.getAdapter().getItemCount() == lines.size(), 5000);
        assertEquals("OK", ((TextView) bind(list, sent + 1).findViewById(R.id.text1)).getText().toString());

        // The app answers "OK" with "get"; its reply ends with OVER.
        SensorRig.waitFor(() -> lines.lastIndexOf("OVER") > sent, 5000);
        command.setText("");
        int writes = rig.sensor.getWrites().size(), count = lines.size();
        send.performClick();
        // Real time is allowed to pass so that any write or line caused by the empty command would
        // already show before the counts are compared.
        SensorRig.idle(100);
        assertEquals(writes, rig.sensor.getWrites().size());
        assertEquals(count, lines.size());
        // A long click on a sent line puts its command, without the "#", back into the input
        // field.
        bind(list, sent).performLongClick();
        assertEquals("Jetec", command.getText().toString());
    }

    @Test
    public void disconnectClosesTheScreen() {
        SettingActivity activity = open(new SensorRig("11:22:33:44:66:08"));
        activity.findViewById(R.id.button_Disconnect).performClick();
        // The disconnect button finishes the activity at once, in the click itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAdapterBindsRowsAndRefreshReplacesOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // In a SWITCH row, VALUES "1" is shown on the button as "開".
        rows.add(map("0", "SWITCH", "燈", "1", "0"));
        rows.add(map("1", "PV1", "溫度", "25.3", "1"));
        rows.add(map("1", "DP", "小數點", "1", "1"));
        SwitchRecyclerViewAdapter adapter = new SwitchRecyclerViewAdapter(rows, activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        View sw = bind(list, 0);
        assertEquals("燈", ((TextView) sw.findViewById(R.id.textView_SwitchTitle)).getText().toString());
        assertEquals("開", ((TextView) sw.findViewById(R.id.button_SwitchChange)).getText().toString());
        assertEquals("25.3", ((TextView) bind(list, 1).findViewById(R.id.item_value)).getText().toString());

        // The refresh carries type PV while the list holds PV1. It still replaces the value of row
        // 1, and its DP "2" goes into the DP row. The count staying 3 shows that nothing is
        // appended.
        adapter.refreshData(map("1", "PV", "溫度", "30.25", "2"));
        SensorRig.waitFor(() -> "30.25".equals(((TextView) bind(list, 1).findViewById(R.id.item_value)).getText().toString()), 5000);
        assertEquals("2", adapter.getArrayList().get(2).get("VALUES"));
        assertEquals(3, adapter.getItemCount());
    }

    private static SettingActivity open(SensorRig rig) {
        SettingActivity activity = rig.openFromScanList();
        // Rows are only tapped after RECEIVE_STATUS reaches 0.
        SensorRig.waitFor(() -> activity.RECEIVE_STATUS == 0, 5000);
        return activity;
    }

    /**
     * Returns the first entry whose row and type both match, or fails the test when there is none.
     */
    private static int index(SettingActivity activity, int row, String type) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_Display);
        List<SettingData> data = ((SettingAdapter) list.getAdapter()).getCurrentData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getRow() == row && data.get(i).getType().equals(type)) return i;
        }
        throw new AssertionError(type + " of row " + row + " not listed");
    }

    //經App的Adapter綁定的一列
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String value(SettingActivity activity, int row, String type) {
        View item = bind(activity.findViewById(R.id.recyclerview_Display), index(activity, row, type));
        return ((TextView) item.findViewById(R.id.item_value)).getText().toString();
    }

    //點擊設定列，回傳開啟的對話框
    private static Dialog tap(SettingActivity activity, int row, String type) {
        bind(activity.findViewById(R.id.recyclerview_Display), index(activity, row, type)).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static EditText edit(Dialog dialog) {
        return dialog.findViewById(R.id.editText_Modify);
    }

    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.button_Ok).performClick();
    }

    //確認用的AlertDialog按確定
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String recordTitle(SettingActivity activity) {
        com.google.android.material.bottomnavigation.BottomNavigationView nav = activity.findViewById(R.id.navigation);
        return nav.getMenu().findItem(R.id.nav_Record).getTitle().toString();
    }

    /**
     * These are the keys the switch adapter reads from each row: ROW, TYPE, TITLE, VALUES and DP.
     */
    private static HashMap<String, String> map(String row, String type, String title, String values, String dp) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ROW", row);
        map.put("TYPE", type);
        map.put("TITLE", title);
        map.put("VALUES", values);
        map.put("DP", dp);
        return map;
    }
}
