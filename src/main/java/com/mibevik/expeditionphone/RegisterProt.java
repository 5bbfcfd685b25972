package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.car.result.WSResult;
import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyCustomerWarnSharedPreferences;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册序列号界面: registers a device's serial number, with the password that came with it, for
 * the logged-in user, and keeps it as the serial in use and in the app's serial list.
 */
public class RegisterProt extends Activity implements View.OnClickListener {
	private EditText serial;
	private EditText password;
	/**
	 * Kept from the click, so onPostExecute saves the same number that was sent.
	 */
	private String serialNo;
	private ProgressDialog progressDialogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_prot);
		MyApplication.getInstance().addActivity(this);
		serial = (EditText) findViewById(R.id.serial);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.Submit).setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			finish();
		} else if (v.getId() == R.id.Submit) {
			serialNo = serial.getText().toString();
			String pwd = password.getText().toString();
			// The serial must be exactly twelve digits: "12345678901" (eleven digits) and
			// "12345678901A" both fail, and an empty field fails on its length.
			if (serialNo.length() != 12 || !TextUtils.isDigitsOnly(serialNo)) {
				Toast.makeText(this, R.string.port_error, Toast.LENGTH_SHORT).show();
			} else if (pwd.equals("")) {
				// For the password only emptiness is checked.
				Toast.makeText(this, R.string.pwd_not_null, Toast.LENGTH_SHORT).show();
			} else if (Common.isNetworkAvailable(this)) {
				// Serial first, password second, as doInBackground reads them.
				new RegisterTask().execute(serialNo, pwd);
			} else {
				Toast.makeText(this, R.string.network, Toast.LENGTH_LONG).show();
			}
		}
	}

	class RegisterTask extends AsyncTask<String, String, WSResult> {
		@Override
		protected void onPreExecute() {
			progressDialogs = new ProgressDialog(RegisterProt.this);
			progressDialogs.setMessage(getString(R.string.port_now));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected WSResult doInBackground(String... params) {
			WebServiceClient client = new WebServiceClient();
			// The client carries the session a login stored.
			client.setCc(MySharedPreferences.getStringValue(RegisterProt.this, "CCKey"));
			client.setToken(MySharedPreferences.getStringValue(RegisterProt.this, "TokenKey"));
			try {
				return client.registeProduct(params[0], params[1]);
			} catch (Exception e) {
				// Any failure becomes null, which is shown as a network problem.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(WSResult result) {
			progressDialogs.dismiss();
			if (result == null) {
				Toast.makeText(RegisterProt.this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == 0) {
				// The serial is saved three ways: as the preference MainActivity reads for
				// downloads, as the static serial, and as a database row through the connection
				// MainActivity opened.
				MySharedPreferences.setString(RegisterProt.this, "serialNoKey", serialNo);
				EasyDiagConstant.mSerialNo = serialNo;
				DBDao.getInstance(RegisterProt.this).addSerialNo(serialNo, MainActivity.database);
				// The user's serial list, which the report upload checks.
				String cc = MySharedPreferences.getStringValue(RegisterProt.this, "CCKey");
				// The list is stored per cc, so each user has a separate one.
				List<String> serials = MyCustomerWarnSharedPreferences.getArrayList(RegisterProt.this,
						MyCustomerWarnSharedPreferences.SERIAL_LIST_KEY, cc);
				// No list is stored for this cc yet, so an empty one is started.
				if (serials == null) {
					serials = new ArrayList<String>();
				}
				// The serial is appended without checking whether the list already holds it.
				serials.add(serialNo);
				MyCustomerWarnSharedPreferences.setArrayList(RegisterProt.this,
						MyCustomerWarnSharedPreferences.SERIAL_LIST_KEY, serials, cc);
				// Receivers of changenumber learn that the serial changed; the intent carries no
				// number.
				sendBroadcast(new Intent("changenumber"));
				Toast.makeText(RegisterProt.this, R.string.port_success, Toast.LENGTH_SHORT).show();
				finish();
			} else if (result.getCode() == 653) {
				Toast.makeText(RegisterProt.this, R.string.ERROR_SERIAL_NOEXIST, Toast.LENGTH_LONG).show();
			} else if (result.getCode() == 655) {
				Toast.makeText(RegisterProt.this, R.string.port_pwd_wrong, Toast.LENGTH_LONG).show();
			} else if (result.getCode() == 656) {
				Toast.makeText(RegisterProt.this, R.string.port_have_reg, Toast.LENGTH_LONG).show();
			} else if (result.getCode() == -1) {
				// A code of -1 opens SimpleDialog's token dialog instead of a toast.
				SimpleDialog.validTokenDialog(RegisterProt.this);
			} else {
				// Any other non-zero code shows the general server notice, and the screen stays
				// open.
				Toast.makeText(RegisterProt.this, R.string.notic_serv, Toast.LENGTH_LONG).show();
			}
		}
	}
}
