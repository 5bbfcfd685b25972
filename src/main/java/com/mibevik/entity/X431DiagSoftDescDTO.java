/*
 * Adds an Integer overload of setLanId that stores the number's text through DiagSoftDesc's String
 * setter.
 */
package com.mibevik.entity;

/**
 * A diagnostic software's description as the share service sends it: DiagSoftDesc with the
 * language id given as a number.
 */
public class X431DiagSoftDescDTO extends DiagSoftDesc {
	private static final long serialVersionUID = 1L;

	public void setLanId(Integer lanId) {
		// String.valueOf turns a null Integer into the text "null", and that text is what gets
		// stored.
		setLanId(String.valueOf(lanId));
	}
}
