/*
 * Shows one switch row: the title text comes from the row's TITLE, and the switch button's label
 * comes from its VALUES, read as an integer.
 */
package com.example.jetecmonitor.Model.RecyclerViewAdapter.SwitchRecyclerViewAdapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.jetecmonitor.R;

import java.util.HashMap;

public class SwitchItemView extends SwitchTypeViewHolder {
    /**
     * These fields are package-visible so that the adapter can attach its click handlers straight
     * to both buttons.
     */
    Button btSwitch,btModifyName;
    TextView tvTitle;
    public SwitchItemView(@NonNull View itemView) {
        super(itemView);
        btSwitch = itemView.findViewById(R.id.button_SwitchChange);
        btModifyName = itemView.findViewById(R.id.button_SwitecNameModify);
        tvTitle = itemView.findViewById(R.id.textView_SwitchTitle);
    }

    @Override
    public void bindHolder(HashMap<String, String> tempMap) {
        tvTitle.setText(tempMap.get(TITLE));
        // VALUES must be a decimal integer: "0" picks the first label and any other number, such
        // as "1" or "-1", picks the second. A null value or text such as "on" throws
        // NumberFormatException.
        if(Integer.parseInt(tempMap.get(VALUES)) == 0){
            btSwitch.setText("關");
        }else {
            btSwitch.setText("開");
        }
    }
    private final String TITLE = "TITLE";
    private final String VALUES = "VALUES";
}
