// Stand-in for iText 5's com.itextpdf.text.Document, written for this app: iText is AGPL, so this
// thin layer hands on to OpenPDF (com.lowagie.text, in the pom). The OpenPDF Document, with add()
// reporting failures as this package's DocumentException.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

    @Override
    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            return super.add(element);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
