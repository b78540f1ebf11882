/*
 * Base class for both row holders: the adapter binds any holder by passing the row's map to
 * bindHolder, whatever layout the holder inflated.
 */
package com.example.jetecmonitor.Model.RecyclerViewAdapter.SwitchRecyclerViewAdapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public abstract class SwitchTypeViewHolder extends RecyclerView.ViewHolder {

    public SwitchTypeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindHolder(HashMap<String,String> tempMap);
}
