// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPTable, written for this app: a thin layer over
// OpenPDF (com.lowagie.text.pdf). OpenPDF's PdfPTable (width, spacing, addCell) under the iText name.
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {

    public PdfPTable(int numColumns) {
        super(numColumns);
    }
}
