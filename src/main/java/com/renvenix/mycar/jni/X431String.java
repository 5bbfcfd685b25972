/*
 * A mutable String holder whose public mValue lets callers change it in place.
 */
package com.renvenix.mycar.jni;

public class X431String {
	public String mValue;
	public X431String() {
	};
	public X431String(String s) {
		mValue = s;
	};
}
