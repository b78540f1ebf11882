/*
 * Stores one download of three temperature and humidity records in Room, opens NewChartActivity
 * for it, and checks the chart, its tap marker, the line chooser and the PDF and CSV exports.
 * setUp deletes export files left from earlier runs, inserts the row on a worker thread and calls
 * openAs, which sets the shared fields activity and chart and waits until the chart has data.
 * export presses Export and a dialog button, then follows the started share chooser back to the
 * written file, which the PDF and CSV tests read. Asynchronous work is awaited with waitFor, which
 * polls while idling the main looper.
 */
package com.example.jetecmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.jetecmonitor.Controller.NewChartActivity;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.DownloadDatabase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Chart, PDF and CSV of a stored download: 3 records of temperature and humidity.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartExportTest {
    /**
     * Sensor name used in exported file names; setUp deletes files whose names contain it, and
     * export checks the shared file's name contains it.
     */
    private static final String NAME = "ChartTest";
    /**
     * Set by openAs; a test that calls openAs again replaces both the activity and the chart with
     * new ones.
     */
    private NewChartActivity activity;
    private LineChart chart;

    @Before
    public void setUp() throws Exception {
        // Creates the emulated external storage folder in the test's file system before anything
        // is written there.
        new File("/storage/emulated/0").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears export files from earlier runs so the name checks start clean; listFiles returns
        // null when the folder does not exist, hence the null check.
        File[] old = new File(NewChartActivity.absoluteFilePath).listFiles((d, n) -> n.contains(NAME));
        if (old != null) for (File f : old) f.delete();
        // Records: id, 2 values of 5 bytes (raw value, dp 1): 25.3/60.1, 25.4/60.2, 25.5/60.3.
        List<DownloadData.DataInfo> records = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // With i = 0 the format gives id 1 and raw values 253 and 601, read as 25.3 and 60.1;
            // i = 2 gives 25.5 and 60.3.
            records.add(new DownloadData.DataInfo(String.format("08%06X0A%08X01%08X01", i + 1, 253 + i, 601 + i), "TH"));
        }
        // Start time 08:01:00 with interval 60: the exports below expect the records at 08:01,
        // 08:02 and 08:03.
        Download download = new Download("00:11:22:33:44:55", 60, new DownloadData("2024/12/01, 08:01:00", 3, records));
        // Room is used off the main thread, so the insert runs on its own thread, and join makes
        // sure the row exists before the activity loads it.
        Thread insert = new Thread(() -> DownloadDatabase.jsgetInstance(RuntimeEnvironment.getApplication()).getDownloadUao().insertData(download));
        insert.start();
        insert.join();
        openAs(NAME);
    }

    /**
     * Polls at most 500 times, 10 ms apart (about 5 s), idling the main looper each time so UI
     * work posted from background threads runs; the final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Y of the entry at index in data set number set; while both lines are shown, set 0 is
     * temperature and set 1 humidity, as the test asserts.
     */
    private static float y(LineChart c, int set, int index) {
        return c.getData().getDataSets().get(set).getEntryForIndex(index).getY();
    }

    @Test
    public void chartShowsEveryLineMarkerAndChosenLine() {
        // One data set per value; index 2 of the temperature set is the third record, 25.5.
        assertEquals(2, chart.getData().getDataSets().size());
        assertEquals(25.5f, y(chart, 0, 2), 0.001f);
        assertEquals(60.1f, y(chart, 1, 0), 0.001f);

        assertEquals("溫度: 25.3\n濕度: 60.1", tapFirstPoint());
        String time = ((TextView) chart.getMarker().findViewById(R.id.textView_Time)).getText().toString();
        // Date and clock time of record 1 on two lines, taken from the start time 2024/12/01,
        // 08:01:00.
        assertEquals("2024/12/01\n 08:01:00", time);

        // Chooser: mixed chart, temperature, humidity; pick humidity.
        activity.findViewById(R.id.menu_item_chartChoose).performClick();
        // The chooser's options are found by view ids 0, 1 and 2 in the order mixed, temperature,
        // humidity, so id 0 is the mixed chart and id 2 the humidity line.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("綜合圖表", ((TextView) dialog.findViewById(0)).getText().toString());
        dialog.findViewById(2).performClick();
        dialog.findViewById(R.id.button_Ok).performClick();
        // With only humidity chosen a single data set remains, so set 0 now holds humidity and
        // index 2 is 60.3.
        List<LineDataSet> sets = chart.getData().getDataSets();
        assertEquals(1, sets.size());
        assertEquals(60.3f, y(chart, 0, 2), 0.001f);
    }

    /**
     * The de qualifier sets a German locale, where formatting with the default locale writes a
     * decimal comma; the marker must still show 25.3 and 60.1 with points.
     */
    @Test
    @Config(qualifiers = "de")
    public void markerShowsValuesWhereTheLocaleUsesDecimalCommas() {
        assertEquals("溫度: 25.3\n濕度: 60.1", tapFirstPoint());
    }

    /** Taps at the lower left, where the nearest point is record 1's temperature; returns the marker's values. */
    private String tapFirstPoint() {
        // A zero width would mean the chart was never laid out and the tap could not reach any
        // point.
        assertTrue(chart.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // x 0 and y at the chart's height is its lower left corner; DOWN then UP at the same time
        // and place makes a tap, which highlights the nearest entry and fills the marker.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, chart.getHeight(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, chart.getHeight(), 0));
        return ((TextView) chart.getMarker().findViewById(R.id.tvPrice)).getText().toString();
    }

    /** Presses Export, then the given button, and returns the shared file. */
    private File export(int button) throws InterruptedException {
        // The positive button is the PDF and the negative the CSV, as the tests use them; the file
        // is written asynchronously, so waitFor waits until the share chooser has been started.
        activity.findViewById(R.id.menu_item_export).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose EXTRA_STREAM uri path is the exported
        // file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The file must sit directly in the activity's export folder, not in a subfolder.
        assertEquals(NewChartActivity.absoluteFilePath, file.getParent());
        assertTrue(file.getName().contains(NAME));
        return file;
    }

    @Test
    public void pdfExportHasHeaderRecordsAndPageNumbers() throws Exception {
        File file = export(DialogInterface.BUTTON_POSITIVE);
        // Text of page 1 through iText: the header with name and create time, each record's date,
        // time and both values, and the page footer.
        PdfReader reader = new PdfReader(file.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        for (String s : new String[]{NAME, "Create time", "2024/12/01", "08:01:00", "25.3", "60.1",
                "08:02:00", "25.4", "60.2", "08:03:00", "25.5", "60.3", "第 1 頁/共", " 1 頁"}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
    }

    @Test
    public void csvExportHasOneLinePerRecord() throws Exception {
        File file = export(DialogInterface.BUTTON_NEGATIVE);
        // One line per record, date, time, temperature and humidity separated by commas, each line
        // ending in a newline, read as UTF-8.
        assertEquals("2024/12/01,08:01:00,25.3,60.1\n2024/12/01,08:02:00,25.4,60.2\n2024/12/01,08:03:00,25.5,60.3\n",
                new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    /** Opens the chart of the stored records, for a sensor of the given name. */
    private void openAs(String name) throws InterruptedException {
        // Uses the address of the row inserted in setUp; only the name differs between calls.
        ScanData scanData = new ScanData(name, "-50", "", "00:11:22:33:44:55", 80, "TH", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChartActivity.class)
                .putExtra(NewChartActivity.INTENT_SensorInfo, scanData);
        // setup() runs the activity through create, start and resume; the chart is filled later,
        // so the method waits until it has data.
        activity = Robolectric.buildActivity(NewChartActivity.class, intent).setup().get();
        chart = activity.findViewById(R.id.dataChart);
        waitFor(() -> chart.getData() != null);
    }

    @Test
    public void exportOfSensorNamedWithSlashSharesItsFiles() throws Exception {
        // A name containing a slash; both exports must still put their file directly in the export
        // folder, as export asserts, and both must start a share.
        openAs(NAME + " 1/2");
        export(DialogInterface.BUTTON_POSITIVE);
        export(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void exportThatCannotWriteItsFileSaysSoAndSharesNothing() throws Exception {
        openAs("NoWrite");
        // Rebuilds the PDF name the activity is expected to use: today's date as yy.MM.dd in
        // brackets, the sensor name, the fileName string and .pdf.
        String day = new SimpleDateFormat("yy.MM.dd", Locale.getDefault()).format(System.currentTimeMillis());
        // A folder where the PDF should go: the file cannot be created.
        File block = new File(NewChartActivity.absoluteFilePath, "[" + day + "]NoWrite" + activity.getString(R.string.fileName) + ".pdf");
        // mkdirs must succeed, or nothing would block the PDF and the test would prove nothing.
        assertTrue(block.mkdirs());
        try {
            ShadowToast.reset();
            activity.findViewById(R.id.menu_item_export).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the failed write the exportFail toast must appear and no share activity may be
            // started.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.exportFail), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Removes the blocking folder even if an assert failed, so later runs can write their
            // PDF.
            block.delete();
        }
    }
}
