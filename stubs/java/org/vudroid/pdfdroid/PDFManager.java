package org.vudroid.pdfdroid;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for vudroid's PDFManager, the PDF library's font set-up: it copies a font from the
 * app's assets into the app's files folder, where the PDF writer reads it.
 */
public class PDFManager {
	/** The font the last successful initAssetsFontLib set up. */
	private static String fontName;

	/** Copies the asset font name into the files folder; false when it cannot. */
	public static boolean initAssetsFontLib(Context context, String name) {
		try (InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			return false;
		}
		fontName = name;
		return true;
	}

	/** The path of the font initAssetsFontLib set up. */
	public static String getFontPath(Context context) {
		return new File(context.getFilesDir(), fontName).getPath();
	}
}
