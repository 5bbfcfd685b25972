package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

/** Stand-in for iText's com.itextpdf.text.Font: OpenPDF's Font on the font the BaseFont holds. */
public class Font extends com.lowagie.text.Font {

	public Font(BaseFont base, float size, int style) {
		super(base.font, size, style);
	}
}
