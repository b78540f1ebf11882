/*
 * Shows one list row as a title and a value. The holder finds its three views once, when it is
 * created. Each bind sets the background of the value area and copies the row map's TITLE and
 * VALUES entries into the two text views.
 */
package com.example.jetecmonitor.Model.RecyclerViewAdapter.SwitchRecyclerViewAdapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.example.jetecmonitor.R;

import java.util.HashMap;

public class NormalItemView extends SwitchTypeViewHolder {
    private TextView tvTitle,tvValue;
    private LinearLayout valueTable;

    public NormalItemView(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.item_Title);
        tvValue = itemView.findViewById(R.id.item_value);
        valueTable = itemView.findViewById(R.id.item_valueTable);
    }

    @Override
    public void bindHolder(HashMap<String, String> tempMap) {
        // The background is set again on every bind, so a recycled view always gets this drawable
        // whatever row it showed before.
        valueTable.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.display_activity_itembackground4));
        tvTitle.setText(tempMap.get(TITLE));
        tvValue.setText(tempMap.get(VALUES));
    }
    private final String TITLE = "TITLE";
    private final String VALUES = "VALUES";
}
