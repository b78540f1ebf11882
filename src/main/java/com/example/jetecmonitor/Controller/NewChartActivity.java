/*
 * Shows a stored download record as a line chart and lets the user choose which sensor line to
 * draw, export the data as PDF or CSV, or open it as a list. onCreate reads the ScanData passed in
 * the intent and loads the matching download record on a worker thread. Only after that does it
 * run init on the UI thread, which builds the time labels, wires the menu buttons and draws
 * through setChart from ChartBaseActivity. The fields scanData, downloadData, arrayXLabel, chart
 * and lineChoose are shared with that base class, so init must finish before any export or line
 * choice reads them.
 */
package com.example.jetecmonitor.Controller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.jetecmonitor.Model.Activity.ChartBaseActivity;
import com.example.jetecmonitor.Model.CSV.CSVMaker;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.PDF.PDFMaker;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.DownloadDatabase;
import com.example.jetecmonitor.Model.StaticFunction.Tools;
import com.example.jetecmonitor.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NewChartActivity extends ChartBaseActivity {
    public static final String TAG = NewChartActivity.class.getSimpleName() + "My";
    private FloatingActionMenu floatMenu;
    /**
     * Export directory: the export action creates it before starting either maker, and pdfOutput
     * and csvOutput both resolve file names against it.
     */
    public static final String absoluteFilePath = "/storage/emulated/0/JetecMonitor";
    /**
     * Intent extra key for the serialized ScanData; RecordDataShow reads the same key, so both
     * screens depend on it.
     */
    public static final String INTENT_SensorInfo = "DATA_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        getWindow().setStatusBarColor(getResources().getColor(R.color.gray));
        scanData = (ScanData) getIntent().getSerializableExtra(INTENT_SensorInfo);

        floatMenu = findViewById(R.id.fab);

        // The query runs off the UI thread and get(0) takes the first record for this address;
        // init is posted only after downloadData is set, since init and setChart read it.
        new Thread(() -> {
            downloadData = DownloadDatabase.jsgetInstance(this).getDownloadUao().searchByType(scanData.getAddress()).get(0);
            runOnUiThread(this::init);
        }).start();
    }

    /**
     * chart 初始化
     */

    private void init() {
        Button btBack = findViewById(R.id.button_CA_turnBack);
        btBack.setOnClickListener((v) -> finish());

        FloatingActionButton fabChooser = findViewById(R.id.menu_item_chartChoose);
        FloatingActionButton fabExport = findViewById(R.id.menu_item_export);
        FloatingActionButton fabList = findViewById(R.id.menu_item_list);

        fabChooser.setOnClickListener(this);
        fabExport.setOnClickListener(this);
        fabList.setOnClickListener(this);

        // One time label per recorded point, built from the record's start time, its interval and
        // its point count; the same labels are handed to the PDF and CSV makers.
        arrayXLabel = Tools.makeTimeArray(
                downloadData.getData().getStartTime(),
                downloadData.getInter(),
                downloadData.getData().getCount());

        chart = findViewById(R.id.dataChart);
        setChart();
        // With this listener, a tap on a data point closes an open menu through onValueSelected.
        chart.setOnChartValueSelectedListener(this);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (floatMenu.isOpened()) floatMenu.close(true);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open menu first, so a second press is needed to leave; returning true
        // stops the default back handling in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (floatMenu.isOpened()) floatMenu.close(true);
            else finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action codes are never negative, so this test passes for every touch that reaches the
        // activity, and any such touch closes the menu.
        if (event.getAction() >= 0) {
            if (floatMenu.isOpened()) floatMenu.close(true);
        }
        return super.onTouchEvent(event);
    }

    //點選事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        View dialogView;
        switch (id) {
            case R.id.menu_item_chartChoose: //折線選擇
                dialogView = getLayoutInflater().inflate(R.layout.activity_chart_choosedialog, null);
                // setBaseDialog from the base class wraps the inflated view in a dialog, which
                // setLineChooser then fills with one option per line.
                setLineChooser(dialogView, setBaseDialog(dialogView));
                break;
            case R.id.menu_item_export: //匯出
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // requestPermissions only starts the system prompt; the steps below run at
                    // once without waiting for its result.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                }
                File dir = new File(absoluteFilePath);
                dir.mkdir();
                new AlertDialog.Builder(this)
                        .setTitle(R.string.Notify)
                        .setMessage(R.string.PDFCSVExportNotic)
                        .setPositiveButton("PDF", (dialog, which) -> {
                            // An empty record produces no file and no message; the dialog simply
                            // closes.
                            if (downloadData.getData().getDataInfo().size() == 0) return;
                            // PDFMaker works on downloadData and reports back through pdfOutput
                            // with the saved file name.
                            new PDFMaker(scanData, arrayXLabel, this,
                                    this::pdfOutput).execute(downloadData);
                        })
                        .setNegativeButton("CSV", (dialog, which) -> {
                            if (downloadData.getData().getDataInfo().size() == 0) return;
                            // CSVMaker hands back a file name and the full CSV text; an
                            // IOException from csvOutput becomes a toast instead of ending the
                            // activity.
                            new CSVMaker(scanData, arrayXLabel, this, (fileName, text) -> {
                                try {
                                    csvOutput(fileName, text);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, R.string.exportFail, Toast.LENGTH_LONG).show();
                                }
                            }).execute(downloadData);
                        })
                        .setNeutralButton(R.string.cencel, null)
                        .show();
                break;
            case R.id.menu_item_list: //清單
                Intent intent = new Intent(NewChartActivity.this, RecordDataShow.class);
                // RecordDataShow receives only the ScanData and loads the record again itself by
                // address.
                intent.putExtra(INTENT_SensorInfo, scanData);
                startActivity(intent);
                break;
        }
        // Runs after every branch, so the menu is closed behind the dialog or the new screen.
        floatMenu.close(true);
    }

    /**
     * 匯出 csv
     */
    private void csvOutput(String fileName, String text) throws IOException {
        //解決 android N 以上系統 FileUriExposedException
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // An empty VmPolicy is installed, so no VM checks are active when the file URI is shared
        // below.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // The same text is written twice: into the app's private files under fileName, replacing
        // any earlier file of that name, and into the export directory, which is the copy that
        // gets shared.
        FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
        fos.write(text.getBytes());
        fos.close();

        File file = new File(absoluteFilePath + "/", fileName);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();

        Uri path = Uri.fromFile(file);
        Toast.makeText(this, getString(R.string.csvSuccess) + file, Toast.LENGTH_LONG).show();

        // The share sheet receives a file URI with the CSV MIME type and the file name as subject.
        Intent fileIntent = new Intent(Intent.ACTION_SEND);
        fileIntent.setType("text/csv");
        fileIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileIntent.putExtra(Intent.EXTRA_STREAM, path);
        startActivity(Intent.createChooser(fileIntent, "Send Mail"));
    }

    /**
     * 匯出 pdf
     */
    private void pdfOutput(String path) {
        // A null path means the PDF could not be written; there is nothing to share.
        if (path == null) {
            Toast.makeText(this, R.string.exportFail, Toast.LENGTH_LONG).show();
            return;
        }
        //解決 android N 以上系統 FileUriExposedException
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // path is a file name relative to the export directory, so it is joined to
        // absoluteFilePath in the same way csvOutput does.
        Uri fileUri = Uri.fromFile(new File(absoluteFilePath + "/", path));

        Intent fileIntent = new Intent(Intent.ACTION_SEND);
        fileIntent.setType("application/pdf");
        fileIntent.putExtra(Intent.EXTRA_SUBJECT, "我的資料");
        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(fileIntent, "Send Mail"));
    }

    private void setLineChooser(View v, AlertDialog d) {
        final Button cancel = v.findViewById(R.id.button_Cancel);
        final Button ok = v.findViewById(R.id.button_Ok);
        LinearLayout ll = v.findViewById(R.id.linearLayout_chartChoose);

        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        // One extra button for the mixed chart: a type string of length 2 gives ids 0, 1 and 2,
        // with 0 for the mixed chart and id i for the character at i - 1.
        int typeSize = scanData.getType().length() + 1;
        for (int i = 0; i < typeSize; i++) {
            String txt = null;
            if (i == 0) {
                txt = getString(R.string.MixChart);
            } else {
                char c = scanData.getType().charAt(i - 1);
                txt = Tools.setTitleText(c, this, i);
            }

            RadioButton rb = new RadioButton(this);
            // The button id is the line index later read into lineChoose, so ids must match loop
            // positions.
            rb.setId(i);
            rb.setText(txt);
            radioGroup.addView(rb, new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        }
        ll.addView(radioGroup);
        ok.setOnClickListener(v1 -> {
            // If nothing is checked, getCheckedRadioButtonId returns -1 and that value goes to
            // lineChoose before setChart redraws.
            lineChoose = radioGroup.getCheckedRadioButtonId();
            setChart();
            d.dismiss();
        });
        cancel.setOnClickListener(v1 -> d.dismiss());
    }
}
