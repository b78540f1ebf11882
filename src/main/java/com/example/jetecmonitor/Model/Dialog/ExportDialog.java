/*
 * Fills a supplied dialog view with a device's saved setting sets and, after the user confirms,
 * hands the chosen set to a listener. init sizes the list and attaches the adapter, which calls
 * onSelect when a row is clicked. onSelect decodes the row's JSON into SettingData, lists each
 * title and value in a second dialog, and only its OK button calls resExport. setRespond must be
 * called before OK is pressed.
 */
package com.example.jetecmonitor.Model.Dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.SettingActivity;
import com.example.jetecmonitor.Model.Adapter.ExportAdapter;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Entity.SettingData;
import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.Data;
import com.example.jetecmonitor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ExportDialog implements ExportAdapter.OmItemClick {
    public static final String TAG = SettingActivity.TAG;
    private AlertDialog dialog;
    private View view;
    private Activity activity;
    private ScanData deviceInfo;
    private ExportAdapter mAdapter;
    private ExportDialog.OnExportSendRespond respond;

    public interface OnExportSendRespond {
        void resExport(List<SettingData> settingData);
    }

    public void setRespond(ExportDialog.OnExportSendRespond respond) {
        this.respond = respond;
    }

    public ExportDialog(Activity activity, AlertDialog dialog, View view, ScanData deviceInfo) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
        this.deviceInfo = deviceInfo;
        init();
    }

    private void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerview_exportDialog);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // Height is the screen height minus 30% of it, rounded. For example, 2000 px gives 2000 -
        // 600 = 1400 px.
        params.height = metrics.heightPixels - Math.round(metrics.heightPixels * 0.3f);
        mRecyclerView.setLayoutParams(params);
        mAdapter = new ExportAdapter(activity, deviceInfo);
        mRecyclerView.setAdapter(mAdapter);
        // The click listener is attached before showData loads the rows.
        mAdapter.setOnItemClick(this);
        mAdapter.showData();
    }

    @Override
    public void onSelect(Data mySaveData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.check);
        StringBuffer buffer = new StringBuffer(activity.getString(R.string.out_put_data));
        // The anonymous TypeToken keeps the List<SettingData> element type, so Gson builds
        // SettingData objects and not generic maps.
        List<SettingData> outPutDatas = new Gson().fromJson(mySaveData.getJson_MySave(), new TypeToken<List<SettingData>>() {
        }.getType());
        for (int x = 0; x < outPutDatas.size(); x++) {
            SettingData data = outPutDatas.get(x);
            // Each line is "title: value" followed by a line break, appended after the localized
            // heading.
            buffer.append(data.getTitle()).append(": ").append(data.getValue()).append("\n");
        }
        builder.setMessage(buffer);
        // Only OK passes the decoded list on. Cancel, given a null listener, just closes the
        // dialog.
        builder.setPositiveButton(R.string.OK, (dialog, which) -> respond.resExport(outPutDatas));
        builder.setNegativeButton(R.string.cencel, null);
        builder.show();
    }
}
