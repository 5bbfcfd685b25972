package com.mibevik.image;

import android.graphics.Bitmap;

/**
 * Callers take the returned bitmap, which may or may not be the one passed in.
 */
public interface ImageProcessor {

	/**
	 * Processes supplied bitmap.
	 * 
	 * @param bitmap
	 *            Bitmap to process.
	 * @return Processed bitmap.
	 */
	public Bitmap processImage(Bitmap bitmap);
}
