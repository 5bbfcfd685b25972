package com.itextpdf.text;

/**
 * Stand-in for iText's com.itextpdf.text.DocumentException: the error of OpenPDF's calls
 * (com.lowagie.text.DocumentException) as the stand-in classes pass it on.
 */
public class DocumentException extends com.lowagie.text.DocumentException {

	public DocumentException(Exception cause) {
		super(cause);
	}
}
