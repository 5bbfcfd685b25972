package com.itextpdf.text;

import com.lowagie.text.Element;

/**
 * Stand-in for iText's com.itextpdf.text.Document: OpenPDF's Document (com.lowagie.text), which
 * does the work; an element it cannot add comes out as this package's DocumentException.
 */
public class Document extends com.lowagie.text.Document {

	@Override
	public boolean add(Element element) throws DocumentException {
		try {
			return super.add(element);
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}
}
