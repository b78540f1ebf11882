/*
 * Builds a PDF report of downloaded records in the background while a progress dialog runs. Each
 * record becomes a one-row table in a ColumnText, and the last table gets blank rows so the final
 * page is filled. The content then flows into two or three columns per page, with PdfHeaderFooter
 * drawing the header and footer on every page. The file name, or null after an error, goes to
 * OnPDFFinish on the UI thread. Progress runs from 0 to 70 while building tables, from 70 toward
 * 90 while padding, then from 90 while paging, and ends at 100.
 */
package com.example.jetecmonitor.Model.PDF;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.example.jetecmonitor.Controller.NewChartActivity;
import com.example.jetecmonitor.Model.Entity.DownloadData;
import com.example.jetecmonitor.Model.Entity.ScanData;
import com.example.jetecmonitor.Model.Room_SQL.RoomDataBase2Download.Download;
import com.example.jetecmonitor.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用來產生 PDF 檔案
 */

public class PDFMaker extends AsyncTask<Download,Integer,String> {
    public static final String TAG = NewChartActivity.TAG;

    public interface OnPDFFinish{
        /** fileName is null when the PDF could not be written. */
        void onFinish(String fileName);
    }
    private OnPDFFinish onFinish;

    private ScanData scanData;
    /**
     * Date-time strings in the form "date, time", at the same index as the records they label.
     */
    private ArrayList<String> arrayList;
    private Activity activity;
    ProgressDialog progressDialog;

    public PDFMaker(ScanData scanData, ArrayList<String> arrayList, Activity activity,OnPDFFinish onFinish) {
        this.scanData = scanData;
        this.arrayList = arrayList;
        this.activity = activity;
        this.onFinish = onFinish;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle(R.string.Running);
        progressDialog.setCancelable(false);
    }

    /**
     * Three column rectangles on an A4 page between y 60 and 765, used when a record has at most 3
     * types.
     */
    final private static Rectangle[] COLUMNS_Row1_3 = {
            new Rectangle(36f, 60f, 216f, 765f),
            new Rectangle(216f, 60f, 392f, 765f),
            new Rectangle(392f, 60f, 556f, 765f),
    };

    /**
     * Two wider column rectangles for the 7-column tables used when a record has more than 3
     * types.
     */
    final private static Rectangle[] COLUMNS_Row4_6 = {
            new Rectangle(18f, 60f, 298f, 765f),
            new Rectangle(298f, 60f, 578f, 765f),
    };

    /**
     * Rows per framed block: record 1 opens a block and record 39 closes it, then 40 opens the
     * next. The padding also fills up to a multiple of this block size.
     */
    final private static int rowChange = 39;

