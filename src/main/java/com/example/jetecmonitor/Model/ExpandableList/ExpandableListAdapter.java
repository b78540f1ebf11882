/*
 * Feeds an expandable list with alarm records grouped per device. Each group key is
 * "address@deviceName"; its children are maps holding a record's time text under TIME and its raw
 * byte string under BYTE, and parentGroup and arrayListHashMap must describe the same keys. The
 * constructor builds both from the given records on the calling thread, while upDateData reloads
 * them from the database in the background and swaps them in on the UI thread. Each child row
 * decodes its byte string with AnalysisBroadcastData and shows up to six readings, in the box_red
 * color where the matching alarm flag is 1.
 */
package com.example.jetecmonitor.Model.ExpandableList;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jetecmonitor.Model.Analysis.AnalysisBroadcastData;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmDataBase;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmRecord;
import com.example.jetecmonitor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    public static final String TIME = "TIME", BYTE = "BYTE";
    public static final String TAG = "ExpandableListAdapter";
    Activity activity;
    ArrayList<String> parentGroup;
    /**
     * Maps each group key to its child list; getGroupCount uses its size, which equals
     * parentGroup's size because each key is put once.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> arrayListHashMap;

    public ExpandableListAdapter(Activity activity, List<AlarmRecord> mSaved) {
        this.activity = activity;
        setExValues(mSaved);
    }

    public ArrayList<String> getParentGroup() {
        return parentGroup;
    }

    public void upDateData() {
        // The database is read off the main thread; the new groups and children are handed to the
        // UI thread together with notifyDataSetChanged, because views may only change there.
        new Thread(() -> {
            List<AlarmRecord> mSaved = AlarmDataBase.getInstance(activity).getDataUao().getAllData();
            ArrayList<String> parentGroup = getParentGroup(mSaved);
            HashMap<String, ArrayList<HashMap<String, String>>> exItem = new HashMap<>();
            for (int i = 0; i < parentGroup.size(); i++) {
                ArrayList<HashMap<String, String>> dateTimeList = new ArrayList<>();
                for (int j = 0; j < mSaved.size(); j++) {
                    // Same grouping rule as in setExValues.
                    if (mSaved.get(j).getAddress().matches(parentGroup.get(i).split("@")[0])) {
                        HashMap<String, String> timeByte = new HashMap<>();
                        timeByte.put(TIME, mSaved.get(j).getDate_Time());
                        timeByte.put(BYTE, mSaved.get(j).getByteString());
                        dateTimeList.add(timeByte);
                    }
                }
                exItem.put(parentGroup.get(i), dateTimeList);
            }
            Log.d(TAG, "ExpandableListAdapter: " + exItem);
            activity.runOnUiThread(() -> {
                // Both fields are replaced together in one UI-thread step, so the list never reads
                // a new group list against old children.
                this.parentGroup = parentGroup;
                arrayListHashMap = exItem;
                notifyDataSetChanged();
            });
        }).start();

    }

    private void setExValues(List<AlarmRecord> mSaved) {
        parentGroup = getParentGroup(mSaved);
        HashMap<String, ArrayList<HashMap<String, String>>> exItem = new HashMap<>();
        for (int i = 0; i < parentGroup.size(); i++) {
            ArrayList<HashMap<String, String>> dateTimeList = new ArrayList<>();
            for (int j = 0; j < mSaved.size(); j++) {
                // The group address is the text before the first "@". String.matches treats it as
                // a regular expression that must match the whole record address, so plain letters,
                // digits and colons compare as equality. A device stored under two names forms two
                // groups, each listing every record of that address.
                if (mSaved.get(j).getAddress().matches(parentGroup.get(i).split("@")[0])) {
                    HashMap<String, String> timeByte = new HashMap<>();
                    timeByte.put(TIME, mSaved.get(j).getDate_Time());
                    timeByte.put(BYTE, mSaved.get(j).getByteString());
                    dateTimeList.add(timeByte);
                }
            }
            exItem.put(parentGroup.get(i), dateTimeList);
        }
        Log.d(TAG, "ExpandableListAdapter: " + exItem);
        arrayListHashMap = exItem;
    }

    /**
     * The HashSet drops repeated address and name pairs, so group order is not fixed and may
     * change each time the groups are rebuilt.
     */
    private ArrayList<String> getParentGroup(List<AlarmRecord> tempRecords) {
        Set<String> temp = new HashSet<>();
        for (int i = 0; i < tempRecords.size(); i++) {
            temp.add(tempRecords.get(i).getAddress() + "@" + tempRecords.get(i).getDeviceName());
        }
        return new ArrayList<>(temp);
    }

    @Override
    public int getGroupCount() {
        return arrayListHashMap.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return arrayListHashMap.get(parentGroup.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    /**
     * Ids are plain positions, which move when groups are rebuilt, so they are not reported as
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.expandlistview_item, null);
        }
        view.setTag(R.layout.expandlistview_item, i);
        view.setTag(R.layout.expandlistview_item, -1);
        final TextView tvAddressName_EI = view.findViewById(R.id.textView_ARA_ItemTitle);
        // Shows the text after the first "@" of the key (the device name, maybe empty) as the group title.
        tvAddressName_EI.setText(parentGroup.get(i).split("@", 2)[1]);
        return view;
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean b, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is, so every text, color and visibility below must be set
        // again on each call or old values would remain.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.expandllistview_child, null);
        }
        view.setTag(R.layout.expandllistview_child, groupPos);
        view.setTag(R.layout.expandllistview_child, -1);

        final TextView tv1 = view.findViewById(R.id.textView_ARA_title1);
        final TextView tv2 = view.findViewById(R.id.textView_ARA_title2);
        final TextView tv3 = view.findViewById(R.id.textView_ARA_title3);
        final TextView tv4 = view.findViewById(R.id.textView_ARA_title4);
        final TextView tv5 = view.findViewById(R.id.textView_ARA_title5);
        final TextView tv6 = view.findViewById(R.id.textView_ARA_title6);
        final TextView tvTime = view.findViewById(R.id.textView_ARA_TimeDateTitle);

        LinearLayout linearLayout2 = view.findViewById(R.id.layout_ARA_box2);
        LinearLayout linearLayout3 = view.findViewById(R.id.layout_ARA_box3);

        // The group key picks this group's children; childPos indexes into that list.
        ArrayList<HashMap<String, String>> hashMaps = arrayListHashMap.get(parentGroup.get(groupPos));
        // The decoded sensor count decides which boxes show, and the decoded values and alarm
        // flags fill the text views below.
        AnalysisBroadcastData analysisBroadcastData = new AnalysisBroadcastData(hashMaps.get(childPos).get(BYTE), activity, parentGroup.get(groupPos));
        tvTime.setText(hashMaps.get(childPos).get(TIME));
        setBoxVisibility(analysisBroadcastData.getSensorCount(), tv2, tv3, tv6, linearLayout2, linearLayout3);
        TextView[] textViewsSensor = new TextView[]{tv1, tv2, tv3, tv4, tv5, tv6};
        // With four readings the values go to tv1, tv2, tv4 and tv5 in that order, skipping tv3;
        // any other count fills tv1 onward in order.
        TextView[] textViewsCo2 = new TextView[]{tv1, tv2, tv4, tv5, tv3, tv6};
        ArrayList<?> values = analysisBroadcastData.getValues();
        // The alarm text is reversed so character i lines up with reading i. For example, alarm
        // "0010" becomes "0100", which colors reading 1 and leaves the others gray. It must be at
        // least as long as the values list, or charAt throws.
        String s = new StringBuffer(analysisBroadcastData.getAlarm()).reverse().toString();
        for (int i = 0; i < values.size(); i++) {
            String oneValue = values.get(i).toString();
            // Each value string is split on "/": part 0 is the label shown before the colon and
            // part 1 the formatted number.
            String[] sp = oneValue.split("/");
            String TypeDec = sp[0];
            String dpData = sp[1];
            // A unit such as m/s holds a '/' itself, so it runs up to the last part, the type.
            String unit = String.join("/", Arrays.copyOfRange(sp, 2, sp.length - 1));

            if (values.size() == 4) {
                textViewsCo2[i].setText(TypeDec + ": " + dpData + unit);
                if (s.charAt(i) == '1') {
                    textViewsCo2[i].setTextColor(activity.getResources().getColor(R.color.box_red));
                } else {
                    textViewsCo2[i].setTextColor(activity.getResources().getColor(R.color.gray));
                }
            } else {
                textViewsSensor[i].setText(TypeDec + ": " + dpData + unit);
                if (s.charAt(i) == '1') {
                    textViewsSensor[i].setTextColor(activity.getResources().getColor(R.color.box_red));
                } else {
                    textViewsSensor[i].setTextColor(activity.getResources().getColor(R.color.gray));
                }
            }
        }

        return view;
    }

    /**
     * Returning false marks child rows as not selectable, so the list does not treat them as
     * clickable items.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * Shows all the text views and boxes a reused row may have hidden, then hides those not needed
     * for 1 to 5 sensors. Any other count hides nothing.
     */
    private void setBoxVisibility(int sensorCount, TextView tv2, TextView tv3, TextView tv6, LinearLayout linearLayout2, LinearLayout linearLayout3) {
        tv2.setVisibility(View.VISIBLE);
        tv3.setVisibility(View.VISIBLE);
        tv6.setVisibility(View.VISIBLE);
        linearLayout2.setVisibility(View.VISIBLE);
        linearLayout3.setVisibility(View.VISIBLE);
        switch (sensorCount) {
            case 1:
                tv2.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                break;
            case 2:
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                break;
            case 3:
                tv3.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                break;
            case 4:
                linearLayout3.setVisibility(View.GONE);
                break;
            case 5:
                tv6.setVisibility(View.GONE);
                break;


        }
    }
}
