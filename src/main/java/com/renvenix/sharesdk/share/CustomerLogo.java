/*
 * One custom entry: a text label, a logo bitmap and a click listener.
 */
package com.renvenix.sharesdk.share;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
