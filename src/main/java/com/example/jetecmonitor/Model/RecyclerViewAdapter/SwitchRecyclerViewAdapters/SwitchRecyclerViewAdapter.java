/*
 * Feeds a RecyclerView from a list of string maps, one map per row. Rows whose TYPE is exactly
 * "SWITCH" get the switch layout and all other rows get the plain layout. A click on a plain row,
 * a switch button or a rename button passes that row's map to the listener given through
 * setOnItemClickListener. refreshData can be called off the UI thread: it posts the row
 * replacement and the matching DP update to the UI thread and then redraws the whole list.
 */
package com.example.jetecmonitor.Model.RecyclerViewAdapter.SwitchRecyclerViewAdapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class SwitchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the keys read from every row map; the TYPE value picks both the row's layout and
     * how refreshData finds the row.
     */
    private final String ORIGIN = "ORIGIN";
    private final String VALUES = "VALUES";
    private final String ROW = "ROW";
    private final String TITLE = "TITLE";
    private final String DP = "DP";
    private final String TYPE = "TYPE";
    private final String VALUE_TYPE = "VALUE_TYPE";
    public final static String TAG = "SwitchRecyclerViewAdapter";
    public interface OnItemClickListener {
        void onItemClick(HashMap<String,String> tempMap);
        void onSwitchButtonClick(HashMap<String,String> tempMap);
        void onModifySwitchName(HashMap<String,String> tempMap);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it appear at the
     * next redraw.
     */
    public ArrayList<HashMap<String, String>> getArrayList() {
        return arrayList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private ArrayList<HashMap<String,String>> arrayList;
    private Activity activity;

    /**
     * The list is stored as given, so the caller and the adapter share it. The activity is used
     * only to reach the UI thread.
     */
    public SwitchRecyclerViewAdapter(ArrayList<HashMap<String, String>> arrayList,Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
    }

    /**
     * Replaces the row that matches by ROW and TYPE and redraws, both on the UI thread. If the
     * update is a PV whose DP the same ROW's DP entry does not yet contain, that
     * entry is rebuilt: the new DP becomes both VALUES and DP, and TITLE, ROW, TYPE and VALUE_TYPE
     * are kept.
     */
    public void refreshData(HashMap<String,String> tempMap){
        activity.runOnUiThread(()->{
            try {
                // findIndex returns -1 when no row matches, and set(-1) then throws. That
                // exception, like any other here, is only logged, and notifyDataSetChanged below
                // still runs.
                arrayList.set(findIndex(tempMap),tempMap);
                if(!Objects.requireNonNull(arrayList.get(findDPIndex(tempMap)).get(DP)).contains(Objects.requireNonNull(tempMap.get(DP))) && tempMap.get(TYPE).contains("PV")){
                    HashMap<String, String> mM = new HashMap<>();
                    HashMap<String, String> vM = arrayList.get(findDPIndex(tempMap));
                    // ORIGIN is taken from the update, not from the old DP entry.
                    mM.put(ORIGIN,tempMap.get(ORIGIN));
                    mM.put(TITLE,vM.get(TITLE));
                    mM.put(VALUES,tempMap.get(DP));
                    mM.put(ROW,vM.get(ROW));
                    mM.put(DP,tempMap.get(DP));
                    mM.put(TYPE,vM.get(TYPE));
                    mM.put(VALUE_TYPE,vM.get(VALUE_TYPE));

                    arrayList.set(findDPIndex(tempMap),mM);
                }
            }catch (Exception e){
                Log.d(TAG, "refreshData: "+e.toString());
            }
            notifyDataSetChanged();
        });


    }
    /**
     * Returns the first index whose ROW has the same integer value and whose stored TYPE contains
     * the update's TYPE, or -1 if none does. For example, ROW "03" matches "3", and a stored TYPE
     * "PV" matches an update TYPE "PV". A non-numeric ROW throws, and refreshData catches it.
     */
    private int findIndex(HashMap<String,String> tempMap){
        int index = -1;
        for(int i = 0;i < arrayList.size();i++){
            HashMap<String,String> checkMap = arrayList.get(i);
            if(Integer.parseInt(Objects.requireNonNull(checkMap.get(ROW))) == Integer.parseInt(Objects.requireNonNull(tempMap.get(ROW))) && (Objects.requireNonNull(checkMap.get(TYPE)).contains(Objects.requireNonNull(tempMap.get(TYPE))))){
                index = i;
                break;
            }
        }
        return index;
    }
    /**
     * Works like findIndex but ignores the update's TYPE: it returns the first row with the same
     * ROW value whose own TYPE contains "DP", or -1.
     */
    private int findDPIndex(HashMap<String,String> tempMap){
        int index = -1;
        for(int i = 0;i < arrayList.size();i++){
            HashMap<String,String> checkMap = arrayList.get(i);
            if(Integer.parseInt(Objects.requireNonNull(checkMap.get(ROW))) == Integer.parseInt(Objects.requireNonNull(tempMap.get(ROW))) && checkMap.get(TYPE).contains("DP")){
                index = i;
                break;
            }
        }
        return index;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The value 1 comes from getItemViewType for "SWITCH" rows; every other view type gets the
        // plain layout.
        if (viewType == 1) {
            return new SwitchItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_item, parent, false));
        } else {
            return new NormalItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_display_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SwitchTypeViewHolder) holder).bindHolder(arrayList.get(position));
        if (holder instanceof NormalItemView) {
            // Each lambda captures the position from this bind and reads the list only when
            // clicked, so it passes whatever map sits at that index at click time.
            holder.itemView.setOnClickListener(view -> {
                            onItemClickListener.onItemClick(arrayList.get(position));
            });
        }else if (holder instanceof SwitchItemView) {
            ((SwitchItemView) holder).btSwitch.setOnClickListener(view -> {
                onItemClickListener.onSwitchButtonClick(arrayList.get(position));
            });
           ((SwitchItemView) holder).btModifyName.setOnClickListener(view -> {
                onItemClickListener.onModifySwitchName(arrayList.get(position));
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The match is exact and case-sensitive, so a TYPE of "switch" or "SWITCH_1" falls to the
        // default, which RecyclerView.Adapter returns as 0.
        switch (arrayList.get(position).get(TYPE)) {
            case "SWITCH":
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
