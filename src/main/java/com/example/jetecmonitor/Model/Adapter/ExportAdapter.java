/*
 * Lists the saved setting sets whose type info matches the given device and reports the tapped one
 * through OmItemClick. showData runs a Room query on a worker thread and swaps the result in on
 * the UI thread; until it runs, the list is empty. Rows reuse the save dialog's row layout.
 */
package com.example.jetecmonitor.Model.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.Data;
import com.example.jetecmonitor.Model.Room_SQL.SettingSaveRoom.SettingSaveDataBase;
import com.example.jetecmonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 匯入對話框的清單：列出與此裝置 type info 相同的設定組，點選一列即選取該組。
 */
public class ExportAdapter extends RecyclerView.Adapter<ExportAdapter.ViewHolder> {
    public interface OmItemClick {
        void onSelect(Data mySaveData);
    }

    /**
     * Replaced whole, never edited in place, so a bind reads either the old list or the new one.
     */
    private List<Data> arrayList = new ArrayList<>();
    private Activity activity;
    private ScanData deviceInfo;
    private OmItemClick omItemClick;

    public ExportAdapter(Activity activity, ScanData deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    public void setOnItemClick(OmItemClick omItemClick) {
        this.omItemClick = omItemClick;
    }

    //讀取資料庫並更新清單
    public void showData() {
        // The query runs on a worker thread; the list swap and notify go back to the UI thread.
        new Thread(() -> {
            // Only sets whose stored type info equals the device's getAllTypeInfo() come back.
            List<Data> list = SettingSaveDataBase.getInstance(activity).getDataUao().selectByTypeInfo(deviceInfo.getAllTypeInfo());
            activity.runOnUiThread(() -> {
                arrayList = list;
                notifyDataSetChanged();
            });
        }).start();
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
        // The click passes the Data captured for this row at bind time.
        holder.itemView.setOnClickListener(v -> omItemClick.onSelect(data));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.textView_SetName);
            // 匯入時不改名，隱藏修改按鈕
            itemView.findViewById(R.id.button_Modify).setVisibility(View.GONE);
        }
    }
}
