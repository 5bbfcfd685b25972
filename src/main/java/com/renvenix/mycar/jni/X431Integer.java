/*
 * A mutable int holder whose public mValue lets callers change it in place.
 */
package com.renvenix.mycar.jni;

public class X431Integer {
	public int mValue;
	public X431Integer() {
	};
	public X431Integer(int i) {
		mValue = i;
	};

}
