/*
 * Shrinks images for sharing: decodeBitmap loads a file downsampled toward a target size, then
 * compressBitmap re-encodes it as JPEG at falling quality until it fits a kilobyte limit.
 */
package com.renvenix.sharesdk.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * <p>
 * Title: BitmapTool.java
 * </p>
 * <p>
 * Description: 微信分享图片时缩放裁剪图片为微信能正常发送的大小
 * </p>
 * 
 */
public class BitmapTool {

	/**
	 * 读取图片，作合理缩放裁剪
	 * 
	 * @param inputPath
	 *            是待缩放裁剪图片的文件路径
	 * 
	 */
	public static Bitmap decodeBitmap(final String inputPath, int x, int y) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(inputPath, options);

		// Calculate inSampleSize
		int inSampleSize = 1;
		if (options.outWidth > options.outHeight) {
			// The longer side picks the divisor, so 1920x1080 with x=480 gives 4; x and y must be
			// non-zero.
			inSampleSize = options.outWidth / x;
		} else {
			inSampleSize = options.outHeight / y;
		}
		if (inSampleSize < 1) {
			inSampleSize = 1;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(inputPath, options);
		return bitmap;
	}

	/**
	 * 将截取后的bitmap压缩为规定图片大小
	 * 
	 * @param bitmap
	 *            待压缩的图片
	 * @param k
	 *            规定图片大小（KB）
	 */
	public static byte[] compressBitmap(final Bitmap bitmap, int k) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Tries quality 100 down to 5 in steps of 5; k=1024 accepts up to 1,048,575 bytes, and
		// null means no quality fit.
		for (int options = 100; options > 0; options -= 5) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			byte[] imageByte = baos.toByteArray();
			if (imageByte.length / 1024 < k)
				return imageByte;
		}
		return null;
	}

}
