/*
 * Extracts a zip archive entry by entry with ZipInputStream. Entries whose resolved path leaves
 * the target folder are refused, and the outcome comes back as a string instead of an exception.
 */
package com.mibevik.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder.
 */
public class Unzip {

	/**
	 * Unpacks the zip into the folder, keeping the paths of its entries. Answers "success", or the
	 * reason it stopped; an entry whose path leads out of the folder stops it before anything of
	 * that entry is written. With debug set, each entry is printed.
	 */
	public static String unZip(String zipPath, String dir, boolean debug) {
		ZipInputStream zip = null;
		try {
			File folder = new File(dir);
			// The separator is appended so that a sibling such as "/data/out2" cannot pass the
			// prefix test for "/data/out".
			String base = folder.getCanonicalPath() + File.separator;
			zip = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buffer = new byte[4096];
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File target = new File(folder, entry.getName());
				// Canonical paths resolve "..", so an entry "../x" lands outside base and is
				// refused; entries written before it stay on disk.
				if (!target.getCanonicalPath().startsWith(base)) {
					return "entry outside the folder: " + entry.getName();
				}
				if (debug) {
					System.out.println("unzip " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					// read returns -1 at the end of the current entry, so this loop copies one
					// entry, not the rest of the archive.
					for (int n; (n = zip.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
			return "success";
		} catch (IOException e) {
			e.printStackTrace();
			return String.valueOf(e);
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
