package com.itextpdf.text;

/** Stand-in for iText's com.itextpdf.text.Paragraph: OpenPDF's Paragraph. */
public class Paragraph extends com.lowagie.text.Paragraph {

	public Paragraph(String text, Font font) {
		super(text, font);
	}
}
