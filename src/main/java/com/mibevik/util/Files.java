/*
 * Lists the names of the subdirectories directly under a given external-storage path, and exposes
 * the app's language and the default locale's country code.
 */
package com.mibevik.util;

import android.os.Environment;

import com.mibevik.entity.Car;
import com.mibevik.expeditionphone.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Files {
	static List<Car> picList = new ArrayList<Car>();
	/**
	 * Debug switch: while false, nothing is printed.
	 */
	private static boolean D = false;

	/**
	 * 获取SD卡指定目录下的所有文件夹名称
	 * 
	 * @param paht
	 *            SD卡中的指定目录eg:/sdcard/Test
	 */

	public static List<String> getFilePathFromSD(String paht) {
		List<String> fileList = new ArrayList<String>();
		// Null comes back when storage is not mounted, when the path is null, or when the
		// directory has no entries or cannot be listed. An empty list comes back when it holds
		// only plain files.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (paht != null) {
				File mfile = new File(paht);
				File[] modelFiles = mfile.listFiles();

				if (modelFiles != null && modelFiles.length > 0) {
					for (int i = 0; i < modelFiles.length; i++) {
						File file = modelFiles[i];

						// Only directories are added, so plain files never show up in the result.
						if (file.isDirectory()) {
							if (D)
								System.out.println(file.getName());

							fileList.add(file.getName());
						}

						try {
							int lastIndexOf = file.getPath().lastIndexOf(".");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return fileList;
				} else {
					if (D)
						System.out.println("没有文件");
				}

			}
		} else {
			if (D)
				System.out.println("没有sd卡");
		}

		return null;
	}

	public static String getLanguage() {
		// The language is resolved by AndroidToLan from the static MainActivity.contexts.
		return AndroidToLan.getLanguage(MainActivity.contexts);
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}
}
