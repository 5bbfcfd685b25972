package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

/** Stand-in for iText's com.itextpdf.text.pdf.PdfWriter: OpenPDF's writer of a document to a stream. */
public class PdfWriter {

	public static com.lowagie.text.pdf.PdfWriter getInstance(Document document, OutputStream out)
			throws DocumentException {
		try {
			return com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}
}
