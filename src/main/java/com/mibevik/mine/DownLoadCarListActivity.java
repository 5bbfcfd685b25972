/*
 * Lists the car software downloaded for one serial number and opens the details of a chosen car.
 * onCreate reads the downloaded package ids from the database, turns each into a row map through
 * carItem and binds the rows to the list. A tap starts GetSoftInfoTask, which asks the server for
 * the serial number's latest software off the main thread and, back on it, opens the matching
 * package through createSoftInfoIntent.
 */
package com.mibevik.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.car.result.X431PadSoftListResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.CarSoftListAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.expeditionphone.SoftInfoActivity;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.GetCarInfo;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.X431PadDiagSoftService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The car software downloaded for a serial number (extra serNumber, from a device's row): the
 * software recorded in the database in the app's language, named as the car grid names the makes.
 * A car opens its software information (createSoftInfoIntent) with the server's latest version.
 */
public class DownLoadCarListActivity extends ChildBaseActivity {
	/**
	 * Taken from the serNumber extra in onCreate and read later by GetSoftInfoTask; null when the
	 * extra is absent.
	 */
	private String serialNo;
	/**
	 * One map per downloaded package, keyed carId, name and name_zh, in database order; a row's
	 * list position is its tap position.
	 */
	private List<HashMap<String, Object>> mCars = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadcarlist);
		setTitle(R.string.device_carline);
		MyApplication.getInstance().addActivity(this);
		serialNo = getIntent().getStringExtra("serNumber");
		String language = AndroidToLan.getLanguage(this);
		DBDao dao = DBDao.getInstance(this);
		// The language goes through toLan for the database and as is to the adapter; only each
		// record's carId is used.
		for (HashMap<String, Object> soft : dao.getAllDownloadSoft(serialNo, AndroidToLan.toLan(language),
				dao.getConnection())) {
			mCars.add(carItem((String) soft.get("carId")));
		}
		ListView listView = (ListView) findViewById(R.id.carsoft_listview);
		listView.setAdapter(new CarSoftListAdapter(mCars, this, null, language));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new task is made for every tap, as an AsyncTask instance runs only once.
				new GetSoftInfoTask().execute((String) mCars.get(position).get("carId"));
			}
		});
	}

	/**
	 * The row of a package id: the names (R.string names) of the make whose name in capitals is the
	 * package id, as the car grid pairs them, else the package id in small letters.
	 */
	private HashMap<String, Object> carItem(String carId) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("carId", carId);
		// Lower-case package ids are the fallback names, so "ABC" gives "abc" when no make
		// matches.
		item.put("name", carId.toLowerCase(Locale.ENGLISH));
		item.put("name_zh", carId.toLowerCase(Locale.ENGLISH));
		// Called for every row, so the region lists are filled before the loop reads them.
		GetCarInfo.addData();
		for (List<HashMap<String, Object>> region : Arrays.asList(GetCarInfo.china, GetCarInfo.asiaLists,
				GetCarInfo.euroLists, GetCarInfo.amerLists)) {
			for (HashMap<String, Object> car : region) {
				String name = getResources().getResourceEntryName((Integer) car.get("name"));
				// Matching is exact against the upper-cased entry name, so a package id not in
				// capitals never matches; with no break, a later match overwrites an earlier one.
				if (name.toUpperCase(Locale.ENGLISH).equals(carId)) {
					item.put("name", name);
					item.put("name_zh", getResources().getResourceEntryName((Integer) car.get("name_zh")));
				}
			}
		}
		return item;
	}

	/** The software information screen. */
	public Intent createSoftInfoIntent() {
		// Public and not final, so a subclass can override it to open another screen.
		return new Intent(this, SoftInfoActivity.class);
	}

	/** The latest version of the car's software for the serial number, then its information. */
	class GetSoftInfoTask extends AsyncTask<String, String, X431PadSoftListResult> {
		/**
		 * Kept from the task's argument so onPostExecute can pick that package out of the answer.
		 */
		private String carId;
		/**
		 * Tells onPostExecute whether a null result came from a timeout or from the service.
		 */
		private boolean timeout;

		@Override
		protected X431PadSoftListResult doInBackground(String... params) {
			carId = params[0];
			String cc = MySharedPreferences.getStringValue(DownLoadCarListActivity.this, "CCKey");
			String token = MySharedPreferences.getStringValue(DownLoadCarListActivity.this, "TokenKey");
			X431PadDiagSoftService service = new X431PadDiagSoftService();
			service.setCc(cc);
			service.setToken(token);
			try {
				return service.queryLatestDiagSofts(cc, token, serialNo,
						AndroidToLan.getLanId(AndroidToLan.getLanguage(DownLoadCarListActivity.this)), 1001);
			} catch (SocketTimeoutException e) {
				timeout = true;
				return null;
			}
		}

		@Override
		protected void onPostExecute(X431PadSoftListResult result) {
			if (result == null) {
				Toast.makeText(DownLoadCarListActivity.this, timeout ? R.string.timeout : R.string.get_info_failed,
						Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == -1) {
				SimpleDialog.validTokenDialog(DownLoadCarListActivity.this);
			} else if (result.getCode() != 0) {
				new MyHttpException(result.getCode()).showToast(DownLoadCarListActivity.this);
			} else {
				for (X431PadSoftDTO dto : result.getDtoList()) {
					// The first package whose id equals the tapped carId opens; if none does, the
					// failure toast below shows.
					if (dto.getSoftPackageID().equals(carId)) {
						Intent intent = createSoftInfoIntent();
						intent.putExtra("dto", dto);
						intent.putExtra("softName", dto.getSoftName());
						// The details open with no icon, not purchased, no discount and seedetail
						// true.
						intent.putExtra("icon", "");
						intent.putExtra("purchased", 0);
						intent.putExtra("haveDiscount", false);
						intent.putExtra("seedetail", true);
						startActivity(intent);
						return;
					}
				}
				Toast.makeText(DownLoadCarListActivity.this, R.string.get_info_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
