/*
 * Solid cell border: leaves the dash settings as they are, so CustomBorder strokes plain lines.
 */
package com.example.jetecmonitor.Model.PDF;

import com.itextpdf.text.pdf.PdfContentByte;

/**
 * 用來產生 PDF 表格的「實線」框線
 */
class SolidBorder extends CustomBorder {

    public SolidBorder(int border) {
        super(border);
    }

    @Override
    public void setLineDash(PdfContentByte cb) {
        // 因 SolidBorder 為「實線」，故此方法是空的
    }
}
