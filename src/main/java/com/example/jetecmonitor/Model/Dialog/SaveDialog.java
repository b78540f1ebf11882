/*
 * Manages a device's saved setting sets inside a supplied dialog view. The adapter, built from the
 * device's getAllTypeInfo, lists the sets. The Save button makes a Data from that type info, the
 * typed name and the constructor's SettingData list, and inserts it through the adapter. Each
 * row's button opens onModify, a rename dialog that sets the new name on that Data and passes it
 * to updateData. Both paths refuse an empty name with a toast, and duplicate names aren't checked
 * here.
 */
package com.example.jetecmonitor.Model.Dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Adapter.SaveAdapter;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Entity.SettingData;
import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.Data;
import com.example.jetecmonitor.R;

import java.util.ArrayList;

public class SaveDialog implements View.OnClickListener, SaveAdapter.OnItemButtonClick {
    private ArrayList<SettingData> data;
    private ScanData deviceInfo;
    private Activity activity;
    private EditText edName;
    private SaveAdapter mAdapter;
    private AlertDialog dialog;
    private View view;

    public SaveDialog(ArrayList<SettingData> data, ScanData deviceInfo, Activity activity, AlertDialog dialog, View view) {
        this.data = data;
        this.deviceInfo = deviceInfo;
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
        init();
    }

    private void init() {
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerview_saveDialog);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        mAdapter = new SaveAdapter(activity, deviceInfo.getAllTypeInfo());
        // The method reference does the same as passing this.
        mAdapter.setOnItemButtonClick(this::onModify);
        mRecyclerView.setAdapter(mAdapter);
        Button btAdd = view.findViewById(R.id.button_Save);
        edName = view.findViewById(R.id.editText_SaveName);
        btAdd.setOnClickListener(this);
        mAdapter.showData();
    }

    @Override
    public void onClick(View v) {
        String name = edName.getText().toString();
        // Only an empty string is refused. A name of just spaces passes, because it isn't trimmed.
        if (name.length() == 0) {
            Toast.makeText(activity, activity.getString(R.string.savetoDB_dontBlank), Toast.LENGTH_SHORT).show();
            return;
        }
        // The field is cleared only after the name has been read and checked, so the next save
        // starts empty.
        edName.getText().clear();
        // Each save is built from the SettingData list that was passed to the constructor.
        Data myData = new Data(deviceInfo.getAllTypeInfo(), name, this.data);
        mAdapter.insertData(myData);
    }

    @Override
    public void onModify(Data data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_normal_modify, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The window is shown first and then resized to the screen width minus 230 px, with a
        // transparent background.
        dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialog.getWindow().setLayout(metrics.widthPixels - 230, ViewGroup.LayoutParams.WRAP_CONTENT);    //改控制框大小
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = view.findViewById(R.id.textView_Title);
        EditText modifyName = view.findViewById(R.id.editText_Modify);
        Button cancel = view.findViewById(R.id.button_Cancel);
        Button ok = view.findViewById(R.id.button_Ok);

        // The old name is only a hint and the field starts empty, so OK without typing hits the
        // blank check.
        modifyName.setHint(data.getName());
        title.setText(R.string.modify);

        cancel.setOnClickListener((v) -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            String name = modifyName.getText().toString();
            if (name.length() == 0) {
                Toast.makeText(activity, activity.getString(R.string.savetoDB_dontBlank), Toast.LENGTH_SHORT).show();
                return;
            }
            // The Data object from the row is changed in place before the adapter stores it.
            data.setName(name);
            mAdapter.updateData(data);
            dialog.dismiss();
        });
    }
}
