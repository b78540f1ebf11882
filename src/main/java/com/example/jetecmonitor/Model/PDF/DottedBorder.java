/*
 * Dotted cell border: with round caps, zero-length dashes every 4 units show as dots.
 */
package com.example.jetecmonitor.Model.PDF;

import com.itextpdf.text.pdf.PdfContentByte;

/**
 * 用來產生 PDF 表格的「虛線」框線
 */
public class DottedBorder extends CustomBorder {

    public DottedBorder(int border) {
        super(border);
    }

    @Override
    public void setLineDash(PdfContentByte cb) {
        cb.setLineCap(PdfContentByte.LINE_CAP_ROUND);
        // Arguments are units on, units off and phase.
        cb.setLineDash(0, 4, 2);
    }
}
