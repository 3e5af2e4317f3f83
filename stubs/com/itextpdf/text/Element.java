// Stand-in for iText 5's com.itextpdf.text.Element, written for this app: a thin layer over OpenPDF
// (com.lowagie.text). OpenPDF's Element constants (ALIGN_CENTER ...) under the iText name.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
