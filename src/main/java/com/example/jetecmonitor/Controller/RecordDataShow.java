/*
 * Lists each point of a stored download record as a row and lets the user narrow the list by row
 * number, date range or sensor value, then restore it. onCreate loads the first record for the
 * scanned address on a worker thread and builds one Show row per data point. Only then does it
 * post init to the UI thread, which attaches the ShowAdapter and the buttons. Each filter dialog
 * takes its bounds from the rows the adapter shows at that moment, so filters stack until the
 * reset button restores the list. The reset button is visible only after a filter has been
 * applied.
 */
package com.example.jetecmonitor.Controller;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jetecmonitor.Model.Activity.BaseActivity;
import com.example.jetecmonitor.Model.Adapter.ShowAdapter;
import com.example.jetecmonitor.Model.Dialog.TimeDateDialog;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Entity.Show;
import com.example.jetecmonitor.Model.RecyclerViewScroll.AutoScroll;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.DownloadDatabase;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class RecordDataShow extends BaseActivity implements View.OnClickListener {
    public static final String TAG = RecordDataShow.class.getSimpleName() + "My";
    private ShowAdapter mAdapter;
    private FloatingActionMenu mfbMenu;
    private ScanData scanData;
    /**
     * Last value accepted by the value filter, prefilled the next time that dialog opens; only a
     * value that parses replaces it.
     */
    private double saveValue = 0;
    private Download downloadData;
    private ArrayList<String> arrayXLabel;
    /**
     * Full row list built once in onCreate and handed to the adapter; init uses its size for the
     * layout manager and for the bottom-scroll target.
     */
    private List<Show> show;
    private Button btReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_data_display);
        getWindow().setStatusBarColor(getResources().getColor(R.color.gray));
        scanData = (ScanData) getIntent().getSerializableExtra(NewChartActivity.INTENT_SensorInfo);

        mfbMenu = findViewById(R.id.fab);
        btReset = findViewById(R.id.button_CDD_ReturnFilter);
        // Hidden at start; a filter shows it and the reset click hides it again.
        setResetButton(false);

        new Thread(() ->
        {
            // As on the chart screen, the first record for this address is used, and all list
            // building stays on this worker thread.
            List<Download> dList = DownloadDatabase.jsgetInstance(this).getDownloadUao().searchByType(scanData.getAddress());
            downloadData = dList.get(0);

            arrayXLabel = Tools.makeTimeArray(
                    downloadData.getData().getStartTime(),
                    downloadData.getInter(),
                    downloadData.getData().getCount());

            List<DownloadData.DataInfo> data = downloadData.getData().getDataInfo();
            show = new ArrayList<>();
            // Row i gets time label i and the 1-based id i + 1, so the first point is row 1;
            // arrayXLabel must hold at least as many labels as there are points.
            for (int i = 0; i < data.size(); i++) {
                DownloadData.DataInfo dataInfo = data.get(i);
                show.add(new Show(arrayXLabel.get(i),
                        i + 1,
                        dataInfo.getValueArray(),
                        dataInfo.getDpArray(),
                        dataInfo.getTypeArray()));
            }
            runOnUiThread(this::init);
        }).start();
    }

    private void init() {
        Button btBack = findViewById(R.id.button_FilterTurnBack);
        FloatingActionButton fabDateFilter = findViewById(R.id.menu_item_dayFilter);
        FloatingActionButton fabIdFilter = findViewById(R.id.menu_item_idFilter);
        FloatingActionButton fabValueFilter = findViewById(R.id.menu_item_valueFilter);

        fabDateFilter.setOnClickListener(this);
        fabIdFilter.setOnClickListener(this);
        fabValueFilter.setOnClickListener(this);

        RecyclerView rvDisplay = findViewById(R.id.recyclerview_DownloadedDataDisplay);
        // The layout manager is given the total row count up front.
        AutoScroll auto = new AutoScroll(this, LinearLayout.VERTICAL, false, show.size());
        rvDisplay.setLayoutManager(auto);
        mAdapter = new ShowAdapter(show, this);
        rvDisplay.setAdapter(mAdapter);

        ImageButton btTop = findViewById(R.id.button_CDD_toTop);
        ImageButton btBottom = findViewById(R.id.button_CDD_toBottom);

        btTop.setOnClickListener(v -> rvDisplay.smoothScrollToPosition(0));
        // Scrolls to the last row of the full list, found from its size.
        btBottom.setOnClickListener(v -> rvDisplay.smoothScrollToPosition(show.size() - 1));
        btBack.setOnClickListener(v -> finish());

        btReset.setOnClickListener(v -> {
            // Reset clears the stacked filters in the adapter at once and hides the button again.
            mAdapter.resetList();
            setResetButton(false);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press closes the menu here, not moves or releases; dispatchTouchEvent already
        // closes it for touches outside the menu.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            if (mfbMenu.isOpened()) mfbMenu.close(true);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent runs before any child view, so a touch anywhere outside the menu,
        // even on the list, closes an open menu; touches on the menu reach its buttons.
        Rect menu = new Rect();
        mfbMenu.getGlobalVisibleRect(menu);
        if (ev.getAction() >= 0 && !menu.contains((int) ev.getX(), (int) ev.getY()))
            if (mfbMenu.isOpened()) mfbMenu.close(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the chart screen: close an open menu first, otherwise leave the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mfbMenu.isOpened()) mfbMenu.close(true);
            else finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setResetButton(boolean display) {
        if (display) btReset.setVisibility(View.VISIBLE);
        else btReset.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A filter button closes the menu it was pressed in.
        mfbMenu.close(true);
        // With no rows shown no dialog opens, because every filter dialog reads the first and last
        // shown row.
        if (mAdapter.getShows().size() == 0) return;
        int id = v.getId();
        View dialogView = null;
        switch (id) {
            case R.id.menu_item_dayFilter:
                dialogView = getLayoutInflater().inflate(R.layout.chart_data_display_filterby_time, null);
                dateFilter(setBaseDialog(dialogView, getString(R.string.filterLabelByDate)), dialogView);
                break;
            case R.id.menu_item_idFilter:
                dialogView = getLayoutInflater().inflate(R.layout.chart_data_display_filterby_id, null);
                idFilter(setBaseDialog(dialogView, getString(R.string.filterLabelByID)), dialogView);
                break;
            // Any other id, here the value filter button, opens the value dialog.
            default:
                dialogView = getLayoutInflater().inflate(R.layout.chart_data_diaplay_filterby_values, null);
                valueFilter(setBaseDialog(dialogView, getString(R.string.filterLabelByValue)), dialogView);
                break;
        }
    }

    private void idFilter(AlertDialog d, View v) {
        NumberPicker startNp = v.findViewById(R.id.numberPicker_dataFilter_Start);
        NumberPicker endNp = v.findViewById(R.id.numberPicker_dataFilter_End);

        // Picker bounds come from the first and last rows the adapter currently shows, so after
        // narrowing to ids 10 to 20 both pickers offer only that span.
        int idStart = mAdapter.getShows().get(0).getId();
        int idEnd = mAdapter.getShows().get(mAdapter.getShows().size() - 1).getId();

        startNp.setMinValue(idStart);
        startNp.setMaxValue(idEnd);
        endNp.setMinValue(idStart);
        endNp.setMaxValue(idEnd);

        Button ok = v.findViewById(R.id.button_Ok);

        ok.setOnClickListener(v1 -> {
            int setStart = startNp.getValue();
            int setEnd = endNp.getValue();
            // The start must be strictly below the end: choosing 5 and 5 shows a toast and leaves
            // the dialog open.
            if (setStart >= setEnd) {
                showToast(this, getString(R.string.filterLabel));
                return;
            }

            mAdapter.idFilter(setStart, setEnd);
            setResetButton(true);
            d.dismiss();
        });
    }

    private void dateFilter(AlertDialog d, View v) {
        TextView title = v.findViewById(R.id.textView_title);
        TextView firstDay = v.findViewById(R.id.textView_FilterFirstTime);
        TextView lastDay = v.findViewById(R.id.textView_FilterLastTime);
        Button ok = v.findViewById(R.id.button_Ok);

        // The dialog opens on the time span of the rows currently shown, and that span is repeated
        // in the title of each date picker.
        String start = mAdapter.getShows().get(0).getTimeData();
        String end = mAdapter.getShows().get(mAdapter.getShows().size() - 1).getTimeData();

        title.setText(getString(R.string.dataFilter_SelectRange) + "\n" + start + "\n~\n" + end);

        firstDay.setText(start);
        lastDay.setText(end);

        firstDay.setOnClickListener((v1) -> {
            TimeDateDialog td = new TimeDateDialog(this);
            // Both current texts go to the picker in RETURN_FIRST mode, and its OK writes the
            // chosen time back into firstDay; the end picker mirrors this with RETURN_LAST.
            td.setDialog(firstDay.getText().toString(), lastDay.getText().toString(),
                    TimeDateDialog.RETURN_FIRST, getString(R.string.dataFilter_SelectRange) + "\n" + start + "\n~\n" + end,
                    getString(R.string.start_time));
            td.OnOKClickListener(firstDay::setText);
        });

        lastDay.setOnClickListener((v2) -> {
            TimeDateDialog td = new TimeDateDialog(this);
            td.setDialog(firstDay.getText().toString(), lastDay.getText().toString(),
                    TimeDateDialog.RETURN_LAST, getString(R.string.dataFilter_SelectRange) + "\n" + start + "\n~\n" + end,
                    getString(R.string.end_time));
            td.OnOKClickListener(lastDay::setText);
        });

        ok.setOnClickListener((v3) -> {
            // The filter receives the two texts as displayed, whether picked or left at their
            // starting values.
            mAdapter.dateTimeFilter(firstDay.getText().toString(), lastDay.getText().toString());
            d.dismiss();
            setResetButton(true);
        });
    }

    private void valueFilter(AlertDialog d, View v) {
        final Spinner sensorSpinner = v.findViewById(R.id.spinner_SensorSelect);
        final NumberPicker meth = v.findViewById(R.id.numberPicker_meth);
        final EditText inputValue = v.findViewById(R.id.editText_InputValue);
        Button ok = v.findViewById(R.id.button_Ok);

        meth.setDisplayedValues(getResources().getStringArray(R.array.meth_Function_time));
        meth.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's text field from taking keyboard input, so
        // only the wheel positions 0 to 2 can be chosen, starting at 1.
        meth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        meth.setMinValue(0);
        meth.setMaxValue(2);
        meth.setValue(1);
        inputValue.setText(String.valueOf(saveValue));

        List<String> keys = new ArrayList<>();
        // Spinner position i lists the sensor for the type character at i, titled with index i + 1
        // as in the chart line chooser, and that position is passed on as the sensor index.
        for (int i = 0; i < scanData.getType().length(); i++) {
            String type = Tools.setTitleText(scanData.getType().charAt(i), this, i + 1);
            keys.add(type);
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, keys);
        sensorSpinner.setAdapter(spinnerAdapter);

        ok.setOnClickListener(v3 -> {
            int sensorSelect = sensorSpinner.getSelectedItemPosition();
            int methSelect = meth.getValue();
            double value;
            try {
                // Text that does not parse, such as an empty field, throws before the filter runs,
                // so the list, saveValue and the dialog stay unchanged and a toast is shown.
                value = Double.parseDouble(inputValue.getText().toString());
                mAdapter.valueFilter(methSelect, sensorSelect, value);
                saveValue = value;
                d.dismiss();
                setResetButton(true);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showToast(this, "輸入錯誤!");
            }
        });
    }

}
