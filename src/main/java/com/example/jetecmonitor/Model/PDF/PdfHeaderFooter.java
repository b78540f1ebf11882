/*
 * Page event handler that draws a header and a "page N of total" footer on each page, and records
 * outline entries for tagged chunks. The total is a template placed in every footer but written
 * only when the document closes, so every page shows the final count. onOpenDocument has to create
 * that template before onEndPage uses it, and setRoot has to be called before any tagged chunk is
 * laid out.
 */
package com.example.jetecmonitor.Model.PDF;

import com.example.jetecmonitor.Model.Entity.ScanData;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDestination;
import com.itextpdf.text.pdf.PdfOutline;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 建立PDF Header 內容
 */

public class PdfHeaderFooter extends PdfPageEventHelper {

    /**
     * One entry per tagged chunk, holding the title and a jump action to its page.
     */
    protected List<TOCEntry> toc = new ArrayList<>();
    private PdfOutline root;
    /**
     * A 50×50 template; onCloseDocument writes its text after the last page exists.
     */
    private PdfTemplate total;

    private Font fontDetail = null;

    private int presentFontSize;

    private BaseFont bf = null;

    public Rectangle pageSize;

    private ScanData data;

    public void setRoot(PdfOutline root) {
        this.root = root;
    }

    public PdfHeaderFooter(BaseFont bf, int presentFontSize,Rectangle pageSize,ScanData data){
        this.bf = bf;
        this.presentFontSize = presentFontSize;
        this.pageSize = pageSize;
        this.data = data;
    }

    @Override
    public void onGenericTag(PdfWriter writer, Document document, Rectangle rect, String text) {
        super.onGenericTag(writer, document, rect, text);
        // Points to the top-left of the tagged chunk; under the PDF XYZ destination rules, zoom 0
        // keeps the viewer's current zoom.
        PdfDestination destination = new PdfDestination(PdfDestination.XYZ, rect.getLeft(), rect.getTop(), 0);
        // Passing root as the parent attaches the new entry to the outline, so the object does not
        // need to be kept.
        new PdfOutline(root, destination, text);
        TOCEntry entry = new TOCEntry();
        entry.action = PdfAction.gotoLocalPage(writer.getPageNumber(), destination, writer);
        entry.title = text;
        toc.add(entry);
    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        total = writer.getDirectContent().createTemplate(50, 50);
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {

        try {
            // Created lazily on the first page end and reused for every later page.
            if (null == fontDetail){
                fontDetail = new Font(bf,presentFontSize, Font.NORMAL);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        setHeader(writer,document);

        // Only "page N / of" is written here; the total comes from the template placed right after
        // it.
        String footer = "第 " + writer.getPageNumber() + " 頁/共";
        Phrase str = new Phrase(footer, fontDetail);

        float len = bf.getWidthPoint(footer, presentFontSize);

        PdfContentByte cb = writer.getDirectContent();

        // On A4, rightMargin + right + leftMargin - left equals the 595-point page width. The x
        // value is therefore (595 - len) / 2 + 20, and y is 36 - 20 = 16.
        ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, str, ((document.rightMargin() + document.right() + document.leftMargin()
                - document.left()) - len) / 2.0f + 20, document.bottom() - 20, 0);

        // Placed at 595 / 2 + 20 = 317.5, next to the footer text.
        cb.addTemplate(total, (document.rightMargin() + document.right() + document.leftMargin() - document.left()) / 2.0f + 20, document.bottom() - 20);
    }

    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        total.beginText();
        total.setFontAndSize(bf, presentFontSize);
        // At close, the writer's page number is one past the last written page, hence the minus
        // one.
        String text = " " + (writer.getPageNumber() - 1) + " 頁";
        total.showText(text);
        total.endText();
        total.closePath();
    }

    private class TOCEntry {

        PdfAction action;
        String title;
    }

    /**
     * Writes a two-cell table at fixed coordinates (device name on the left, creation time on the
     * right), then a line below it. The font is loaded again on every page.
     */
    private void setHeader(PdfWriter writer,Document document){
        BaseFont bF_header = null;
        try {
            bF_header = BaseFont.createFont("assets/taipei.ttf", "Identity-H", false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Font font = new Font(bF_header,24, Font.BOLD,new BaseColor(102,50,124));
        Font headFont = new Font(bF_header,12, Font.BOLD,new BaseColor(102,50,124));

        PdfPTable pdfPTable = new PdfPTable(2);
        pdfPTable.setWidthPercentage(100f);

        Phrase origin = new Phrase(0, data.getDeviceName(), font);
        Paragraph paragraph = new Paragraph(origin);
        PdfPCell deviceName = new PdfPCell(paragraph);
        deviceName.setVerticalAlignment(Element.ALIGN_BOTTOM);
        deviceName.setBorder(PdfPCell.NO_BORDER);
        pdfPTable.addCell(deviceName);

        // The time is read on each call, so different pages can show different seconds.
        String time = "Create time: " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        Phrase timePhrase = new Phrase(0, time, headFont);
        PdfPCell timeHeader = new PdfPCell(new Paragraph(timePhrase));
        timeHeader.setVerticalAlignment(Element.ALIGN_BOTTOM);
        timeHeader.setHorizontalAlignment(Element.ALIGN_RIGHT);
        timeHeader.setBorder(PdfPCell.NO_BORDER);
        pdfPTable.addCell(timeHeader);

        pdfPTable.setTotalWidth(523);
        pdfPTable.setLockedWidth(true);
        // With A4 and a 60-point top margin, top() is 782, so the header row is written at 782 +
        // (60 + 30) / 2 = 827.
        pdfPTable.writeSelectedRows(0,-1,document.left(),document.top() + (document.topMargin() + 30f)/2,writer.getDirectContent());

        LineSeparator line = new LineSeparator(2f, 100f, BaseColor.BLACK, Element.ALIGN_CENTER, 10f);

        PdfPTable pdfPTable1 = new PdfPTable(1);
        PdfPCell headerLine = new PdfPCell(new Paragraph(new Phrase(new Chunk(line))));
        headerLine.setBorder(Rectangle.NO_BORDER);
        headerLine.setHorizontalAlignment(Element.ALIGN_CENTER);
        headerLine.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
        pdfPTable1.addCell(headerLine);

        pdfPTable1.setTotalWidth(550);
        // Written at x = 30 - 13.5 = 16.5, so the 550-point line spans almost the whole page, and
        // at y = 782 + 10 = 792.
        pdfPTable1.writeSelectedRows(0,-1,document.left() - 13.5f,document.top() + 10,writer.getDirectContent());
    }
}