    @Override
    protected String doInBackground(Download... downloads) {
        // Only the first Download is read. Its record list must not be empty, because the type
        // count below comes from get(0).
        List<DownloadData.DataInfo> dataInfos = downloads[0].getData().getDataInfo();
        String fileName;
        // A "/" in the device name would make a path, so it becomes "_".
        fileName ="[" + new SimpleDateFormat("yy.MM.dd", Locale.getDefault()).format(System.currentTimeMillis()) + "]" + scanData.getDeviceName().replace("/", "_") + activity.getString(R.string.fileName) +".pdf";
        // If the folder does not exist, FileOutputStream throws an IOException, and the callback
        // then receives null.
        String filePath = "/storage/emulated/0/JetecMonitor/" + fileName;
        Document document = new Document(PageSize.A4, 30, 20, 60, 36); //top 保留給header
        PdfWriter pdfWriter;
        FileOutputStream out = null;
        // The type count of the first record decides the layout for every record.
        int type = dataInfos.get(0).getTypeArray().size();// 獲取 type 數量

        try {
            out = new FileOutputStream(filePath);
            pdfWriter = PdfWriter.getInstance(document, out);
            BaseFont word = BaseFont.createFont("assets/taipei.ttf","Identity-H",false);
            PdfHeaderFooter event = new PdfHeaderFooter(word, 13, PageSize.A4,scanData);
            pdfWriter.setPageEvent(event);
            // The outline root has to be set before any tagged chunk is laid out, because
            // onGenericTag attaches its entries to it.
            event.setRoot(pdfWriter.getRootOutline());
            document.open();
            // Nothing is placed on a page here; the content only collects until pageChanger calls
            // go().
            ColumnText columnText = new ColumnText(pdfWriter.getDirectContent());// 分成兩欄或三欄文字表格 若直行值是0 表格即往下延展
            // One label column plus 6 or 3 value columns.
            int column = type > 3 ? 7 : 4;// 欄數

            PdfPTable pdfPTable = new PdfPTable(column);
            pdfPTable.setHorizontalAlignment(Element.ALIGN_CENTER);
            int i = 0;
            // Each record gets its own table (start and end are both i + 1), preceded by a chunk
            // tagged for PdfHeaderFooter.onGenericTag.
            for(i=0; i<= dataInfos.size()-1; i++){
                String group = String.format("", i + 1, i + 1);// group 命名用來分群
                Chunk chunk = new Chunk(group);
                chunk.setGenericTag(group);
                columnText.addElement(chunk);
                pdfPTable = createTable(column, i + 1, i + 1, dataInfos);
                columnText.addElement(pdfPTable);
                // The share is taken against getCount(); for example, record 20 of 100 reports 14.
                publishProgress(Math.round((float)(i + 1) / downloads[0].getData().getCount() * 70));
            }
            // After the loop, i equals the record count, and the blank rows go into the last
            // record's table.
            correctBlank(word, column, i,pdfPTable);
            pageChanger(type, document, columnText);
            document.newPage();
            publishProgress(100);
            document.close();
        } catch (DocumentException e) {
            e.printStackTrace();
            Log.d(TAG, "DocumentException: " + e);
            fileName = null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "IOException: " + e);
            fileName = null;
        } finally {
            // On an error the document stays open, so its file is closed here.
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        return fileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setTitle(R.string.Running);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // Runs on the UI thread after the dialog is dismissed; s is null when an exception was
        // caught.
        onFinish.onFinish(s);
    }

