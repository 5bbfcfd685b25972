/*
 * Collects an account name, password, repeated password and email, checks them on the UI thread,
 * then registers the account through WebServiceClient in a background task. On a zero result code,
 * a second background task logs in with the same credentials. It then stores the session in shared
 * preferences and static fields, opens RegisterIfProt, and closes both this screen and the login
 * screen. The two tasks read only regAc and regPwd, which Register writes before either starts.
 * progressDialogs is a single dialog slot that each task fills in onPreExecute and clears when it
 * ends.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.car.result.LoginResult;
import com.car.result.RegisterResult;
import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.golo.UpdataUserInfo;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.XmppTool;
import com.mibevik.webservice.WebServiceClient;

import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;

/**
 * 注册界面
 */

public class RegActivity2 extends Activity {
	public Button menuBtn;
	private Button returnBtn;
	private Button closeBtn;
	/**
	 * Filled from the account box each time Register runs; RegAsy and LoginingAsy read it later on
	 * their own threads, so it is set before either task starts.
	 */
	private String regAc = null;
	private EditText account;
	private String regPwd = null;
	private String regRpwd = null;
	private String regEmail = null;
	private Context context = this;
	/**
	 * Result of the last registration call; left unchanged when the call throws, and onPostExecute
	 * then only closes the dialog when it is null.
	 */
	private RegisterResult regrs = null;
	private WebServiceClient clientService = null;
	private boolean flog = false;
	/**
	 * One dialog slot shared by RegAsy, LoginingAsy and onDestroy; each task puts a new instance
	 * here in onPreExecute, so onDestroy only sees the latest one.
	 */
	private ProgressDialog progressDialogs;
	/**
	 * Passed as the version argument to userLogin in LoginingAsy.
	 */
	private String mobileAppVersion = "1.0";
	private String ChatPasw = "000000";//聊天密码
	private Button registerBtn;
	private EditText pwdEditText;
	private EditText repwdEditText;
	private EditText emailEditText;
	private LoginResult loginResult;
	/**
	 * cc and token are assigned only from a login result with code 0 and are then written to
	 * shared preferences under CCKey and TokenKey.
	 */
	private String cc;
	private String token;
	private ImageView toLeft;
	private LinearLayout to_login;
	protected LinearLayout car_maintain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_pop3);
		MyApplication.getInstance().addActivity(this);
		// creatView needs the layout set first, since every findViewById lookup there searches
		// register_pop3.
		creatView();
	}
	/**
	 * 初始化界面UI
	 */
	private void creatView() {
		account = (EditText) findViewById(R.id.account);
		pwdEditText = (EditText) findViewById(R.id.pwd);
		// Only the two password boxes are masked; the account and email boxes show plain text.
		pwdEditText
				.setTransformationMethod(PasswordTransformationMethod.getInstance());
		repwdEditText = (EditText) findViewById(R.id.regpwd);
		repwdEditText
				.setTransformationMethod(PasswordTransformationMethod.getInstance());
		emailEditText = (EditText) findViewById(R.id.email);
		registerBtn = (Button) findViewById(R.id.registerbtn);//注册按钮
		registerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Register();
			}
		});
		//返回按钮
		returnBtn = (Button) findViewById(R.id.returnBtn);
		returnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegActivity2.this.finish();
				overridePendingTransition(0, 0);
			}
		});
		//关闭按钮
		closeBtn = (Button) findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 20 with close_click set to 1 lets the caller tell a close from the
				// return button, which finishes without setting a result and so leaves the default
				// cancelled one.
				Intent intent = new Intent();
				intent.putExtra("close_click", 1);
				RegActivity2.this.setResult(20, intent);
				RegActivity2.this.finish();
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismisses a dialog left showing by a task still running, so it does not outlive this
		// activity's window.
		if (progressDialogs != null) {
			if (progressDialogs.isShowing()) {
				progressDialogs.dismiss();
			}
		}

	}

	/**
	 * 注册
	 */
	private void Register() {
		hideKeyboard();
		regAc = account.getText().toString();
		regPwd = pwdEditText.getText().toString();
		regRpwd = repwdEditText.getText().toString();
		regEmail = emailEditText.getText().toString();

		// Allowed characters for both account and password: letters, digits, underscore and @, at
		// least one. Example: account "car_01" matches, while "car-01" fails on the hyphen and
		// shows reg_user_wrong.
		String pw = "^[a-zA-Z0-9_@]+$";

		Pattern pat = Pattern.compile(pw);

		// Checks run in a fixed order and stop at the first failure, each with its own toast:
		// account characters, account length, password present, password characters, password
		// length, repeat present, repeat equal, email present, email format, then network.
		if (!pat.matcher(regAc).matches()) {
			Toast.makeText(this, R.string.reg_user_wrong, Toast.LENGTH_LONG)
					.show();
			return;
		} else if (TextUtils.isEmpty(regAc)) {
			Toast.makeText(this, R.string.login_null, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Account length must be 5 to 20. Example: "abcd" (4) shows reg_user_length, "abcde"
			// (5) passes.
			if (regAc.length() < 5 || regAc.length() > 20) {
				Toast.makeText(this, R.string.reg_user_length,
						Toast.LENGTH_SHORT).show();
			} else {
				if ("".equalsIgnoreCase(regPwd)) {
					Toast.makeText(this, R.string.inputPw, Toast.LENGTH_LONG)
							.show();
				} else if (!pat.matcher(regPwd).matches()) {
					Toast.makeText(this, R.string.reg_pwd_wrong,
							Toast.LENGTH_LONG).show();
					return;
				} else if (regPwd.length() < 6 || regPwd.length() > 20) {
					Toast.makeText(this, R.string.reg_user_pwd,
							Toast.LENGTH_SHORT).show();
				} else {
					if ("".equalsIgnoreCase(regRpwd)) {
						Toast.makeText(this, R.string.inputPwAgain,
								Toast.LENGTH_LONG).show();
					} else if (!regPwd.equals(regRpwd)) {
						Toast.makeText(this, R.string.reg_pwd_inconfor,
								Toast.LENGTH_SHORT).show();
					} else if ("".equalsIgnoreCase(regEmail)) {
						Toast.makeText(this, R.string.Input_email_address,
								Toast.LENGTH_SHORT).show();
					} else if (Common.isEmail(regEmail)) {
						if (Common.isNetworkAvailable(context)) {
							new RegAsy().execute();
						} else {
							Toast.makeText(this, R.string.network,
									Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this, R.string.reg_ToastEmail, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}

	/**
	 * Sends the registration on a worker thread. On result code 0 it starts LoginingAsy and closes
	 * this screen; other codes each map to a toast.
	 */
	class RegAsy extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the dialog stays until onPostExecute or the timeout handler
			// dismisses it.
			progressDialogs = new ProgressDialog(RegActivity2.this);
			progressDialogs.setMessage(context.getResources().getString(
					R.string.reg_now));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		/**
		 * Built with the task, which Register creates on the UI thread, so handleMessage runs
		 * there and may touch the dialog and show a toast while doInBackground is still on its
		 * worker thread.
		 */
		private final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					progressDialogs.dismiss();
					Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};

		@Override
		protected String doInBackground(String... arg0) {
			clientService = new WebServiceClient();
			try {
				// The email is saved under savemail before the request, so it is kept even when
				// registration fails.
				MySharedPreferences.setString(context, "savemail", regEmail);
				regrs = clientService.registeUser(regAc, regPwd, regEmail,"");
			} catch (SocketTimeoutException e) {
				// A timeout leaves regrs as it was; the dismiss and the toast go through the
				// handler because this method runs off the UI thread.
				mHandler.obtainMessage(0).sendToTarget();
			} catch (Exception e) {
			}
			// Any other exception is swallowed; the outcome travels only in regrs, never in the
			// return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog is closed in both branches; a null regrs gets no toast here, the timeout
			// case having already shown its own.
			if (regrs != null) {
				if (progressDialogs != null) {
					if (progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
				}

				// Code 0 logs the new account in at once with the same credentials, and this
				// screen finishes right away while LoginingAsy runs on. Codes 392 and 394 both
				// show reg_pwd_wrong, and any code not listed falls back to notic_serv.
				if (regrs.getCode() == 0) {
					Toast.makeText(RegActivity2.this, R.string.reg_success, Toast.LENGTH_LONG)
							.show();
					// 如果注册成功
					flog = true;
					new LoginingAsy().execute();

					finish();
				} else if (regrs.getCode() == 393) {
					Toast.makeText(RegActivity2.this, R.string.reg_user_wrong,Toast.LENGTH_LONG).show();
				} else if (regrs.getCode() == 392) {
					Toast.makeText(RegActivity2.this, R.string.reg_pwd_wrong,Toast.LENGTH_LONG).show();
				}else if(regrs.getCode()==395){
					Toast.makeText(RegActivity2.this, R.string.reg_ToastEmail, Toast.LENGTH_LONG).show();
				} else if (regrs.getCode() == 394) {
					Toast.makeText(RegActivity2.this, R.string.reg_pwd_wrong,
							Toast.LENGTH_LONG).show();
				} else if (regrs.getCode() == 396) {
					Toast.makeText(RegActivity2.this, R.string.reg_user_replay,
							Toast.LENGTH_LONG).show();
				} else if (regrs.getCode() == 500) {
					Toast.makeText(RegActivity2.this, R.string.notic_serv,
							Toast.LENGTH_LONG).show();
				} else if (regrs.getCode() == 501) {
					Toast.makeText(RegActivity2.this, R.string.network,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, R.string.notic_serv,Toast.LENGTH_LONG).show();
				}

			} else {
				if (progressDialogs != null) {
					if (progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
				}
			}
		}
	}
	
/**
 * 隐藏软键盘
 */
private void hideKeyboard() {
	// A window token identifies the whole window, so using the email box's token hides the
	// keyboard whichever box has focus; flag 0 adds no hide conditions.
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
 	imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0); //强制隐藏键盘  
}






	 /**
	  * Logs in with the account just registered. On result code 0 it saves the session and opens
	  * RegisterIfProt.
	  */
	 class LoginingAsy extends AsyncTask<String, String, String> {

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            // Replaces the registration dialog held in progressDialogs with a login dialog.
	            progressDialogs = new ProgressDialog(RegActivity2.this);
	            progressDialogs.setMessage(context.getResources().getString(R.string.login_now));
	            progressDialogs.setCancelable(false);
	            progressDialogs.show();
	        }
	        
	        private final Handler mHandler = new Handler() {
	            public void handleMessage(Message msg) {
	                switch (msg.what) {
	                case 0:
	        	  progressDialogs.dismiss();
	        	  Toast.makeText(context, R.string.timeout,Toast.LENGTH_SHORT).show();
		  break;
	                }
	            }
	        };
	        
	        @Override
	        protected String doInBackground(String... arg0) {
	            clientService = new WebServiceClient();
	 	   try {
	 		  // A timeout posts message 0 to this task's handler; any other exception is dropped
	 		  // and leaves loginResult unchanged.
	 		  loginResult = clientService.userLogin(context,regAc,mobileAppVersion,regPwd);
	        		} catch (SocketTimeoutException e) {
	        	mHandler.obtainMessage(0).sendToTarget();
	         	} catch (Exception e) {
	     		} 
	            return null;
	        }

	        @Override
	        protected void onPostExecute(String result) {
	            super.onPostExecute(result);

	            if (loginResult != null) {
	                if (progressDialogs != null) {
	                    if (progressDialogs.isShowing()) {
	                        progressDialogs.dismiss();
	                    }
	                }

	                if (loginResult.getCode() == 0) {
	                	  // The account and password are stored under several keys (loginKey and
	                	  // loginpassword, username and password, usernames, UserNameKwy and
	                	  // UserPswKey), so every reader of any of these keys sees the new
	                	  // account.
	                	  MySharedPreferences.setString(getApplicationContext(), "loginKey", regAc);
	          		  MySharedPreferences.setString(getApplicationContext(), "loginpassword", regPwd);
	          		  MySharedPreferences.setString(getApplicationContext(), "username",regAc);
	             		  MySharedPreferences.setString(getApplicationContext(), "password", regPwd);  
	             		  cc = loginResult.getCc();
	             		 token = loginResult.getToken();
	             		// openshowuser and usernames are stored before Show_names is broadcast;
	             		// CCKey and TokenKey are written after it.
	             		MySharedPreferences.setString(context, "openshowuser", "1");
	             		MySharedPreferences.setString(getApplicationContext(), "usernames", regAc);
	             		Intent intent = new Intent("Show_names");
	             	        context.sendBroadcast(intent);
	             		MySharedPreferences.setString(getApplicationContext(),"CCKey", cc);
	 			    MySharedPreferences.setString(getApplicationContext(),"TokenKey", token);
	 			   MySharedPreferences.setString(getApplicationContext(),"UserNameKwy", regAc);
	 			   MySharedPreferences.setString(getApplicationContext(), "UserPswKey", regPwd);
	 			   // The session as LoginActivity2 keeps it.
	 			   EasyDiagConstant.mCC = cc;
	 			   EasyDiagConstant.mUserName = regAc;
	 			   new UpdataUserInfo(loginResult).updataInfo();
	                    	// IfShowNoticKey defaults to true when absent. Either value leads to
	                    	// the same steps: RegisterIfProt is started with action Show_names,
	                    	// the same intent is also broadcast, and both this screen and
	                    	// LoginActivity2.loginActivity2 are finished.
	                    	if(MySharedPreferences.getBooleanValue(getApplicationContext(), "IfShowNoticKey",true)){
	                    		
	                    Intent intent1 = new Intent((Activity) context, RegisterIfProt.class);
	      		  intent1.setAction("Show_names");
	      	      sendBroadcast(intent1);
	                    		startActivity(intent1);
	                    		finish();
	     					LoginActivity2.loginActivity2.finish();
	                    		overridePendingTransition(0, 0);
	                    	
	     					
	                    	}else {
	                         Intent mainintent = new Intent((Activity) context, RegisterIfProt.class);
	                         mainintent.setAction("Show_names");
	                     	  sendBroadcast(mainintent);
	                         startActivity(mainintent);
	                         finish();
	                         LoginActivity2.loginActivity2.finish();
		                     overridePendingTransition(0, 0); 
	                    	}

	                    	             		  
	                	  
	                    }else if (loginResult.getCode() == 383) {
	                    	// Codes 383, 384 and 398 each show a login toast; any other non-zero
	                    	// code shows nothing.
	                    	Toast.makeText(RegActivity2.this, R.string.login_pwd_wrong, Toast.LENGTH_LONG).show();
	                    }else if (loginResult.getCode() == 384) {
	                           Toast.makeText(RegActivity2.this, R.string.modi_user_null, Toast.LENGTH_LONG).show();
	                    }else if(loginResult.getCode()==398) {
	                    	Toast.makeText(RegActivity2.this, R.string.login_user_throws, Toast.LENGTH_LONG).show();
	                    }

	                   // Started for every non-null result, failures included, with whatever cc
	                   // holds at that moment; cc is only assigned on code 0.
	                   new VerifyThread(cc).start();
	                } else {
	                	if (progressDialogs != null) {
	                    if (progressDialogs.isShowing()) {
	                        progressDialogs.dismiss();
	                    }
	                }
	                }
	        }

		class VerifyThread extends Thread {
			String cc;

			public VerifyThread(String cc) {
				this.cc = cc;
			}

			@Override
			public void run() {
			}
		}
	      
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 11 is handled: a result of 10 or 12 from that child is passed on
		// unchanged to this activity's caller and this screen closes; any other result keeps it
		// open.
		switch (requestCode) {
		case 11:
			if (resultCode == 10) {
				setResult(10);
				finish();
				overridePendingTransition(0, 0);
			}
			else if(resultCode==12){
				setResult(12);
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 注册XMPP聊天账号
	 */
	private void RegChatAct() {
		// Registers cc as an XMPP user with ChatPasw as its password, using a Registration IQ of
		// type SET addressed to the server's service name.
		try {
			XMPPConnection	con = XmppTool.getConnection();
			// With no connection from XmppTool, nothing is sent.
			if (con != null) {
				Registration reg=new Registration();
				reg.setType(IQ.Type.SET);
				reg.setTo(con.getServiceName());
				reg.setUsername(cc);
				reg.setPassword(ChatPasw);			
				reg.addAttribute("android", "geolo_createUser_android");
				System.out.println("reg:"+reg);
				// The collector is created before sendPacket, so a reply with this packet ID
				// cannot arrive before anything is listening for it.
				PacketFilter filter = new AndFilter(new PacketIDFilter(
						reg.getPacketID()), new PacketTypeFilter(IQ.class));
				PacketCollector collector = con.createPacketCollector(filter);				
				con.sendPacket(reg);
				// Blocks this thread up to Smack's reply timeout; a null result means no reply
				// came in time.
				IQ result = (IQ) collector.nextResult(SmackConfiguration
						.getPacketReplyTimeout());
				collector.cancel();// 停止请求results（是否成功的结果）

				if (result != null && result.getType() == IQ.Type.ERROR) {

				} else if (result != null && result.getType() == IQ.Type.RESULT) {

				} else {

				}
			}
		} catch (XMPPException e) {
		
			
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
		}
	}
}
