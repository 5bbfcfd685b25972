/*
 * Static helpers for the screens: trimming a shown list, drawing a text as a QR bitmap with ZXing,
 * and saving a bitmap as PNG on external storage. saveBitmapToSdCard builds its path with
 * getLocalPath, so a reader of a saved picture must pass the same folder and name.
 */
package com.mibevik.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mibevik.entity.EasyDiagConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers shared by the screens.
 */
public class Tools {
	/** The side of a QR code in pixels. */
	private static final int CODE_SIZE = 300;

	/** A list joined with "、" as it is shown: the separator after the last item is cut. */
	public static String getFormatResult(String result) {
		if (result != null && result.endsWith("、")) {
			// Only one trailing separator is cut: "A、B、" gives "A、B", while "A、B、、" gives "A、B、".
			return result.substring(0, result.length() - 1);
		}
		return result;
	}

	/** The text as a QR code, black on white; null for an empty text. */
	public static Bitmap Create2DCode(String str) {
		try {
			// An empty text makes encode throw IllegalArgumentException, which leads to the null
			// returned below.
			BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE);
			int[] pixels = new int[CODE_SIZE * CODE_SIZE];
			for (int y = 0; y < CODE_SIZE; y++) {
				for (int x = 0; x < CODE_SIZE; x++) {
					// Rows lie one after another, so column x of row y is at y * 300 + x; e.g. (2,
					// 1) lands at 302.
					pixels[y * CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(CODE_SIZE, CODE_SIZE, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, CODE_SIZE, 0, 0, CODE_SIZE, CODE_SIZE);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Whether the SD card is there to write to. */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Saves the picture as PNG under the file name in the app's folder on the SD card. */
	public static boolean saveBitmapToSdCard(Bitmap bitmap, String fileName) {
		if (!checkSDCard()) {
			return false;
		}
		File file = new File(getLocalPath(EasyDiagConstant.LOCAL_SERIALNO_PATH, fileName));
		// The folder may not exist yet; if it does, mkdirs changes nothing.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// Closed in finally, so the file is released even when compress throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The path of a picture saved under the file name in the folder. */
	public static String getLocalPath(String folder, String fileName) {
		// folder must end with a separator, since nothing is inserted before the name; e.g. "/a/"
		// and "x" give "/a/x.png".
		return folder + fileName + ".png";
	}
}
