// Stand-in for iText 5's com.itextpdf.text.Font, written for this app: a thin layer over OpenPDF
// (com.lowagie.text). An OpenPDF Font built from iText's FontFamily; BOLD etc. are OpenPDF's styles.
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {

    public enum FontFamily {
        HELVETICA(com.lowagie.text.Font.HELVETICA);

        final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font(FontFamily family) {
        super(family.family);
    }

    public Font(FontFamily family, float size) {
        super(family.family, size);
    }

    public Font(FontFamily family, float size, int style) {
        super(family.family, size, style);
    }
}
