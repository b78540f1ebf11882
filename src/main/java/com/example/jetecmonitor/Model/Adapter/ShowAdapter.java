/*
 * Keeps two lists: the caller's full list and a working copy bound to the rows. Each filter builds
 * a fresh list from the working copy, swaps it in, and then notifies. getShows hands out whichever
 * list is current, so callers see the filtered rows.
 */
package com.example.jetecmonitor.Model.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Entity.Show;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 紀錄列表的adapter
 * One row per record: time, id and every value with its sensor title and unit. The filters narrow
 * the rows currently shown, so they combine; resetList shows every row again.
 */
public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ViewHolder> {
    public static final String TAG = ShowAdapter.class.getSimpleName();
    /**
     * The caller's list, never changed here; the shown rows live in their own list.
     */
    private List<Show> allList;
    /**
     * Always an ArrayList created here; filters replace it rather than remove from it.
     */
    private List<Show> showList;
    Activity activity;

    public ShowAdapter(List<Show> allList, Activity activity) {
        this.allList = allList;
        this.showList = new ArrayList<>(allList);
        this.activity = activity;
    }

    public List<Show> getShows() {
        return showList;
    }

    //依編號篩選 (含頭尾)
    public void idFilter(int start, int end) {
        List<Show> list = new ArrayList<>();
        for (Show show : showList) {
            // Both ends are included, e.g. idFilter(3, 5) keeps ids 3, 4 and 5; a start above the
            // end keeps nothing.
            if (show.getId() >= start && show.getId() <= end) list.add(show);
        }
        showList = list;
        notifyDataSetChanged();
    }

    //依時間篩選 (含頭尾), 格式 yyyy/MM/dd, HH:mm:ss
    public void dateTimeFilter(String first, String last) {
        List<Show> list = new ArrayList<>();
        for (Show show : showList) {
            try {
                // Inside when it is neither before first nor after last.
                if (!Tools.comPareTime(show.getTimeData(), first) && !Tools.comPareTime(last, show.getTimeData()))
                    list.add(show);
            } catch (ParseException e) {
                // A row whose time fails to parse is left out of the result.
                e.printStackTrace();
            }
        }
        showList = list;
        notifyDataSetChanged();
    }

    /**
     * meth follows R.array.meth_Function_time: 0 greater than, 1 equal to, 2 less than the value.
     */
    public void valueFilter(int meth, int sensor, double value) {
        List<Show> list = new ArrayList<>();
        for (Show show : showList) {
            // sensor indexes each row's value list, and the value string is parsed per row, e.g.
            // meth 0 with value 30 keeps "30.5" and drops "30".
            double rowValue = Double.parseDouble(show.getValueArray().get(sensor));
            // Equality is exact on the parsed doubles, so "25.0" matches 25 but "24.99" does not;
            // any meth other than 0, 1 or 2 keeps nothing.
            if ((meth == 0 && rowValue > value)
                    || (meth == 1 && rowValue == value)
                    || (meth == 2 && rowValue < value))
                list.add(show);
        }
        showList = list;
        notifyDataSetChanged();
    }

    public void resetList() {
        // A new copy, so later filters never alter allList.
        showList = new ArrayList<>(allList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Show show = showList.get(position);
        holder.tvTime.setText(show.getTimeData());
        holder.tvId.setText(String.valueOf(show.getId()));
        // One line per value, e.g. "溫度: 25.3°C".
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < show.getValueArray().size(); i++) {
            // Types and values are read at the same index, so the type list must be at least as
            // long as the value list; titles are numbered from 1.
            char type = show.getTypeArray().get(i);
            if (i > 0) values.append("\n");
            values.append(Tools.setTitleText(type, activity, i + 1)).append(": ")
                    .append(show.getValueArray().get(i)).append(Tools.setUnit(type));
        }
        holder.tvValues.setText(values.toString());
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvId, tvValues;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.textView_RecordTime);
            tvId = itemView.findViewById(R.id.textView_RecordId);
            tvValues = itemView.findViewById(R.id.textView_RecordValues);
        }
    }
}
