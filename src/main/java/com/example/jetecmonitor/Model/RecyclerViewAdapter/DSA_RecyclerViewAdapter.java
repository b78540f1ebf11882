/*
 * Lists scanned devices as rows of a RecyclerView, decoding each device's broadcast with
 * AnalysisBroadcastData to show its name and RSSI. For the app's own sensors a row also shows up
 * to six sensor boxes with titles, values and units, a battery gauge and animated alarm boxes.
 * onBindViewHolder runs these steps in a fixed order: titles, box visibility, battery, alarm
 * animation, a background alarm log, then the click handler. The alarm log runs on one static
 * single-thread executor shared by every adapter. It reads the device's records from the Room
 * database and inserts a new one when none exists or when Tools.getTimeDifference allows.
 * addDevice sets the list and clearData empties it, and both redraw every row.
 */
package com.example.jetecmonitor.Model.RecyclerViewAdapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Analysis.AnalysisBroadcastData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmDataBase;
import com.example.jetecmonitor.Model.Room_SQL.AlermRecordRoom.AlarmRecord;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DSA_RecyclerViewAdapter extends RecyclerView.Adapter<DSA_RecyclerViewAdapter.ViewHolder> {
    /**
     * Receives the ScanData of a tapped row. Only rows of the app's own sensors get a handler, and
     * taps on a heating device are ignored.
     */
    public interface OnItemClickListener {
        void onItemClick(ScanData deviceInfo);
    }
    public static final String TAG = DSA_RecyclerViewAdapter.class.getSimpleName();
    // One worker for the alarm records, so two binds of one device cannot both find no record.
    private static final ExecutorService alarmWorker = Executors.newSingleThreadExecutor();
    /**
     * Holds the list passed to addDevice itself, not a copy, so clearData also empties the
     * caller's list.
     */
    List<ScanData> arrayList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    Activity activity;

    /**
     * The activity supplies the strings, colors and drawables, and the context for the alarm
     * database.
     */
    public DSA_RecyclerViewAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list and redraws every row; an empty list shows no rows.
     */
    public void addDevice(List<ScanData> paraList) {
        this.arrayList = paraList;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Cleared on the UI thread, which lays out and binds the rows from this list.
        arrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * Must be set before a row of the app's own sensor is tapped, since the click handler calls it
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout, as getItemViewType is not overridden.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_device_scan_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while binding is caught and dropped, so steps not yet reached keep
        // whatever the reused holder last showed.
        try {
            String deviceName = arrayList.get(position).getDeviceName();
            String address = arrayList.get(position).getAddress();
            String rssi = arrayList.get(position).getRssi();
            String deviceByteInfo = arrayList.get(position).getDeviceByteInfo();

            holder.tvDeviceName.setText(deviceName);
            holder.tvAddress.setText(activity.getString(R.string.rssi)+rssi);
            // Even positions get one color and odd positions the other, so rows 0, 2 and 4 share a
            // background.
            if (position % 2 == 0) {
                holder.parentL.setBackgroundColor(activity.getResources().getColor(R.color.blue_benikakehana));
            } else {
                holder.parentL.setBackgroundColor(activity.getResources().getColor(R.color.yellow_tohoh));
            }
            // The decoded sensor flag, values, sensor count, battery and alarm bits drive every
            // step below.
            AnalysisBroadcastData analysisBroadcastData = new AnalysisBroadcastData(deviceByteInfo, activity,deviceName );

            // Rows for devices that are not ours get only name, RSSI and background. The boxes,
            // battery and click handler a reused holder kept from an earlier row are taken away.
            if (!analysisBroadcastData.isOurSensor){
                for (View view : new View[]{holder.box1, holder.box2, holder.box3, holder.box4,
                        holder.box5, holder.box6, holder.igBattery, holder.tvBatteryValue}) {
                    view.setVisibility(View.GONE);
                }
                holder.mView.setOnClickListener(null);
                return;
            }

            //不要變動顯示的順序
            //顯示title 跟value
            setTitle(holder,analysisBroadcastData);

            //設置方塊的顯示
            setBoxVisibility(holder, analysisBroadcastData);

            //顯示 電池
            holder.igBattery.setImageDrawable(activity.getDrawable(analysisBroadcastData.setBatteryImage()));
            // Both battery views get their content here even when the value is -1; the next step
            // decides whether they show.
            holder.tvBatteryValue.setText(analysisBroadcastData.getBattleValue() + "%");

            //電池值為-1時不顯示電池狀態
            setBattaryInfoVisibility(holder, analysisBroadcastData);

            // Sets each box's drawable and starts or stops its animation from the alarm bits.
            setAlarm(analysisBroadcastData, holder);

            // The log runs off the UI thread, so binding does not wait for the database.
            recordAlarm(deviceName, address, deviceByteInfo, analysisBroadcastData);

            // The handler is set on every bind of the app's own sensor, replacing any handler the
            // reused holder had. It reads the item at the position captured when the row was
            // bound.
            holder.mView.setOnClickListener(v -> {
                if (analysisBroadcastData.isHeating()){
                    return;
                }
                onItemClickListener.onItemClick(arrayList.get(position));
            });
        } catch (Exception e) {

        }
    }

    /**
     * Records an alarm only when the alarm string, read in base 2, is above 0: "00000000" gives 0
     * and no record, and "00000100" gives 4 and a record. With no record for the address one is
     * inserted. Otherwise the last record returned by selectByAddress is compared with now, and a
     * record is inserted only when Tools.getTimeDifference returns true.
     */
    private void recordAlarm(String deviceName, String address, String deviceByteInfo, AnalysisBroadcastData analysisBroadcastData) {
        if (Integer.parseInt(analysisBroadcastData.getAlarm(), 2) > 0) {
            alarmWorker.execute(() -> {
                // The time is taken when the task runs on the worker, not when the row was bound,
                // and it is stored as "yyyy-MM-dd HH:mm:ss".
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                List<AlarmRecord> list = AlarmDataBase.getInstance(activity).getDataUao().selectByAddress(address);
                if (list.size()==0){
                    //沒有紀錄時 新增紀錄
                    AlarmDataBase.getInstance(activity).getDataUao().insertAlarm(deviceName, deviceByteInfo, simpleDateFormat.format(date), address);
                }else {
                    // The last element of the list is taken as the previous record to compare
                    // against.
                    String old_Time = list.get(list.size() - 1).getDate_Time();
                    // These log lines only trace the record count and the two times; they do not
                    // change the outcome.
                    Log.d(TAG, "onBindViewHolder: " + list.size());
                    String nowTime = simpleDateFormat.format(date);
                    Log.d(TAG, "onBindViewHolder: " + nowTime);
                    Log.d(TAG, "onBindViewHolder: " + old_Time);
                    Log.d(TAG, "onBindViewHolder: " + Tools.getTimeDifference(nowTime, old_Time));
                    if (Tools.getTimeDifference(nowTime, old_Time)) {
                        //與上一筆紀錄的時差足夠 需要新紀錄
                        AlarmDataBase.getInstance(activity).getDataUao().insertAlarm(deviceName, deviceByteInfo, simpleDateFormat.format(date), address);
                    }
                }
            });
        }
    }

    /**
     * Runs on every bind of the app's own sensor, so battery views hidden with GONE on a row of
     * another device are shown again.
     */
    private void setBattaryInfoVisibility(@NonNull ViewHolder holder, AnalysisBroadcastData analysisBroadcastData) {
        // A battery value of -1 hides both the icon and the percentage; any other shows them.
        if (analysisBroadcastData.getBattleValue() == -1) {
            holder.igBattery.setVisibility(View.INVISIBLE);
            holder.tvBatteryValue.setVisibility(View.INVISIBLE);
        } else {
            holder.igBattery.setVisibility(View.VISIBLE);
            holder.tvBatteryValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each of the six boxes a drawable chosen by its value's type and animates the boxes
     * whose alarm bit is set. Box n reads the alarm character at index 8 - n, so box1 reads the
     * last of eight characters and box6 the third. The first two characters are never read here.
     */
    private void setAlarm(AnalysisBroadcastData analysisBroadcastData, ViewHolder holder) {
        ArrayList<String> analysisBroadcastDataValues = analysisBroadcastData.getValues();
        int[] arr = new int[6];
        // Each value ends in its type after the last '/', so "Temp/25.3/°C/1" gives 1. A value
        // missing from the list, or one not ending in a number, gives 0.
        for (int i = 0; i < 6; i++) {
            try {
                String[] split = analysisBroadcastDataValues.get(i).toString().split("/");
                arr[i] = Integer.parseInt(split[split.length - 1]);
            } catch (Exception e) {
                //沒有時過來
                arr[i] = 0;
            }
        }
        String alarm = analysisBroadcastData.getAlarm();
        if (analysisBroadcastDataValues.size() == 4) {
            // Four values use boxes 1, 2, 4 and 5, as in setTitle: the drawables and alarm bits of
            // values 3 and 4 move to boxes 4 and 5, and box 3 stays still.
            arr = new int[]{arr[0], arr[1], 0, arr[2], arr[3], 0};
            // For example, "00001100" holds the bits of values 3 and 4 at indexes 5 and 4 and
            // becomes "00011000". Then box4 (index 4) and box5 (index 3) animate, and box3 (index
            // 5) does not.
            alarm = alarm.substring(0, 3) + alarm.charAt(4) + alarm.charAt(5) + "0" + alarm.substring(6);
        }
        // The casts below need each drawable set here to be an AnimationDrawable; otherwise the
        // exception ends the bind in onBindViewHolder's catch.
        holder.box1.setBackgroundResource(Tools.setDrawable(arr[0]));
        holder.box2.setBackgroundResource(Tools.setDrawable(arr[1]));
        holder.box3.setBackgroundResource(Tools.setDrawable(arr[2]));
        holder.box4.setBackgroundResource(Tools.setDrawable(arr[3]));
        holder.box5.setBackgroundResource(Tools.setDrawable(arr[4]));
        holder.box6.setBackgroundResource(Tools.setDrawable(arr[5]));

        AnimationDrawable stage1 = (AnimationDrawable) holder.box1.getBackground();
        AnimationDrawable stage2 = (AnimationDrawable) holder.box2.getBackground();
        AnimationDrawable stage3 = (AnimationDrawable) holder.box3.getBackground();
        AnimationDrawable stage4 = (AnimationDrawable) holder.box4.getBackground();
        AnimationDrawable stage5 = (AnimationDrawable) holder.box5.getBackground();
        AnimationDrawable stage6 = (AnimationDrawable) holder.box6.getBackground();

        // A '0' stops the box's animation, and any other character starts it.
        if (alarm.substring(7, 8).contains("0")) {
            stage1.stop();
        } else {
            stage1.start();
        }

        if (alarm.substring(6, 7).contains("0")) {
            stage2.stop();
        } else {
            stage2.start();
        }

        if (alarm.substring(5, 6).contains("0")) {
            stage3.stop();
        } else {
            stage3.start();
        }

        if (alarm.substring(4, 5).contains("0")) {
            stage4.stop();
        } else {
            stage4.start();
        }

        if (alarm.substring(3, 4).contains("0")) {
            stage5.stop();
        } else {
            stage5.start();
        }

        if (alarm.substring(2, 3).contains("0")) {
            stage6.stop();
        } else {
            stage6.start();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Writes each value's title, and its value followed by its unit in smaller type. With exactly
     * four values, the tvTitle2 and tvValue2 arrays send the third and fourth values to slots 4
     * and 5, matching the boxes shown for four sensors; any other count fills the slots in order.
     * Each entry needs at least a title and a value, or split[1] throws.
     */
    private void setTitle(ViewHolder holder, AnalysisBroadcastData analysisBroadcastData) {

        TextView[] tvTitle = {holder.tvTitle1, holder.tvTitle2, holder.tvTitle3, holder.tvTitle4, holder.tvTitle5, holder.tvTitle6};
        TextView[] tvTitle2 = {holder.tvTitle1, holder.tvTitle2, holder.tvTitle4, holder.tvTitle5, holder.tvTitle3, holder.tvTitle6};
        TextView[] tvValue = {holder.tvValue1, holder.tvValue2, holder.tvValue3, holder.tvValue4, holder.tvValue5, holder.tvValue6};
        TextView[] tvValue2 = {holder.tvValue1, holder.tvValue2, holder.tvValue4, holder.tvValue5, holder.tvValue3, holder.tvValue6};


        ArrayList<String> values = analysisBroadcastData.getValues();
        for (int i = 0; i < values.size(); i++) {
            // "Temp/25.3/°C/1" gives title Temp, value 25.3 and unit °C. "T/20/1" gives an empty
            // unit, because the copied range from 2 to 2 is empty.
            String[] split = values.get(i).toString().split("/");
            String title = split[0];
            String value = split[1];
            // A unit such as m/s holds a '/' itself, so it runs up to the last part, the type.
            String unit = String.join("/", Arrays.copyOfRange(split, 2, split.length - 1));
            // The nested small tags shrink the unit twice relative to the value when Html.fromHtml
            // renders it.
            unit = "<font><small><small>" + unit + "</small></small></font>";
            // This test uses the size of the values list, while setBoxVisibility uses
            // getSensorCount. The two must agree for titles to land in boxes that are shown.
            if (values.size() == 4) {
                tvTitle2[i].setText(title);
                tvValue2[i].setText(Html.fromHtml(value + unit));
            } else {
                tvTitle[i].setText(title);
                tvValue[i].setText(Html.fromHtml(value + unit));
            }
        }
    }

    /**
     * Shows the first n boxes for n sensors, except 4, which shows boxes 1, 2, 4 and 5 to match
     * setTitle and setAlarm. A count of 0, or more than 6, hides all boxes. This also undoes the
     * GONE that a reused holder got from a row of another device.
     */
    private void setBoxVisibility(@NonNull ViewHolder holder, AnalysisBroadcastData analysisBroadcastData) {
        switch (analysisBroadcastData.getSensorCount()) {
            case 1:
                holder.box1.setVisibility(View.VISIBLE);
                holder.box2.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                holder.box4.setVisibility(View.GONE);
                holder.box5.setVisibility(View.GONE);
                holder.box6.setVisibility(View.GONE);
                break;
            case 2:
                holder.box1.setVisibility(View.VISIBLE);
                holder.box2.setVisibility(View.VISIBLE);
                holder.box3.setVisibility(View.GONE);
                holder.box4.setVisibility(View.GONE);
                holder.box5.setVisibility(View.GONE);
                holder.box6.setVisibility(View.GONE);
                break;
            case 3:
                holder.box1.setVisibility(View.VISIBLE);
                holder.box2.setVisibility(View.VISIBLE);
                holder.box3.setVisibility(View.VISIBLE);
                holder.box4.setVisibility(View.GONE);
                holder.box5.setVisibility(View.GONE);
                holder.box6.setVisibility(View.GONE);
                break;
            case 4:
                holder.box1.setVisibility(View.VISIBLE);
                holder.box2.setVisibility(View.VISIBLE);
                holder.box3.setVisibility(View.GONE);
                holder.box4.setVisibility(View.VISIBLE);
                holder.box5.setVisibility(View.VISIBLE);
                holder.box6.setVisibility(View.GONE);
                break;
            case 5:
                holder.box1.setVisibility(View.VISIBLE);
                holder.box2.setVisibility(View.VISIBLE);
                holder.box3.setVisibility(View.VISIBLE);
                holder.box4.setVisibility(View.VISIBLE);
                holder.box5.setVisibility(View.VISIBLE);
                holder.box6.setVisibility(View.GONE);
                break;
            case 6:
                holder.box1.setVisibility(View.VISIBLE);
                holder.box2.setVisibility(View.VISIBLE);
                holder.box3.setVisibility(View.VISIBLE);
                holder.box4.setVisibility(View.VISIBLE);
                holder.box5.setVisibility(View.VISIBLE);
                holder.box6.setVisibility(View.VISIBLE);
                break;
            default:
                holder.box1.setVisibility(View.GONE);
                holder.box2.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                holder.box4.setVisibility(View.GONE);
                holder.box5.setVisibility(View.GONE);
                holder.box6.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Looks up every view of a row once, when the holder is made, so binding only sets content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName, tvAddress;
        ImageView igBattery;
        private TextView tvBatteryValue;
        //檯型資料的顯示
        ConstraintLayout parentL;
        private LinearLayout box1, box2, box3, box4, box5, box6;
        private TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4, tvTitle5, tvTitle6;
        private TextView tvValue1, tvValue2, tvValue3, tvValue4, tvValue5, tvValue6;
        /**
         * The whole row, which takes the click handler.
         */
        private View mView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvDeviceName = itemView.findViewById(R.id.textDeviceName);
            this.tvAddress = itemView.findViewById(R.id.textview_Address);
            igBattery = itemView.findViewById(R.id.imageView_Battery);
            tvBatteryValue = itemView.findViewById(R.id.textView_Battery);
            //檯型資料的顯示
            parentL = itemView.findViewById(R.id.parentL);
            box1 = itemView.findViewById(R.id.box1);
            box2 = itemView.findViewById(R.id.box2);
            box3 = itemView.findViewById(R.id.box3);
            box4 = itemView.findViewById(R.id.box4);
            box5 = itemView.findViewById(R.id.box5);
            box6 = itemView.findViewById(R.id.box6);
            tvTitle1 = itemView.findViewById(R.id.textTitle01);
            tvTitle2 = itemView.findViewById(R.id.textTitle02);
            tvTitle3 = itemView.findViewById(R.id.textTitle03);
            tvTitle4 = itemView.findViewById(R.id.textTitle04);
            tvTitle5 = itemView.findViewById(R.id.textTitle05);
            tvTitle6 = itemView.findViewById(R.id.textTitle06);
            tvValue1 = itemView.findViewById(R.id.textValue01);
            tvValue2 = itemView.findViewById(R.id.textValue02);
            tvValue3 = itemView.findViewById(R.id.textValue03);
            tvValue4 = itemView.findViewById(R.id.textValue04);
            tvValue5 = itemView.findViewById(R.id.textValue05);
            tvValue6 = itemView.findViewById(R.id.textValue06);

            mView = itemView;
        }
    }
}
