/*
 * Narrows the software options screen to upgrades: offers accepts a server entry only when this
 * phone has a download record for the same package under serialNo and the server's version is
 * newer. The title is replaced after the parent has built the screen.
 */
package com.mibevik.expeditionphone;

import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.util.FindFiles;

import java.util.HashMap;

/**
 * The one-key upgrade (the user centre's upgrade row): the software of the stored serial number
 * whose latest version on the server is newer than the version recorded on this phone, each row
 * ticked; the download button downloads them as the software options do.
 */
public class KeyToUpgradeActivity extends SoftwareOptionsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.head_title)).setText(R.string.one_key_update);
	}

	/** A software recorded here, in the language of the server's version, in an older version. */
	@Override
	protected boolean offers(X431PadSoftDTO dto) {
		// A language id of 1002 is looked up in the local records under "CN", any other id under
		// "EN".
		String lan = "1002".equals(dto.getLanId()) ? "CN" : "EN";
		DBDao dao = DBDao.getInstance(this);
		for (HashMap<String, Object> car : dao.getAllDownloadSoft(serialNo, lan, dao.getConnection())) {
			if (dto.getSoftPackageID().equals(car.get("carId"))) {
				// The first record with the same package id decides, by FindFiles.isNewer on the
				// server's version against the recorded one.
				return FindFiles.isNewer(dto.getVersionNo(), (String) car.get("version"));
			}
		}
		// No record for this package, so there is nothing to upgrade.
		return false;
	}
}
