/*
 * Runs on its own thread once a download has finished, so the unzip and the database writes stay
 * off the caller's thread. Progress is reported only through handler messages, and the thread that
 * owns the handler receives them. run dereferences context, handler and dto without checks, so all
 * three must be non-null when the thread starts.
 */
package com.mibevik.db;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mibevik.dbentity.SerialNumber;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.FindFiles;
import com.mibevik.util.Unzip;

import java.io.File;

/**
 * Unpacks a vehicle software package that DownloadTask downloaded into the serial number's folder,
 * as SaveDownloadRunnable does (handler messages 3, then 4 or 5, with the software id; broadcast
 * "show"), and records it: the version and the cars that the package folder (storeFile) now holds.
 * The zip is deleted after.
 */
public class SaveDataRunnable extends Thread {
	private Context context;
	private String storeFile;
	private String zipPath;
	private String unzipPath;
	private X431PadSoftDTO dto;
	private Handler handler;
	private int fileSize;
	private String versionNo;
	private String serialNo;

	public SaveDataRunnable(Context context, String storeFile, String zipPath, String unzipPath, X431PadSoftDTO dto,
			Handler handler, int fileSize, String versionNo, String serialNo) {
		this.context = context;
		this.storeFile = storeFile;
		this.zipPath = zipPath;
		this.unzipPath = unzipPath;
		this.dto = dto;
		this.handler = handler;
		this.fileSize = fileSize;
		this.versionNo = versionNo;
		this.serialNo = serialNo;
	}

	@Override
	public void run() {
		// Thread.run only calls a Runnable given to the constructor; none is given here, so this
		// call has no effect.
		super.run();
		// arg1 and arg2 both carry fileSize, and obj carries the software id that tells the
		// receiver which download the message is about.
		handler.obtainMessage(3, fileSize, fileSize, dto.getSoftId()).sendToTarget();
		String result = Unzip.unZip(zipPath, unzipPath, false);
		// The broadcast goes out whatever the unzip returned, and before any database work.
		context.sendBroadcast(new Intent("show"));
		// Only the exact text "success" counts; any other returned text leads to message 5.
		if (result.equals("success")) {
			DBDao dbDao = DBDao.getInstance(context);
			// The version is stored before the card is scanned, so it is recorded even when no car
			// is found.
			dbDao.setDownloadVersion(MainActivity.database, versionNo);
			int softApplicableArea = 0;
			// A missing applicable area counts as 0. A value that is not a number makes parseInt
			// throw NumberFormatException, which ends the thread before message 4 or 5 and before
			// the zip is deleted.
			if (dto.getSoftApplicableArea() != null) {
				softApplicableArea = Integer.parseInt(dto.getSoftApplicableArea());
			}
			SerialNumber serialNum = FindFiles.getFilePathFromSD(storeFile, dto.getSoftPackageID(), softApplicableArea,
					serialNo);
			// Nothing is added to car_ver when the scan returns null or an empty car list.
			if (serialNum != null && serialNum.getCarList().size() > 0) {
				dbDao.addToCarVer(serialNum, MainActivity.database);
			}
			handler.obtainMessage(4, fileSize, fileSize, dto.getSoftId()).sendToTarget();
		} else {
			handler.obtainMessage(5, fileSize, fileSize, dto.getSoftId()).sendToTarget();
		}
		// This runs on both paths, so the zip is also gone after a failed unpack.
		new File(zipPath).delete();
	}
}
