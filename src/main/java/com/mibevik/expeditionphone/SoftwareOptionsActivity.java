/*
 * Lists the software the stored serial can download, and downloads the ticked ones.
 * GetSoftwaresTask queries the latest versions, keeps those that offers() accepts and ticks each
 * one. The download button starts one DownloadTask thread per ticked row and disables itself, so a
 * second tap cannot start the same downloads again. Each task reports through mHandler with its
 * software id. state() records the result by name and version and rewrites the status text with
 * every download in the order it started.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.X431PadSoftListResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.SoftwareOptionsAdapter;
import com.mibevik.download.DownloadTask;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.X431PadDiagSoftService;
import com.mibevik.webservice.X431PadDiagSoftServiceCodes;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The software the stored serial number may download now: the latest version of each software it
 * has, or of those in the extra softId ("12,34") when given, each row ticked to start with. The
 * download button downloads the ticked ones (DownloadTask, each on its own thread) and shows how
 * each one gets on.
 */
@SuppressLint("UseSparseArrays")
public class SoftwareOptionsActivity extends BaseActivity implements View.OnClickListener {
	/** Which rows are ticked, by position; SoftwareOptionsAdapter shows it. */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * Positions in this list are the keys of isSelected.
	 */
	private List<X431PadSoftDTO> mSoftList = new ArrayList<X431PadSoftDTO>();
	private SoftwareOptionsAdapter mAdapter;
	protected String serialNo;
	/** Each download's state, by its software's name and version, in the order they started. */
	private Map<String, String> mStates = new LinkedHashMap<String, String>();
	private TextView mStateView;

	/**
	 * The messages of DownloadTask and SaveDataRunnable, each with its software id: 1 progress
	 * (loaded and total bytes), 0 the download failed, 3 unpacking, 4 installed, 5 unpacking failed.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The percentage uses long arithmetic: 512000 of 2048000 bytes gives 25%. The 100L
				// keeps 100 times the loaded bytes from overflowing an int once more than about 21
				// MB have loaded.
				state((String) msg.obj, getString(R.string.download_now) + " " + (100L * msg.arg1 / msg.arg2) + "%");
				break;
			case 0:
				state((String) msg.obj, getString(R.string.download_down_err));
				break;
			case 3:
				state((String) msg.obj, getString(R.string.download_install));
				break;
			case 4:
				state((String) msg.obj, getString(R.string.download_down_sucess));
				break;
			case 5:
				state((String) msg.obj, getString(R.string.download_unzip_err));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.software_options);
		((TextView) findViewById(R.id.head_title)).setText(R.string.download_software_title);
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.download_btn).setOnClickListener(this);
		mStateView = (TextView) findViewById(R.id.download_state);
		serialNo = MySharedPreferences.getStringValue(this, "serialNoKey");
		mAdapter = new SoftwareOptionsAdapter(mSoftList, serialNo, this);
		ListView listView = (ListView) findViewById(R.id.software_options_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap flips that row's tick, and the redraw lets the adapter show it.
				isSelected.put(position, !isSelected.get(position));
				mAdapter.notifyDataSetChanged();
			}
		});
		new GetSoftwaresTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			finish();
		} else if (v.getId() == R.id.download_btn) {
			// Stays disabled for the rest of this screen's life.
			v.setEnabled(false);
			for (int i = 0; i < mSoftList.size(); i++) {
				// Rows are read in list order, so the downloads start, and their states appear, in
				// that order.
				if (isSelected.get(i)) {
					new Thread(new DownloadTask(this, mHandler, mSoftList.get(i), serialNo)).start();
				}
			}
		}
	}

	/** Whether the software is offered: every one, or those in the extra softId. */
	protected boolean offers(X431PadSoftDTO dto) {
		String softIds = getIntent().getStringExtra("softId");
		// Ids are matched exactly after a split on commas, e.g. "12,34" accepts "12" and "34" but
		// not "3". Spaces are not trimmed, so " 34" does not match "34".
		return softIds == null || Arrays.asList(softIds.split(",")).contains(dto.getSoftId());
	}

	private void state(String softId, String state) {
		for (X431PadSoftDTO dto : mSoftList) {
			// Every list entry with this id is updated, each keyed by its name and version.
			if (dto.getSoftId().equals(softId)) {
				// LinkedHashMap keeps the order in which keys were first added, and a later state
				// replaces the value without moving its line.
				mStates.put(dto.getSoftName() + " " + dto.getVersionNo(), state);
			}
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : mStates.entrySet()) {
			// Entries are separated by newlines, each shown as name, version, a colon and the
			// state.
			text.append(text.length() > 0 ? "\n" : "").append(entry.getKey()).append(": ").append(entry.getValue());
		}
		mStateView.setText(text);
	}

	class GetSoftwaresTask extends AsyncTask<String, String, X431PadSoftListResult> {
		private boolean timeout;

		@Override
		protected X431PadSoftListResult doInBackground(String... params) {
			// cc is read on the task's thread and kept for the screen.
			cc = MySharedPreferences.getStringValue(SoftwareOptionsActivity.this, "CCKey");
			String token = MySharedPreferences.getStringValue(SoftwareOptionsActivity.this, "TokenKey");
			X431PadDiagSoftService service = new X431PadDiagSoftService();
			service.setCc(cc);
			service.setToken(token);
			try {
				return service.queryLatestDiagSofts(cc, token, serialNo,
						AndroidToLan.getLanId(AndroidToLan.getLanguage(SoftwareOptionsActivity.this)), 1001);
			} catch (SocketTimeoutException e) {
				timeout = true;
				return null;
			}
		}

		@Override
		protected void onPostExecute(X431PadSoftListResult result) {
			if (result == null) {
				Toast.makeText(SoftwareOptionsActivity.this, timeout ? R.string.timeout : R.string.get_data_fail,
						Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == -1) {
				SimpleDialog.validTokenDialog(SoftwareOptionsActivity.this);
			} else if (result.getCode() != 0) {
				// A message specific to this query is preferred. When it is empty,
				// MyHttpException's toast is shown for the code instead.
				String message = new X431PadDiagSoftServiceCodes().queryLatestDiagSoftsCode(result.getCode());
				if (message.length() > 0) {
					Toast.makeText(SoftwareOptionsActivity.this, message, Toast.LENGTH_SHORT).show();
				} else {
					new MyHttpException(result.getCode()).showToast(SoftwareOptionsActivity.this);
				}
			} else {
				// Both are cleared together so that positions and ticks stay aligned. Each kept
				// row's key is the list size before it is added, so the nth kept row gets key n.
				mSoftList.clear();
				isSelected.clear();
				for (X431PadSoftDTO dto : result.getDtoList()) {
					if (offers(dto)) {
						isSelected.put(mSoftList.size(), true);
						mSoftList.add(dto);
					}
				}
				mAdapter.notifyDataSetChanged();
				// When nothing is offered, the status view says so instead of staying blank.
				if (mSoftList.isEmpty()) {
					mStateView.setText(R.string.no_software_download);
				}
			}
		}
	}
}
