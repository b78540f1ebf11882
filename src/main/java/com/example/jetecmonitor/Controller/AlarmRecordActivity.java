/*
 * Shows stored alarm records grouped in an expandable list and deletes either all of them or one
 * device group's records. onCreate reads every record through the Room DAO on a worker thread.
 * Only then, on the UI thread, does it build the adapter and wire the delete-all button and the
 * group long-click, so neither can fire before mAdapter exists. Both deletes go through
 * confirmDelete, which runs the chosen delete on a new worker thread after confirmation and then
 * asks the adapter to refresh.
 */
package com.example.jetecmonitor.Controller;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.example.jetecmonitor.Model.Activity.BaseActivity;
import com.example.jetecmonitor.Model.ExpandableList.ExpandableListAdapter;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmDataBase;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmRecord;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmRecordUao;
import com.example.jetecmonitor.R;

import java.util.List;

/**
 * 警報紀錄：依裝置分組列出，長按裝置刪除該裝置的紀錄，或全部刪除
 */
public class AlarmRecordActivity extends BaseActivity {
    private ExpandableListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record);
        ExpandableListView listView = findViewById(R.id.expandableListView_ARA);
        Button btBack = findViewById(R.id.button_ARA_Back);
        Button btDeleteAll = findViewById(R.id.button_ARA_DeleteAll);
        btBack.setOnClickListener(v -> finish());
        AlarmRecordUao alarmRecordUao = AlarmDataBase.getInstance(this).getDataUao();

        // Room rejects main-thread queries, so the records are read on a worker thread.
        new Thread(() -> {
            List<AlarmRecord> records = alarmRecordUao.getAllData();
            runOnUiThread(() -> {
                mAdapter = new ExpandableListAdapter(this, records);
                listView.setAdapter(mAdapter);

                btDeleteAll.setOnClickListener(v -> confirmDelete(getString(R.string.delete_all), () -> alarmRecordUao.deleteAll()));
                listView.setOnItemLongClickListener((parent, view, position, id) -> {
                    // The long-click reports a flat row position. Converting it to a packed
                    // position tells group rows from child rows. Returning false for a child row
                    // leaves the click unhandled, so only device groups start a delete.
                    long packed = listView.getExpandableListPosition(position);
                    if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP)
                        return false;
                    String group = mAdapter.getParentGroup().get(ExpandableListView.getPackedPositionGroup(packed));
                    // Only the text before the first '@' of the group label is used as the
                    // address, e.g. a label "X@Y" deletes by "X". A label without '@' is passed
                    // whole.
                    confirmDelete(getString(R.string.delete_device_record), () -> alarmRecordUao.deleteByAddress(group.split("@")[0]));
                    return true;
                });
            });
        }).start();
    }

    /**
     * The delete runs only when OK is pressed, and on a new thread because it is a Room call. The
     * cancel button has a null listener, so it just closes the dialog.
     */
    private void confirmDelete(String message, Runnable delete) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.check)
                .setMessage(message)
                .setNegativeButton(R.string.cencel, null)
                .setPositiveButton(R.string.OK, (dialog, which) -> new Thread(() -> {
                    // The delete comes before upDateData, so the refresh sees the list after the
                    // removal.
                    delete.run();
                    mAdapter.upDateData();
                }).start())
                .show();
    }
}
