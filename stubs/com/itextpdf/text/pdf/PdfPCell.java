// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPCell, written for this app: a thin layer over
// OpenPDF (com.lowagie.text.pdf). OpenPDF's PdfPCell (padding, colspan, alignment) holding a Phrase
// or Paragraph.
package com.itextpdf.text.pdf;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