    /** 建立表格 TABLE
     * @param column 欄數
     * @param start 起始數值
     * @param end 結束數值
     * @param list 每次產生pdf表格需要的資料
     * @return
     */
    private PdfPTable createTable(int column, int start, int end, List<DownloadData.DataInfo> list) {
        BaseFont base = null;
        try {
            base = BaseFont.createFont("assets/taipei.ttf", "Identity-H",false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Font font = new Font(base,7);
        PdfPTable pdfPTable = new PdfPTable(column);
        pdfPTable.setWidthPercentage(100f);
        pdfPTable.setHorizontalAlignment(Element.ALIGN_RIGHT);
        PdfPCell cell;

        DownloadData.DataInfo dataInfo;

        for (int j = start; j <= end; j++) {
            int now = j - 1;// 因為arraylist的index值是比數值小1(由0開始) 所以now用來得到arraylist的值
            dataInfo = list.get(now);
            // An entry without ", " leaves date with a single element, and reading date[1] then
            // throws.
            String[] date = arrayList.get(now).split(", ");
            String f_date =  date[0];
            String s_date = date[1];
            // The first record of each block shows date and time; the others show time and their
            // 1-based number. For example, j = 1 and j = 40 get a date, while j = 2 shows its time
            // and "2".
            if(now % rowChange == 0){
                cell = new PdfPCell(new Paragraph(f_date + "\n" + s_date, font));
            }else{
                cell = new PdfPCell(new Paragraph(s_date + "\n " + j, font));
            }
            setSolidBorder(rowChange,j,cell,1);
            cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            pdfPTable.addCell(cell);
            for (int k = 0; k < column - 1; k++){
                if(k < dataInfo.getValueArray().size()){
                    cell = new PdfPCell(new Phrase(dataInfo.getValueArray().get(k), font));
                }else {
                    cell = new PdfPCell(new Phrase("", font));
                }
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                setSolidBorder(rowChange,j,cell,2);
                // The last value cell also gets the right-hand border of the block.
                if(k == column - 2){
                    setSolidBorder(rowChange,j,cell,0);
                }
                pdfPTable.addCell(cell);
            }

        }
        return pdfPTable;
    }

    /**
     * 補空格的問題：依照數量自動產生空格 Correct the blank problem
     * @param column
     * @param value
     */
    private void correctBlank(BaseFont word, int column, int value,PdfPTable pdfPTable) {
        int saveCount = column == 7 ? 2 : 3;
        if(value % (saveCount * rowChange) > 0){
            int blankRow = (value / (saveCount * rowChange) + 1) * rowChange * saveCount - value;
            for (int i = 0; i<blankRow; i++){
                float blankCount = i;
                float blankBar = (blankCount/blankRow) *20;
                // Reports progress from 70 up to just under 90, in proportion to the blank rows
                // added so far.
                publishProgress(Math.round(blankBar) + 70);
                Font font = new Font(word,7);
                PdfPCell cell;
                cell = new PdfPCell(new Paragraph(" \n ", font));
                cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                // Blank rows keep numbering after the last record, so the block borders still land
                // at 39, 78 and so on.
                setSolidBorder(rowChange,value + i + 1,cell,1);
                pdfPTable.addCell(cell);
                for (int j = 0; j < column - 1; j++) {
                    if (j== column - 2) {
                        cell = new PdfPCell(new Paragraph(" ", font));
                        setSolidBorder(rowChange,value + i + 1,cell,0);
                        pdfPTable.addCell(cell);
                    }else{
                        cell = new PdfPCell(new Paragraph(" ", font));
                        setSolidBorder(rowChange,value + i + 1,cell,2);
                        pdfPTable.addCell(cell);
                    }
                }
            }
        }

    }

    /** 分頁數並換頁面
     * @param type
     * @param document
     * @param columnText
     * @throws DocumentException
     */
    private void pageChanger(int type, Document document, ColumnText columnText) throws DocumentException {
        int page = 0;
        int pageNum = 0;
        do {
            if(page == 3 && type <= 3){
                document.newPage();
                page = 0;
            }else if(page == 2 && type > 3){
                document.newPage();
                page = 0;
            }
            if(type <= 3){
                columnText.setSimpleColumn(COLUMNS_Row1_3[page++]);
            }else {
                columnText.setSimpleColumn(COLUMNS_Row4_6[page++]);
            }
            pageNum++;
            // For example, with type 3 the third column reports round(3/3 * 5) + 90 = 95.
            float num = (float)pageNum/type * 5;
            publishProgress(Math.round(num) + 90);
        } while (ColumnText.hasMoreText(columnText.go()));
    }

    /** 邊線處理 padding border
     * @param rowChange 行數變更時出現邊線
     * @param i 當前數值
     * @param cell 此表格儲存格
     * @param Dir 儲存格種類 1:標籤欄(左線) 2:中間欄(上下線) 0:最右欄(右線)
     */
    private void setSolidBorder(int rowChange,int i,PdfPCell cell,int Dir){
        if(Dir ==1){
            if((i-1) % rowChange == 0) {
                cell.setCellEvent(new SolidBorder(Rectangle.TOP | Rectangle.LEFT));
            } else if (i % rowChange == 0) {
                cell.setCellEvent(new SolidBorder(Rectangle.BOTTOM | Rectangle.LEFT));
            } else {
                cell.setCellEvent(new SolidBorder(Rectangle.LEFT));
            }
        }else if(Dir == 2){
            if((i-1) % rowChange == 0) {
                cell.setCellEvent(new SolidBorder(Rectangle.TOP));
            } else if (i % rowChange == 0) {
                cell.setCellEvent(new SolidBorder(Rectangle.BOTTOM));
            }
        }else{
            if((i-1) % rowChange == 0) {
                cell.setCellEvent(new SolidBorder(Rectangle.TOP | Rectangle.RIGHT));
            } else if (i % rowChange == 0) {
                cell.setCellEvent(new SolidBorder(Rectangle.BOTTOM | Rectangle.RIGHT));
            } else {
                cell.setCellEvent(new SolidBorder(Rectangle.RIGHT));
            }
        }
        // Removes iText's own cell border, so the only lines drawn are the ones from the cell
        // event.
        cell.setBorder(Rectangle.NO_BORDER);
    }
}
