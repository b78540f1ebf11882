/*
 * Drives SettingActivity under Robolectric against a SensorRig for one sensor address. The test
 * opens the activity from the scan list and waits on RECEIVE_STATUS. It then checks what was
 * written to the sensor, every title=value row the list shows, and that the progress dialog has
 * closed.
 */
package com.example.jetecmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorRig.RealSleep.class)
public class BleLinkTest {

    @Test
    public void tapOnScannedSensorConnectsAndListsItsSettings() {
        SensorRig rig = new SensorRig("AA:BB:CC:00:03:01");
        SettingActivity activity = rig.openFromScanList();
        // Taken right after opening and before the wait, so it is the dialog already showing when
        // openFromScanList returns.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The checks below run once RECEIVE_STATUS is 0 or the 5000 limit passes.
        SensorRig.waitFor(() -> activity.RECEIVE_STATUS == 0, 5000);

        // Order matters: the sensor must receive "Jetec" before "get", with nothing else written.
        assertEquals(Arrays.asList("Jetec", "get"), rig.sensor.getWrites());
        String t = activity.getString(R.string.Temp), h = activity.getString(R.string.Huml);
        String pv = activity.getString(R.string.PV), eh = activity.getString(R.string.EH), el = activity.getString(R.string.EL);
        String dp = activity.getString(R.string.DecimalPoint);
        // Expected text is built from string resources, so the test follows the active locale;
        // each sensor row is its label joined to PV, EH, EL or DecimalPoint.
        assertEquals(Arrays.asList(activity.getString(R.string.DeviceName) + "=TH-Sensor",
                activity.getString(R.string.loginterval) + "=1m",
                t + pv + "=0.0", t + eh + "=50.0", t + el + "=-10.0", t + dp + "=1",
                h + pv + "=0.0", h + eh + "=80.0", h + el + "=20.0", h + dp + "=1",
                activity.getString(R.string.SL1) + "=" + activity.getString(R.string.low)), rows(activity));
        assertFalse(progress.isShowing());
    }

    //每一列經App的Adapter綁定後的標題=數值
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> rows(SettingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_Display);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own holder, created and bound directly, so rows off screen
            // are checked too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.item_Title)).getText() + "="
                    + ((TextView) holder.itemView.findViewById(R.id.item_value)).getText());
        }
        return rows;
    }
}
