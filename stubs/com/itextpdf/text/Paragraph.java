// Stand-in for iText 5's com.itextpdf.text.Paragraph, written for this app: a thin layer over
// OpenPDF (com.lowagie.text). OpenPDF's Paragraph (setAlignment etc.) under the iText name.
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {

    public Paragraph(String text) {
        super(text);
    }

    public Paragraph(String text, Font font) {
        super(text, font);
    }
}
