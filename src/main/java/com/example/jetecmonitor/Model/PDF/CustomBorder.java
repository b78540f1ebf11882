/*
 * Draws only the chosen sides of a table cell as lines when iText lays the cell out, leaving the
 * dash style to subclasses. PDFMaker picks the sides per cell through SolidBorder, so a block of
 * rows gets an outer frame instead of a full grid.
 */
package com.example.jetecmonitor.Model.PDF;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

/**
 * 用來定義 PDF 表格框線
 */

public abstract class CustomBorder implements PdfPCellEvent {
    /**
     * Bit mask built from the Rectangle.TOP, BOTTOM, LEFT and RIGHT flags; each set flag becomes
     * one segment, and 0 draws nothing.
     */
    private int border = 0;

    public CustomBorder(int border) {
        this.border = border;
    }

    public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
        // The line canvas is painted after the background canvas, so these lines stay visible over
        // the light gray label cells.
        PdfContentByte cb = canvases[PdfPTable.LINECANVAS];
        // Saving and restoring the state keeps a subclass's dash pattern and line cap from
        // spilling onto later drawing on the same canvas.
        cb.saveState();
        setLineDash(cb);

        // Each flag is tested on its own, so TOP | LEFT adds two segments, and all of them are
        // stroked together by the single stroke call below.
        if ((border & Rectangle.TOP) == Rectangle.TOP) {
            cb.moveTo(position.getRight(), position.getTop());
            cb.lineTo(position.getLeft(), position.getTop());
        }

        if ((border & Rectangle.BOTTOM) == Rectangle.BOTTOM) {
            cb.moveTo(position.getRight(), position.getBottom());
            cb.lineTo(position.getLeft(), position.getBottom());
        }

        if ((border & Rectangle.RIGHT) == Rectangle.RIGHT) {
            cb.moveTo(position.getRight(), position.getTop());
            cb.lineTo(position.getRight(), position.getBottom());
        }

        if ((border & Rectangle.LEFT) == Rectangle.LEFT) {
            cb.moveTo(position.getLeft(), position.getTop());
            cb.lineTo(position.getLeft(), position.getBottom());
        }

        cb.stroke();
        cb.restoreState();
    }

    /**
     * Called after saveState and before any segment is added, so the style applies to every side
     * drawn for this cell.
     */
    public abstract void setLineDash(PdfContentByte cb);
}
