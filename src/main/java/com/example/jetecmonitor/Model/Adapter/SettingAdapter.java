/*
 * Shows the device's settings as title/value rows and routes a tap to one of five
 * OnItemClickRespond methods, chosen by the row's type. The caller pushes each new list with
 * updateData. getCurrentData and getInterval read that same list, and the DP handler receives it
 * whole. setRespond has to be called before any row is tapped.
 */
package com.example.jetecmonitor.Model.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Entity.SettingData;
import com.example.jetecmonitor.Model.StaticFunction.Type;
import com.example.jetecmonitor.R;

import java.util.ArrayList;

/**
 * 設定列表，點擊後依設定種類回傳給對應的修改方法
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {

    /**
     * One callback per kind of setting editor. SL1 to SL4 share onSLRespond, and any type not
     * listed falls to onNormalRespond.
     */
    public interface OnItemClickRespond {
        void onNameRespond(SettingData settingData);

        void onNormalRespond(SettingData settingData);

        void onDpRespond(SettingData settingData, ArrayList<SettingData> allData);

        void onIntervalRespond(SettingData settingData);

        void onSLRespond(SettingData settingData);
    }

    private ArrayList<SettingData> arrayList = new ArrayList<>();
    private Activity activity;
    private OnItemClickRespond respond;

    public SettingAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRespond(OnItemClickRespond respond) {
        this.respond = respond;
    }

    public void updateData(ArrayList<SettingData> arrayList) {
        // Kept by reference, not copied, so the caller and this adapter share one list.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public ArrayList<SettingData> getCurrentData() {
        return arrayList;
    }

    //取得記錄間隔設定
    public SettingData getInterval() {
        // Returns the first row of type INTER, or null when there is none.
        for (SettingData data : arrayList) {
            if (data.getType().equals(Type.INTER)) return data;
        }
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_display_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SettingData data = arrayList.get(position);
        holder.tvTitle.setText(data.getTitle());
        holder.tvValue.setText(data.getValue());
        holder.itemView.setBackgroundResource(R.drawable.display_activity_itembackground4);
        holder.itemView.setOnClickListener(v -> {
            // The branch follows the type of the SettingData captured when the row was bound.
            switch (data.getType()) {
                case Type.NAME:
                    respond.onNameRespond(data);
                    break;
                case Type.INTER:
                    respond.onIntervalRespond(data);
                    break;
                case Type.DP:
                    // DP alone receives the whole current list along with its own row.
                    respond.onDpRespond(data, arrayList);
                    break;
                case Type.SL1:
                case Type.SL2:
                case Type.SL3:
                case Type.SL4:
                    respond.onSLRespond(data);
                    break;
                default:
                    respond.onNormalRespond(data);
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_Title);
            tvValue = itemView.findViewById(R.id.item_value);
        }
    }
}
