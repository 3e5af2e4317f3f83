// Stand-in for iText 5's com.itextpdf.text.pdf.PdfWriter, written for this app: a thin layer over
// OpenPDF (com.lowagie.text.pdf). getInstance attaches an OpenPDF PdfWriter that writes the document
// to the stream from open() to close().
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public final class PdfWriter {

    private PdfWriter() {
    }

    public static com.lowagie.text.pdf.PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        try {
            return com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
