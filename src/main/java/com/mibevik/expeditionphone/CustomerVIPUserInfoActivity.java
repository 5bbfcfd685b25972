/*
 * Shows one VIP customer and the warnings that customer's car sent. The customer and public
 * account come from the intent extras, and the customer's fields are filled in at once. A
 * background thread fetches the warnings, and the handler passes them to the list on the UI
 * thread. Every way of leaving goes through finish, which broadcasts VIP_INFO_BACK first.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.CustomerWarnReportListAdapter;
import com.mibevik.entity.VIPUser;
import com.mibevik.entity.VIPWarnReport;
import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

/**
 * A VIP customer (extra vip_user_item) opened from the VIP list: the customer and car, and the
 * warnings the car sent to the user's public account (extra pub_id); tapping a warning opens or
 * closes its full text. Leaving tells the list (VIP_INFO_BACK).
 */
public class CustomerVIPUserInfoActivity extends Activity {
	/**
	 * The only message code the handler acts on.
	 */
	private static final int WARN_LIST = 1;

	private ListView warnListView;
	private VIPUser vipUser;
	private String pubId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_customer_info);
		// Both extras must be present, since the name is read from vipUser right away and the
		// fetch below uses pubId and the serial.
		vipUser = (VIPUser) getIntent().getSerializableExtra("vip_user_item");
		pubId = getIntent().getStringExtra("pub_id");
		((TextView) findViewById(R.id.vipinfo_name)).setText(vipUser.getName());
		((TextView) findViewById(R.id.vipinfo_serial)).setText(
				getString(R.string.serial_number) + ": " + vipUser.getSerNo());
		((TextView) findViewById(R.id.vipinfo_cartype)).setText(
				getString(R.string.my_customer_car_type) + ": " + vipUser.getCarType());
		((TextView) findViewById(R.id.vipinfo_carno)).setText(
				getString(R.string.my_customer_car_num) + ": " + vipUser.getCar_no());
		findViewById(R.id.vipinfo_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		warnListView = (ListView) findViewById(R.id.vipinfo_warn_listview);
		// Until the warnings arrive the list has no adapter and no rows, so no tap can reach the
		// cast.
		warnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CustomerWarnReportListAdapter) warnListView.getAdapter()).changeImageVisable(view, position);
			}
		});
		// The request runs off the UI thread; it needs the stored cc and token, the public account
		// and the customer's serial.
		new Thread() {
			@Override
			public void run() {
				try {
					List<VIPWarnReport> reports = HttpInfoProvider.getInstance().getVIPWarnReportList(
							MySharedPreferences.getStringValue(CustomerVIPUserInfoActivity.this, "CCKey"),
							MySharedPreferences.getStringValue(CustomerVIPUserInfoActivity.this, "TokenKey"),
							pubId, vipUser.getSerNo());
					// Passing the list through the handler moves it to the UI thread, where views
					// may be touched.
					handler.obtainMessage(WARN_LIST, reports).sendToTarget();
				} catch (Exception e) {
					// On failure no message is sent, so the warning list simply stays empty.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Built as the activity is built, on the UI thread, so it delivers messages there.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WARN_LIST) {
				warnListView.setAdapter(new CustomerWarnReportListAdapter(CustomerVIPUserInfoActivity.this,
						(List<VIPWarnReport>) msg.obj));
			}
		}
	};

	@Override
	public void finish() {
		// Sent before the activity closes, both for the back button here and for the system back
		// key, which calls finish.
		sendBroadcast(new Intent("VIP_INFO_BACK"));
		super.finish();
	}
}
