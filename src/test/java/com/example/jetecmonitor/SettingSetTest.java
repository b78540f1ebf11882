/*
 * Robolectric tests for saved setting sets: saving the current settings, refusing an empty name,
 * renaming a set, and exporting a stored set back to the sensor. SettingActivity is opened
 * straight from an intent built by SensorRig.openSetting, not through the scan list. The Room
 * database behind SettingSaveDataBase is read and filled through onWorker. The dialog lists are
 * read from their laid-out children by names and row, inside waitFor loops, because they fill in
 * asynchronously. Sets are matched to the sensor by the type info in TYPE.
 */
package com.example.jetecmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.SettingActivity;
import com.example.jetecmonitor.Model.Adapter.SettingAdapter;
import com.example.jetecmonitor.Model.Entity.SettingData;
import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.Data;
import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.SettingSaveDataBase;
import com.example.jetecmonitor.host.SimulatedSensor;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorRig.RealSleep.class)
public class SettingSetTest {
    //模擬感測器的 type info
    private static final String TYPE = "BT-2-THL";

    @Test
    public void saveStoresCurrentSettingsAndListsTheSet() throws Exception {
        SettingActivity activity = open(new SensorRig("11:22:33:44:77:01"));
        Dialog save = openSave(activity);
        save(save, "S-save");
        SensorRig.waitFor(() -> names(save, R.id.recyclerview_saveDialog).contains("S-save"), 5000);
        Data stored = stored("S-save");
        List<SettingData> current = ((SettingAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview_Display)).getAdapter()).getCurrentData();
        // The stored JSON must equal Gson's output for the adapter's current list. The sensor's T
        // upper limit shows up in it as "50.0".
        assertEquals(new Gson().toJson(current), stored.getJson_MySave());
        assertTrue(stored.getJson_MySave().contains("\"value\":\"50.0\""));
    }

    @Test
    public void emptyNameShowsToast() throws Exception {
        SettingActivity activity = open(new SensorRig("11:22:33:44:77:02"));
        Dialog save = openSave(activity);
        // The row count is taken before the click, so that after 200 ms of real looper time an
        // added row would show as a change.
        int before = onWorker(() -> SettingSaveDataBase.getInstance(activity).getDataUao().selectByTypeInfo(TYPE).size());
        save.findViewById(R.id.button_Save).performClick();
        assertEquals(activity.getString(R.string.savetoDB_dontBlank), ShadowToast.getTextOfLatestToast());
        SensorRig.idle(200);
        assertEquals(before, (int) onWorker(() -> SettingSaveDataBase.getInstance(activity).getDataUao().selectByTypeInfo(TYPE).size()));
    }

    @Test
    public void renameChangesTheEntry() throws Exception {
        SettingActivity activity = open(new SensorRig("11:22:33:44:77:03"));
        Dialog save = openSave(activity);
        save(save, "R-old");
        SensorRig.waitFor(() -> names(save, R.id.recyclerview_saveDialog).contains("R-old"), 5000);
        row(save, R.id.recyclerview_saveDialog, "R-old").findViewById(R.id.button_Modify).performClick();
        Dialog modify = ShadowDialog.getLatestDialog();
        ((EditText) modify.findViewById(R.id.editText_Modify)).setText("R-new");
        modify.findViewById(R.id.button_Ok).performClick();
        SensorRig.waitFor(() -> names(save, R.id.recyclerview_saveDialog).contains("R-new"), 5000);
        assertFalse(names(save, R.id.recyclerview_saveDialog).contains("R-old"));
        assertEquals("R-new", stored("R-new").getName());
    }

    @Test
    public void exportSendsTheChosenSetToTheSensor() throws Exception {
        SensorRig rig = new SensorRig("11:22:33:44:77:04");
        SettingActivity activity = open(rig);
        // T 上限 41.0、T 下限 -5.0、H 上限 75.5 (感測器原為 50.0 / -10.0 / 80.0)
        ArrayList<SettingData> set = new ArrayList<>(Arrays.asList(
                new SettingData(0, "名稱", "NAME", 0, "X", "NAMEX", '-'),
                new SettingData(1, "T EH", "EH", 1, "41.0", "0102010000019A", 'T'),
                new SettingData(1, "T EL", "EL", 1, "-5.0", "010301FFFFFFCE", 'T'),
                new SettingData(2, "H EH", "EH", 1, "75.5", "020201000002F3", 'H')));
        // Both sets are inserted before the export dialog opens, so its first load already
        // contains them.
        onWorker(() -> {
            SettingSaveDataBase.getInstance(activity).getDataUao().insertData(new Data(TYPE, "X-set", set));
            SettingSaveDataBase.getInstance(activity).getDataUao().insertData(new Data("BT-1-TL", "X-other", set));
            return null;
        });
        activity.findViewById(R.id.nav_Export).performClick();
        Dialog export = ShadowDialog.getLatestDialog();
        SensorRig.waitFor(() -> names(export, R.id.recyclerview_exportDialog).contains("X-set"), 5000);
        assertFalse(names(export, R.id.recyclerview_exportDialog).contains("X-other"));
        row(export, R.id.recyclerview_exportDialog, "X-set").performClick();
        AlertDialog check = (AlertDialog) ShadowDialog.getLatestDialog();
        // Looper time is given before the confirmation message is read.
        SensorRig.idle(100);
        String message = ((TextView) check.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("T EH: 41.0\nT EL: -5.0\nH EH: 75.5"));
        check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for H EH, the set's last value entry, and then checks the others. At one
        // decimal place, 41.0, -5.0 and 75.5 arrive as 410, -50 and 755. Row 2's lower limit is
        // not in the set and keeps 200.
        SensorRig.waitFor(() -> rig.sensor.getSettingValue(2, SimulatedSensor.EH) == 755, 10000);
        assertEquals(410, rig.sensor.getSettingValue(1, SimulatedSensor.EH));
        assertEquals(-50, rig.sensor.getSettingValue(1, SimulatedSensor.EL));
        assertEquals(200, rig.sensor.getSettingValue(2, SimulatedSensor.EL));
    }

    private static SettingActivity open(SensorRig rig) {
        SettingActivity activity = rig.openSetting();
        SensorRig.waitFor(() -> activity.RECEIVE_STATUS == 0, 5000);
        return activity;
    }

    private static Dialog openSave(SettingActivity activity) {
        activity.findViewById(R.id.nav_Save).performClick();
        SensorRig.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static void save(Dialog save, String name) {
        ((EditText) save.findViewById(R.id.editText_SaveName)).setText(name);
        save.findViewById(R.id.button_Save).performClick();
    }

    //清單中顯示的名稱
    private static List<String> names(Dialog dialog, int listId) {
        RecyclerView list = dialog.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_SetName)).getText().toString());
        }
        return names;
    }

    private static View row(Dialog dialog, int listId, String name) {
        RecyclerView list = dialog.findViewById(listId);
        // Callers wait until the name is listed before calling this, so the index found is a real
        // child position.
        return list.getChildAt(names(dialog, listId).indexOf(name));
    }

    /**
     * Returns the first stored set under TYPE with that name, or fails the test.
     */
    private static Data stored(String name) throws Exception {
        List<Data> sets = onWorker(() -> SettingSaveDataBase.getInstance(RuntimeEnvironment.getApplication()).getDataUao().selectByTypeInfo(TYPE));
        for (Data data : sets) if (name.equals(data.getName())) return data;
        throw new AssertionError(name + " not stored");
    }

    //Room不在主執行緒查詢
    private static <T> T onWorker(Callable<T> task) throws Exception {
        // get() blocks until the query finishes, and an error in the task comes back wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(task).get();
    }
}
