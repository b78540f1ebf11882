/*
 * Tests RecordDataShow, which lists stored records and offers id, date and value filters, a reset
 * button and buttons that jump to the top or bottom. open inserts one download of N records and
 * starts the activity, waiting until the RecyclerView has an adapter and rows. The helpers fill
 * each filter dialog's pickers or inputs and press OK; ids then reads the record ids the
 * ShowAdapter holds. Each filter test also checks the reset button, VISIBLE after a filter and
 * GONE while all rows are listed.
 */
package com.example.jetecmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.NewChartActivity;
import com.example.jetecmonitor.Controller.RecordDataShow;
import com.example.jetecmonitor.Model.Adapter.ShowAdapter;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Entity.Show;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.DownloadDatabase;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * RecordDataShow with 40 stored records, one a minute from 2026/12/16, 11:50:00 (id 1) to 12:29:00
 * (id 40); record id n holds 溫度 (19 + n).0 and 濕度 (50 + (n - 1) / 10.0).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {
    /**
     * Record count; ids run from 1 to N.
     */
    private static final int N = 40;
    private RecordDataShow activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        ScanData scanData = new ScanData("TH-Sensor", "-60", "", "11:22:33:44:99:01", 80, "TH", 2);
        List<DownloadData.DataInfo> infos = new ArrayList<>();
        for (int i = 0; i < N; i++)
            infos.add(new DownloadData.DataInfo(String.format("08%06X0A%08X01%08X01", i + 1, 200 + 10 * i, 500 + i), "TH"));
        Download row = new Download(scanData.getAddress(), 60, new DownloadData("2026/12/16, 11:50:00", N, infos));
        // insertData's result must be true; the insert runs on a worker thread and get() waits for
        // it.
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> DownloadDatabase
                .jsgetInstance(RuntimeEnvironment.getApplication()).getDownloadUao().insertData(row)).get());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDataShow.class)
                .putExtra(NewChartActivity.INTENT_SensorInfo, scanData);
        activity = Robolectric.buildActivity(RecordDataShow.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerview_DownloadedDataDisplay);
        // Loading is asynchronous; the wait needs both an adapter and at least one laid-out row.
        SensorRig.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000);
    }

    @Test
    public void everyRecordIsListed() {
        // With no filter all 40 ids are listed, in order.
        assertEquals(range(1, N), ids());
        View first = list.getChildAt(0);
        assertEquals("2026/12/16, 11:50:00", text(first, R.id.textView_RecordTime));
        assertEquals("1", text(first, R.id.textView_RecordId));
        // Each value carries its unit, one value per line.
        assertEquals("溫度: 20.0\u00B0C\n濕度: 50.0%", text(first, R.id.textView_RecordValues));
        assertEquals(View.GONE, activity.findViewById(R.id.button_CDD_ReturnFilter).getVisibility());
    }

    @Test
    public void idFilterKeepsRange() {
        // Both ends are kept: ids 5 to 9.
        idFilter(5, 9);
        assertEquals(range(5, 9), ids());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_CDD_ReturnFilter).getVisibility());
    }

    @Test
    public void dateFilterKeepsRangeAcrossNoon() {
        activity.findViewById(R.id.menu_item_dayFilter).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Id n is at 11:50 plus n - 1 minutes, so 11:58 is id 9 and 12:03 is id 14; both ends are
        // kept and the range crosses 12:00.
        pickTime(d.findViewById(R.id.textView_FilterFirstTime), 11, 58);
        pickTime(d.findViewById(R.id.textView_FilterLastTime), 12, 3);
        d.findViewById(R.id.button_Ok).performClick();
        assertEquals(range(9, 14), ids());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_CDD_ReturnFilter).getVisibility());
    }

    @Test
    public void datePickerKeepsMidnightHour() {
        activity.findViewById(R.id.menu_item_dayFilter).performClick();
        TextView first = ShadowDialog.getLatestDialog().findViewById(R.id.textView_FilterFirstTime);
        pickTime(first, 0, 5);
        // Hour 0 must stay 00 while the date part of the field is kept.
        assertEquals("2026/12/16, 00:05:00", first.getText().toString());
    }

    @Test
    public void valueFilterKeepsGreaterForChosenSensor() {
        // Sensor 1 is 濕度 and method 0 is greater-than: 50 + (n - 1) / 10 > 53.5 holds from n = 37
        // (53.6) to 40, while n = 36 gives exactly 53.5 and is dropped.
        valueFilter(1, 0, "53.5");
        assertEquals(range(37, 40), ids());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_CDD_ReturnFilter).getVisibility());
    }

    @Test
    public void filtersCombineAndResetListsAllAgain() {
        // The second filter narrows the first: of ids 5 to 20, 溫度 (19 + n) below 25 needs n < 6,
        // so only id 5 remains.
        idFilter(5, 20);
        valueFilter(0, 2, "25");
        assertEquals(range(5, 5), ids());
        // Reset lists every record again and hides itself.
        activity.findViewById(R.id.button_CDD_ReturnFilter).performClick();
        assertEquals(range(1, N), ids());
        assertEquals(View.GONE, activity.findViewById(R.id.button_CDD_ReturnFilter).getVisibility());
    }

    @Test
    public void badInputShowsToastAndKeepsRows() {
        // A start equal to the end is rejected with the filterLabel toast; the test then dismisses
        // the dialog before the next check.
        idFilter(7, 7);
        assertEquals(activity.getString(R.string.filterLabel), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowToast.reset();
        // Text that is not a number gives the 輸入錯誤! toast; neither bad input changes the rows or
        // shows the reset button.
        valueFilter(0, 0, "abc");
        assertEquals("輸入錯誤!", ShadowToast.getTextOfLatestToast());
        assertEquals(range(1, N), ids());
        assertEquals(View.GONE, activity.findViewById(R.id.button_CDD_ReturnFilter).getVisibility());
    }

    @Test
    public void openMenuTakesTapsOnItsItemsAndToggle() {
        FloatingActionMenu menu = activity.findViewById(R.id.fab);
        // Taps go through the activity's touch dispatch at the view's centre rather than
        // performClick, so touches on the open menu are handled as on screen.
        tap(menu.getMenuIconView());
        assertTrue(menu.isOpened());
        tap(activity.findViewById(R.id.menu_item_idFilter));
        // An item tap opens the id filter dialog, found by its start picker, and closes the menu.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker_dataFilter_Start) != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(menu.isOpened());
        // Two more taps on the toggle open the menu and close it again.
        tap(menu.getMenuIconView());
        tap(menu.getMenuIconView());
        assertFalse(menu.isOpened());
    }

    //AutoScroll: 40 筆從頭到尾不到半秒 (預設速度要 0.7 秒)
    @Test
    public void topAndBottomButtonsScrollThereQuickly() {
        // Each jump must be done within 500 ms of uptime; the waits poll until the last, then the
        // first, item is fully visible.
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        long start = SystemClock.uptimeMillis();
        activity.findViewById(R.id.button_CDD_toBottom).performClick();
        SensorRig.waitFor(() -> lm.findLastCompletelyVisibleItemPosition() == N - 1, 5000);
        assertTrue(SystemClock.uptimeMillis() - start < 500);
        start = SystemClock.uptimeMillis();
        activity.findViewById(R.id.button_CDD_toTop).performClick();
        SensorRig.waitFor(() -> lm.findFirstCompletelyVisibleItemPosition() == 0, 5000);
        assertTrue(SystemClock.uptimeMillis() - start < 500);
    }

    /**
     * Sets the start and end pickers, presses OK, then idles briefly so the list is updated before
     * ids reads it.
     */
    private void idFilter(int start, int end) {
        activity.findViewById(R.id.menu_item_idFilter).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.numberPicker_dataFilter_Start)).setValue(start);
        ((NumberPicker) d.findViewById(R.id.numberPicker_dataFilter_End)).setValue(end);
        d.findViewById(R.id.button_Ok).performClick();
        SensorRig.idle(50);
    }

    //meth: 0 大於, 1 等於, 2 小於
    private void valueFilter(int sensor, int meth, String value) {
        // Spinner position 0 is 溫度 and 1 濕度 as the tests use them; the picker sets the comparison
        // and the text the value, then OK applies the filter.
        activity.findViewById(R.id.menu_item_valueFilter).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinner_SensorSelect)).setSelection(sensor);
        ((NumberPicker) d.findViewById(R.id.numberPicker_meth)).setValue(meth);
        ((EditText) d.findViewById(R.id.editText_InputValue)).setText(value);
        d.findViewById(R.id.button_Ok).performClick();
        SensorRig.idle(50);
    }

    //在畫面上點 v 的中心 (按住 150 ms 再放開)
    private void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre of v in window coordinates, the frame the activity's dispatchTouchEvent uses.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper 150 ms between DOWN and UP, matching the UP event time, well
        // under the long-press timeout; idle(500) then lets menu animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        SensorRig.idle(500);
    }

    //在時間選擇框改時與分後按確定
    private void pickTime(TextView day, int hour, int minute) {
        // Clicking the time field opens the picker; OK writes the chosen hour and minute back into
        // that field.
        day.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_Hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.number_Minute)).setValue(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SensorRig.idle(50);
    }

    /**
     * Reads ids from the adapter's Show list rather than from laid-out rows, which only cover the
     * screen; the assert keeps that list and the item count in step.
     */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (Show show : ((ShowAdapter) list.getAdapter()).getShows()) ids.add(show.getId());
        assertEquals(ids.size(), list.getAdapter().getItemCount());
        return ids;
    }

    /**
     * Inclusive at both ends, so range(5, 5) is just [5].
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> r = new ArrayList<>();
        for (int i = from; i <= to; i++) r.add(i);
        return r;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
