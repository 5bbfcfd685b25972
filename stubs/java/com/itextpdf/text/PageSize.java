package com.itextpdf.text;

import com.lowagie.text.Rectangle;

/** Stand-in for iText's com.itextpdf.text.PageSize: OpenPDF's page sizes. */
public class PageSize {
	public static final Rectangle A4 = com.lowagie.text.PageSize.A4;
}
