package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

/** Stand-in for iText's com.itextpdf.text.pdf.BaseFont: holds the font OpenPDF loads from a file. */
public class BaseFont {
	/** OpenPDF's font, for com.itextpdf.text.Font. */
	public final com.lowagie.text.pdf.BaseFont font;

	private BaseFont(com.lowagie.text.pdf.BaseFont font) {
		this.font = font;
	}

	/** The font in the file name, in the encoding given (such as "Identity-H"), embedded or not. */
	public static BaseFont createFont(String name, String encoding, boolean embedded)
			throws DocumentException, IOException {
		try {
			return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}
}
