/*
 * Builds CSV text from a downloaded record set on a background thread and shows a horizontal
 * progress dialog until the text is ready. Only the first Download passed to execute is read. Each
 * row starts with the label at the same index in arrayList, with its spaces removed, followed by
 * that row's values joined by commas. arrayList must therefore hold at least one label per data
 * row. The file name and the text go to OnFinish on the UI thread, and nothing is written to
 * storage here.
 */
package com.example.jetecmonitor.Model.CSV;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.example.jetecmonitor.Controller.NewChartActivity;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CSVMaker extends AsyncTask<Download, Integer, String[]> {
    public static final String TAG = NewChartActivity.TAG;
    private ScanData scanData;
    private ArrayList<String> arrayList;
    private Activity activity;
    private OnFinish onFinish;
    ProgressDialog progressDialog;

    public CSVMaker(ScanData scanData, ArrayList<String> arrayList, Activity context, OnFinish onFinish) {
        this.scanData = scanData;
        this.arrayList = arrayList;
        this.activity = context;
        this.onFinish = onFinish;
        // The dialog is built here and shown in onPreExecute. Its max of 100 matches the percent
        // published from doInBackground. Because it is not cancelable, the user can't close it
        // while rows are still being built.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle(R.string.Running);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected String[] doInBackground(Download... data) {
        // Any Download arguments after the first are ignored.
        List<DownloadData.DataInfo> dataInfo = data[0].getData().getDataInfo();
        // File name is "[yy.MM.dd]" plus device name plus a localized suffix plus ".csv". The date
        // uses the device locale. A "/" in the name would make a path, so it becomes "_".
        String fileName = "[" + new SimpleDateFormat("yy.MM.dd", Locale.getDefault()).format(System.currentTimeMillis()) + "]" + scanData.getDeviceName().replace("/", "_") + activity.getString(R.string.fileName) + ".csv";
        StringBuffer buffer = new StringBuffer();
        for (int x = 0; x < dataInfo.size(); x++) {
            // Every space in the label is dropped, so "a b" becomes "ab". The comma that follows
            // separates the label from the row's first value.
            buffer.append(arrayList.get(x).replace(" ", ""));
            buffer.append(",");
            for (int z = 0; z < dataInfo.get(x).getValueArray().size(); z++) {
                buffer.append(dataInfo.get(x).getValueArray().get(z));
                if (z != dataInfo.get(x).getValueArray().size() - 1) //最後一個值因為是換下一行所以不需要(,)
                    buffer.append(",");
            }
            // Percent is the row index over getCount, rounded. For example, x = 49 with a count of
            // 200 gives 24.5, which rounds to 25. The last of 200 rows reports 99.5, which rounds
            // to 100.
            int pro = Math.round(x / (float) data[0].getData().getCount() * 100);
            publishProgress(pro);
            // Every row, the last one included, ends in "\n", so the finished text ends with a
            // line break.
            buffer.append("\n");
        }
        return new String[]{fileName, buffer.toString()};
    }

    @Override
    protected void onPostExecute(String[] data) {
        super.onPostExecute(data);
        // The callback runs on the UI thread before the dialog is dismissed.
        onFinish.finish(data[0], data[1]);
        progressDialog.dismiss();
    }

    public interface OnFinish {
        void finish(String fileName, String data);
    }
}
