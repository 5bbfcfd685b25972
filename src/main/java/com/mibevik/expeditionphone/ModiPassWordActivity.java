/*
 * Changes the logged-in user's password. onClick checks the three fields in order and stops at the
 * first failure. ModifyTask then sends the old and new passwords in the background behind a
 * progress dialog, with the stored cc and token in the header. The server's code picks the
 * message, and only success closes the screen.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.car.result.WSResult;
import com.renvenix.x431frame.R;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.WebServiceClient;
import com.mibevik.webservice.WebServiceClient1;

import java.util.regex.Pattern;

/**
 * 修改密码界面: the old password and the new one twice; WebServiceClient1's modifyPassWord
 * envelope carries them to the user service for the logged-in user.
 */
public class ModiPassWordActivity extends Activity implements View.OnClickListener {
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText affirmEdit;
	private ProgressDialog progressDialogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modi_pwd);
		MyApplication.getInstance().addActivity(this);
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd);
		affirmEdit = (EditText) findViewById(R.id.new_pwd_affirm);
		findViewById(R.id.Submit).setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button returns before any check; every other click, which can only be Submit,
		// is treated as a submit.
		if (v.getId() == R.id.backBtn) {
			finish();
			return;
		}
		String oldPwd = oldPwdEdit.getText().toString();
		String newPwd = newPwdEdit.getText().toString();
		// For the old password only emptiness is checked; the server judges whether it is right.
		if (oldPwd.equals("")) {
			Toast.makeText(this, R.string.pwd_not_null, Toast.LENGTH_SHORT).show();
		} else if (!Pattern.matches("^[a-zA-Z0-9_@]+$", newPwd)) {
			Toast.makeText(this, R.string.reg_pwd_wrong, Toast.LENGTH_SHORT).show();
		} else if (newPwd.length() < 6 || newPwd.length() > 20) {
			Toast.makeText(this, R.string.reg_user_pwd, Toast.LENGTH_SHORT).show();
		} else if (!newPwd.equals(affirmEdit.getText().toString())) {
			Toast.makeText(this, R.string.modi_pwd_inconfor, Toast.LENGTH_SHORT).show();
		} else if (Common.isNetworkAvailable(this)) {
			// Old password first, then new, as doInBackground reads them by index.
			new ModifyTask().execute(oldPwd, newPwd);
		} else {
			Toast.makeText(this, R.string.network, Toast.LENGTH_LONG).show();
		}
	}

	class ModifyTask extends AsyncTask<String, String, WSResult> {
		@Override
		protected void onPreExecute() {
			progressDialogs = new ProgressDialog(ModiPassWordActivity.this);
			progressDialogs.setMessage(getString(R.string.modi_pwd_now));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected WSResult doInBackground(String... params) {
			// The cc and token a login stored under these keys.
			String cc = MySharedPreferences.getStringValue(ModiPassWordActivity.this, "CCKey");
			String token = MySharedPreferences.getStringValue(ModiPassWordActivity.this, "TokenKey");
			WebServiceClient1 envelope = new WebServiceClient1();
			try {
				// The header carries cc and token, and the body carries cc, the old password and
				// the new one; send posts them as the modifyPassWord call.
				return new WebServiceClient().send("modifyPassWord",
						envelope.soapHeader(cc, token) + envelope.soapBody(cc, params[0], params[1]));
			} catch (Exception e) {
				// Any failure is printed and turned into null, which onPostExecute reports as a
				// network problem.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(WSResult result) {
			// Dismissed first, so every outcome removes it.
			progressDialogs.dismiss();
			if (result == null) {
				Toast.makeText(ModiPassWordActivity.this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == 0) {
				Toast.makeText(ModiPassWordActivity.this, R.string.modi_pwd_success, Toast.LENGTH_SHORT).show();
				finish();
			} else if (result.getCode() == 383) {
				Toast.makeText(ModiPassWordActivity.this, R.string.modi_pwd_wrong, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ModiPassWordActivity.this, R.string.notic_serv, Toast.LENGTH_LONG).show();
			}
		}
	}
}
