/*
 * Lists the setting sets saved under one type info and hands a row's Data to OnItemButtonClick
 * when its rename button is pressed. showData, insertData and updateData all go through
 * writeThenList. That method does its write and then re-reads the list in the same worker thread,
 * so the list it shows includes that write. Only the list swap and notifyDataSetChanged run on the
 * UI thread.
 */
package com.example.jetecmonitor.Model.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.Data;
import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.SettingSaveDataBase;
import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.SettingSaveUao;
import com.example.jetecmonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 儲存對話框的清單：列出同一 type info 已儲存的設定組，每列的按鈕用來改名。
 */
public class SaveAdapter extends RecyclerView.Adapter<SaveAdapter.ViewHolder> {
    public interface OnItemButtonClick {
        void onModify(Data data);
    }

    private List<Data> arrayList = new ArrayList<>();
    private Activity activity;
    private String typeInfo;
    private OnItemButtonClick onItemButtonClick;

    public SaveAdapter(Activity activity, String typeInfo) {
        this.activity = activity;
        this.typeInfo = typeInfo;
    }

    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        this.onItemButtonClick = onItemButtonClick;
    }

    //讀取資料庫並更新清單
    public void showData() {
        // An empty write turns writeThenList into a plain reload.
        writeThenList(() -> {
        });
    }

    //新增一組後重新列出
    public void insertData(Data data) {
        // The new set appears in this list only if its type info equals this adapter's typeInfo.
        writeThenList(() -> getUao().insertData(data));
    }

    //更新一組(改名)後重新列出
    public void updateData(Data data) {
        writeThenList(() -> getUao().updateData(data));
    }

    private void writeThenList(Runnable write) {
        // Room rejects main-thread queries, so the write and the query run on a worker thread and
        // only the list swap and notify go back to the UI thread.
        new Thread(() -> {
            // If the write throws, the thread ends before the query, and the list stays as it was.
            write.run();
            List<Data> list = getUao().selectByTypeInfo(typeInfo);
            activity.runOnUiThread(() -> {
                arrayList = list;
                notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * Looked up again on each use through the database's getInstance instead of being stored.
     */
    private SettingSaveUao getUao() {
        return SettingSaveDataBase.getInstance(activity).getDataUao();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_set, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Data data = arrayList.get(position);
        holder.tvName.setText(data.getName());
        // A listener must be set before the first click.
        holder.btModify.setOnClickListener(v -> onItemButtonClick.onModify(data));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        Button btModify;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.textView_SetName);
            btModify = itemView.findViewById(R.id.button_Modify);
        }
    }
}
