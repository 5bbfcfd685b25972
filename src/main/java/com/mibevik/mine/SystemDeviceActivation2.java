/*
 * Lists the serial numbers stored in the local database and activates one on request. The list
 * adapter posts message 2 with a serial number to mHandler, which starts an ActivateTask. The task
 * shows a non-cancelable progress dialog and calls the activation web service in the background
 * with the stored country code and token. It then maps the answer to a toast or the invalid-token
 * dialog.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.car.result.WSResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.DeviceListAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.WebServiceClient;

/**
 * 设备激活: the user's devices (the serial numbers registered through the app); a device's
 * button (DeviceListAdapter, message 2 with the serial number) asks the activation service to
 * activate it and shows the answer.
 */
public class SystemDeviceActivation2 extends ChildBaseActivity {
	/**
	 * Created anew in each task's onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog progressDialogs;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 2 is handled, and its msg.obj must be the serial number String.
			if (msg.what == 2) {
				new ActivateTask().execute((String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_device_activation);
		setTitle(R.string.device_activation);
		MyApplication.getInstance().addActivity(this);
		ListView listView = (ListView) findViewById(R.id.device_listview);
		listView.setAdapter(new DeviceListAdapter(DBDao.getInstance(this).querytAllSerialNo(MainActivity.database),
				this, mHandler));
	}

	class ActivateTask extends AsyncTask<String, String, WSResult> {
		@Override
		protected void onPreExecute() {
			progressDialogs = new ProgressDialog(SystemDeviceActivation2.this);
			progressDialogs.setMessage(getString(R.string.activation_now));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected WSResult doInBackground(String... params) {
			WebServiceClient client = new WebServiceClient();
			client.setCc(MySharedPreferences.getStringValue(SystemDeviceActivation2.this, "CCKey"));
			client.setToken(MySharedPreferences.getStringValue(SystemDeviceActivation2.this, "TokenKey"));
			try {
				// Any exception becomes null, which onPostExecute reports as a network problem.
				return client.activateDevice(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(WSResult result) {
			progressDialogs.dismiss();
			// Checked in order: null, then 0 for success, 653 for an unregistered product and -1
			// for an invalid token, then the server's message if it sent one, else a generic
			// notice.
			if (result == null) {
				Toast.makeText(SystemDeviceActivation2.this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == 0) {
				Toast.makeText(SystemDeviceActivation2.this, R.string.active_device, Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == 653) {
				Toast.makeText(SystemDeviceActivation2.this, R.string.ERROR_UNREGISTER_PRODUCT, Toast.LENGTH_LONG).show();
			} else if (result.getCode() == -1) {
				SimpleDialog.validTokenDialog(SystemDeviceActivation2.this);
			} else if (result.getMessage() != null) {
				Toast.makeText(SystemDeviceActivation2.this, result.getMessage(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(SystemDeviceActivation2.this, R.string.notic_serv, Toast.LENGTH_LONG).show();
			}
		}
	}
}
