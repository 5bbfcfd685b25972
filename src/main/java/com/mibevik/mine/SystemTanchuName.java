/*
 * Edits the user's display name. A click checks that the text is non-empty and at most 30
 * characters. A ChangeInfoThread then builds a parameter map, signs it with the stored token
 * through SignUtils and calls setUserName. mHandler turns a success into a "changename" broadcast
 * carrying the new name and closes the screen, or dismisses the dialog and shows a failure toast.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息修改成姓名的弹出界面
 *
 */
public class SystemTanchuName extends ChildBaseActivity {
	private EditText et_cpi;
	private Context context;
	private static final int CHANGE_INFO_COMPLETE = 101;
	private static final int REQUEST_FAILURE = 102;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_tanchu_name);
		MyApplication.getInstance().addActivity(this);
		context=this;
		init();
	}
	 
	private void init(){
		setTitle(R.string.name);
		et_cpi=(EditText) findViewById(R.id.et_tanchu_name);
		progressDialog=new ProgressDialog(context);
		Bundle bundle=getIntent().getExtras();
    	// getExtras() is used without a null check, so the screen must be started with an extras
    	// bundle; a missing "text" just leaves the field empty.
    	String s=bundle.getString("text");
    	et_cpi.setText(s);
    	btn_right.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String info=et_cpi.getText().toString();
				if(TextUtils.isEmpty(info)){
					Toast.makeText(context, R.string.text_nonull, Toast.LENGTH_SHORT).show();
				}else if(info.length()>30){
					Toast.makeText(context, R.string.text_length30, Toast.LENGTH_SHORT).show();
				}else{
					showProgressDialog();
					new ChangeInfoThread(info).start();
				}
				
			}
		});
	}
	
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.layout_loading_dialog);
	}

	class ChangeInfoThread extends Thread {
		private String value;
		public ChangeInfoThread(String value) {
			this.value=value;
			
		}

		@Override
		public void run() {
			try {
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
    			String token= MySharedPreferences.getStringValue(context, "TokenKey");
    			Map<String, String> params = new HashMap<String, String>();
    			params.put("user_id", cc);
    			params.put("app_id", "YOUR_APP_ID");
    			// The new name goes under the "signature" key of the map that SignUtils signs, and
    			// setUserName receives the resulting sign together with the same values.
    			params.put("signature", value); 
    			String sign = SignUtils.getSign(token, params);
				// A null response throws on getCode and is caught below, so it ends as
				// REQUEST_FAILURE like any nonzero code.
				int code = Integer.valueOf(HttpInfoProvider.getInstance().setUserName(
						cc, "YOUR_APP_ID", sign, value,token).getCode());
				if (code == 0) {
					// The name travels as msg.obj, so the handler broadcasts the value that was
					// actually sent, not whatever the field holds later.
					mHandler.obtainMessage(CHANGE_INFO_COMPLETE, 0, 0,value).sendToTarget();
					mHandler.obtainMessage(1000, value).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(REQUEST_FAILURE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(REQUEST_FAILURE);
			}
		}

	}
	
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
    	Intent intent;
		switch (msg.what) {
		case CHANGE_INFO_COMPLETE:
			Toast.makeText(context, R.string.change_success,Toast.LENGTH_SHORT).show();
			
			intent = new Intent("changename");
			intent.putExtra("name", String.valueOf(msg.obj));
			sendBroadcast(intent);
			InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(   
	        Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(SystemTanchuName.this.getCurrentFocus().getWindowToken(),0);
			progressDialog.dismiss();
			finish();
			break;
		case REQUEST_FAILURE:
			progressDialog.dismiss();
			Toast.makeText(context, R.string.change_failure,Toast.LENGTH_SHORT).show();
			break;
		}
		};
	};
}
