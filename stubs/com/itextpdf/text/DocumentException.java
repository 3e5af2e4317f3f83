// Stand-in for iText 5's com.itextpdf.text.DocumentException, written for this app: a thin layer
// over OpenPDF (com.lowagie.text). OpenPDF's DocumentException, under the iText name that the
// app's code catches.
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {

    public DocumentException(Exception cause) {
        super(cause);
    }
}
