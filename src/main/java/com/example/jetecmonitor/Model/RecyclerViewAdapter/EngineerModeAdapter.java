/*
 * Shows engineer-mode text lines in a RecyclerView, one per row. Lines that start with '#' are
 * right-aligned and the rest left-aligned. reFlush swaps in a new list on the UI thread and
 * scrolls toward the end, and a long press passes the row's string to the listener set by
 * setMyLongClickListener.
 */
package com.example.jetecmonitor.Model.RecyclerViewAdapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Controller.EngineerMode;
import com.example.jetecmonitor.R;

import java.util.ArrayList;

/**
 * 工程模式資料顯示的adapter
 */
public class EngineerModeAdapter extends RecyclerView.Adapter<EngineerModeAdapter.ViewHolder> {
    public static final String TAG = EngineerModeAdapter.class.getSimpleName();
    /**
     * The list passed in, not a copy; reFlush replaces this reference.
     */
    ArrayList<String> arrayList;
    Activity activity;
    /**
     * Kept so reFlush can scroll to the newest line after each refresh.
     */
    RecyclerView recyclerView;

    public interface OnLongClick {
        void OnLongClick(String string);
    }

    //設置LongClick的interface
    private OnLongClick onLongClickListener;

    public void setMyLongClickListener(OnLongClick onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public EngineerModeAdapter(ArrayList<String> arrayList, Activity activity, RecyclerView recyclerView) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public void reFlush(ArrayList<String> strings) {
        // The list reference is swapped and the change notified on the UI thread, at once when
        // called there, so no layout sees the new items before the notify.
        activity.runOnUiThread(() -> {
            arrayList = strings;
            try {
                notifyDataSetChanged();
                // An empty list is only redrawn and not scrolled.
                if(arrayList.size()==0){
                    return;
                }
                // Scrolls to the last index of EngineerMode.engineerArrayList, for example 9 when
                // it holds 10 lines. A failure in notify or scroll is logged and not rethrown.
                recyclerView.scrollToPosition(EngineerMode.engineerArrayList.size() - 1);
            } catch (Exception e) {
                Log.d(TAG, "reFlush: " + e);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.engineer_info_display_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String string = arrayList.get(position);
            // Each string must be non-empty for charAt(0). A leading '#' right-aligns the row and
            // every '#' in the string is removed, so "#OK#1" shows "OK1".
            if(string.charAt(0) == '#'){
                holder.tvContent.setGravity(Gravity.RIGHT);
                string = string.replace("#", "");
            }else {
                // Left gravity is set again because the reused holder may have been right-aligned.
                holder.tvContent.setGravity(Gravity.LEFT);
            }
            holder.tvContent.setText(string);
            // Returning true consumes the long press. The listener must be set before the press
            // and receives the unedited string, with any '#' still in it.
            holder.itemView.setOnLongClickListener(v -> {
                onLongClickListener.OnLongClick(arrayList.get(position));
                return true;
            });
        }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.text1);
        }
    }
}
