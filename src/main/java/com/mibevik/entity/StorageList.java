/*
 * Lists one directory path for each storage volume the system StorageManager reports.
 */
package com.mibevik.entity;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.util.List;

/**
 * The paths of the storage volumes that are mounted.
 */
public class StorageList {
	private final StorageManager mStorageManager;

	public StorageList(Context context) {
		mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	}

	public String[] getVolumePaths() {
		// getStorageVolumes lists the volumes of the current user; StorageVolume.getDirectory
		// returns null for a volume that is not mounted.
		List<StorageVolume> volumes = mStorageManager.getStorageVolumes();
		String[] paths = new String[volumes.size()];
		for (int i = 0; i < paths.length; i++) {
			// A volume with no directory gives an empty string, so the array keeps one slot per
			// volume, in list order, and never holds null.
			paths[i] = volumes.get(i).getDirectory() == null ? "" : volumes.get(i).getDirectory().getPath();
		}
		return paths;
	}
}
