/*
 * Signs a user in. The login button checks that both fields are filled and the network is up, then
 * LoginAsy calls the user service off the main thread behind a progress dialog that cannot be
 * cancelled. On code 0 the typed credentials and the result's cc and token go into shared
 * preferences under several keys, and EasyDiagConstant's static session is set. The companion
 * login and the user info update follow, and then the screen closes. The register button opens
 * RegActivity2 for a result, and the static loginActivity2 field lets that screen close this one.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.car.result.LoginResult;
import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.golo.GoloLogin;
import com.mibevik.golo.UpdataUserInfo;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.WebServiceClient;

import java.net.SocketTimeoutException;

/**
 * 登录界面: the main screen's statement pop-up, RegisterSN and the XMPP status open it. A login
 * keeps the session and the user (UpdataUserInfo), as RegActivity2's automatic login does. Opened
 * with isRegisterSN="yes" (by RegisterSN) it goes on to the serial registration.
 */
public class LoginActivity2 extends Activity implements View.OnClickListener {
	/** The login screen that is open, which RegActivity2 closes after its own login. */
	public static LoginActivity2 loginActivity2;
	/**
	 * The activity itself, kept so the task's callbacks can use it as a context.
	 */
	private Context context = this;
	private EditText userEdit;
	private EditText pwdEdit;
	private String user;
	private String pwd;
	/**
	 * Sent to userLogin as the app version; nothing in this class changes it.
	 */
	private String mobileAppVersion = "1.0";
	private LoginResult loginResult;
	private ProgressDialog progressDialogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_pop2);
		MyApplication.getInstance().addActivity(this);
		// Each login screen that opens overwrites this.
		loginActivity2 = this;
		userEdit = (EditText) findViewById(R.id.USERNAME);
		pwdEdit = (EditText) findViewById(R.id.USERPASS);
		findViewById(R.id.loginBtn).setOnClickListener(this);
		findViewById(R.id.regBtn).setOnClickListener(this);
		findViewById(R.id.closeBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loginBtn) {
			user = userEdit.getText().toString();
			pwd = pwdEdit.getText().toString();
			// The checks run in order and stop at the first failure: an empty user name, then an
			// empty password, then no network. Only when all three pass does the request start.
			if (TextUtils.isEmpty(user)) {
				Toast.makeText(this, R.string.login_null, Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, R.string.inputPw, Toast.LENGTH_SHORT).show();
			} else if (Common.isNetworkAvailable(context)) {
				// The task reads user and pwd from the fields set just above; they are not passed
				// as parameters.
				new LoginAsy().execute();
			} else {
				Toast.makeText(this, R.string.network, Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.regBtn) {
			// Request code 10 is the one onActivityResult matches.
			startActivityForResult(new Intent(this, RegActivity2.class), 10);
		} else if (v.getId() == R.id.closeBtn) {
			finish();
		}
	}

	/** RegActivity2's close button (result 20) closes the login too. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == 20) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog belongs to this window, so it is dismissed here if the task is still running.
		if (progressDialogs != null && progressDialogs.isShowing()) {
			progressDialogs.dismiss();
		}
	}

	class LoginAsy extends AsyncTask<String, String, String> {
		/**
		 * Set only when the call timed out, so onPostExecute can tell a timeout from any other
		 * empty result.
		 */
		private boolean timeout;

		@Override
		protected void onPreExecute() {
			// It cannot be cancelled, so the user waits for the answer; onPostExecute and
			// onDestroy dismiss it.
			progressDialogs = new ProgressDialog(LoginActivity2.this);
			progressDialogs.setMessage(context.getResources().getString(R.string.login_now));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Runs off the main thread. The result lands in the activity's loginResult field,
				// and the returned string is unused.
				loginResult = new WebServiceClient().userLogin(context, user, mobileAppVersion, pwd);
			} catch (SocketTimeoutException e) {
				timeout = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialogs.dismiss();
			// An empty result shows the timeout message when the call timed out, and the network
			// message otherwise.
			if (loginResult == null) {
				Toast.makeText(context, timeout ? R.string.timeout : R.string.network_anomalies, Toast.LENGTH_SHORT).show();
			} else if (loginResult.getCode() == 0) {
				// Other screens read these keys: MainActivity restores the session from CCKey and
				// UserNameKwy, and the password change and serial registration send CCKey and
				// TokenKey.
				MySharedPreferences.setString(getApplicationContext(), "loginKey", user);
				MySharedPreferences.setString(getApplicationContext(), "loginpassword", pwd);
				MySharedPreferences.setString(getApplicationContext(), "username", user);
				MySharedPreferences.setString(getApplicationContext(), "password", pwd);
				MySharedPreferences.setString(context, "openshowuser", "1");
				MySharedPreferences.setString(getApplicationContext(), "usernames", user);
				MySharedPreferences.setString(getApplicationContext(), "CCKey", loginResult.getCc());
				MySharedPreferences.setString(getApplicationContext(), "TokenKey", loginResult.getToken());
				MySharedPreferences.setString(getApplicationContext(), "UserNameKwy", user);
				MySharedPreferences.setString(getApplicationContext(), "UserPswKey", pwd);
				// The session as the user centre's companion rows read it.
				EasyDiagConstant.mCC = loginResult.getCc();
				EasyDiagConstant.mUserName = user;
				// Broadcast so that receivers of Show_names can update; it carries no extras.
				sendBroadcast(new Intent("Show_names"));
				// Hands the whole result to UpdataUserInfo so the stored user details follow this
				// login.
				new UpdataUserInfo(loginResult).updataInfo();
				// The companion service login uses the same credentials and the new token.
				GoloLogin.loginMethod(context, user, pwd, loginResult.getToken());
				Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show();
				// With any other value, or no extra at all, the screen simply closes.
				if ("yes".equals(getIntent().getStringExtra("isRegisterSN"))) {
					startActivity(new Intent(context, RegisterProt.class));
				}
				finish();
			} else if (loginResult.getCode() == 383) {
				Toast.makeText(context, R.string.login_pwd_wrong, Toast.LENGTH_LONG).show();
			} else if (loginResult.getCode() == 384) {
				Toast.makeText(context, R.string.modi_user_null, Toast.LENGTH_LONG).show();
			} else if (loginResult.getCode() == 398) {
				Toast.makeText(context, R.string.login_user_throws, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, R.string.notic_serv, Toast.LENGTH_LONG).show();
			}
		}
	}
}
