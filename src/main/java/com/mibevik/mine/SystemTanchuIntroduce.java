/*
 * Edits the user's self-introduction and saves it through two chained server requests. A click
 * validates the text, shows the loading dialog and runs MODIFYTECHINFO_REQCODE on a
 * ChangeInfoThread. When mHandler gets that success it starts a second thread for
 * SETEXPERTINFO_REQCODE, and only the second success broadcasts the new text and closes the
 * screen. Work unit, car info and maintenance level come from the intent extras and are sent back
 * unchanged alongside the edited introduction. The dialog stays up across both steps until the
 * final success or the first failure.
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
import com.mibevik.mine.model.BaseCode;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

public class SystemTanchuIntroduce extends ChildBaseActivity {
    private EditText edit_introduce;
    private String user_id;
    private String introduce;
    private String work_unit;
    private String car_info;
    /**
     * Passed through untouched; it is never shown or edited here.
     */
    private String maintenance_leve_Code;
	private static final int MODIFYTECHINFO_COMPLETE = 101;
	private static final int SETEXPERTINFO_COMPLETE = 102;
	private static final int REQUEST_FAILURE = 103;
	private final int MODIFYTECHINFO_REQCODE = 104;
	private final int SETEXPERTINFO_REQCODE = 105;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.system_tanchu_introduce);
    	MyApplication.getInstance().addActivity(this);
    	context=this;
    	init();
    }
    private void init(){
    	setTitle(R.string.introduce_title);
    	edit_introduce=(EditText) findViewById(R.id.edit_introduce);
    	progressDialog=new ProgressDialog(context);
    	// Read once here; both requests use this value as the user id.
    	user_id= MySharedPreferences.getStringValue(context, "CCKey");
    	Intent intent=getIntent();
    	introduce = intent.getStringExtra("introduce");
    	work_unit = intent.getStringExtra("work_unit");
    	car_info=intent.getStringExtra("car_info");
    	maintenance_leve_Code=intent.getStringExtra("maintenance_leve_Code");
    	if(!TextUtils.isEmpty(introduce)){
    	edit_introduce.setText(introduce);
    	}
    	
    	btn_right.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Stored in the field so both worker threads and the success broadcast use the
				// text captured at this click.
				introduce=edit_introduce.getText().toString();
				if(TextUtils.isEmpty(introduce)){
					Toast.makeText(context, R.string.text_nonull, Toast.LENGTH_SHORT).show();
				}else{
					showProgressDialog();
					new ChangeInfoThread(MODIFYTECHINFO_REQCODE).start();
				}
				
			}
		});
    }
    
    public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.layout_loading_dialog);
	}

    class ChangeInfoThread extends Thread {
		private int reqestCode;
		
		public ChangeInfoThread(int reqCode) {
			reqestCode = reqCode;
		}

		@Override
		public void run() {
			switch (reqestCode) {
			case SETEXPERTINFO_REQCODE:
				try {
					String token = MySharedPreferences.getStringValue(context, "TokenKey");
					BaseCode info = HttpInfoProvider.getInstance().setExpertInfo(
						token, user_id, introduce, maintenance_leve_Code, work_unit,car_info);
					// A null response, a nonzero code and any exception all end in the same
					// generic failure toast.
					if (info != null) {
						if (info.getCode() == 0) {
							mHandler.obtainMessage(SETEXPERTINFO_COMPLETE, 0, 0,0).sendToTarget();
						}else{
							mHandler.sendEmptyMessage(REQUEST_FAILURE);
						}
					} else {
						mHandler.sendEmptyMessage(REQUEST_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(REQUEST_FAILURE);
				}
				break;
			case MODIFYTECHINFO_REQCODE:
				try {
					String token = MySharedPreferences.getStringValue(context, "TokenKey");
					BaseCode info = HttpInfoProvider.getInstance().modifyTechInfo(
						token, user_id, introduce, work_unit,car_info,maintenance_leve_Code);
					if (info != null) {
						if (info.getCode() == 0) {
							mHandler.obtainMessage(MODIFYTECHINFO_COMPLETE, 0, 0,0).sendToTarget();
						}else{
							mHandler.sendEmptyMessage(REQUEST_FAILURE);
						}
					} else {
						mHandler.sendEmptyMessage(REQUEST_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(REQUEST_FAILURE);
				}
				break;
			}
		}
	}
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
    	Intent intent;
		switch (msg.what) {
		case SETEXPERTINFO_COMPLETE:
			progressDialog.dismiss();
			Toast.makeText(context, R.string.change_success,Toast.LENGTH_SHORT).show();
			// The broadcast action is the class's simple name, "SystemTanchuIntroduce", so
			// receivers must register that exact string.
			intent = new Intent(SystemTanchuIntroduce.class.getSimpleName());
			intent.putExtra("introduce", introduce);
			sendBroadcast(intent);
			finish();
			break;
			//修改用户信息
		case MODIFYTECHINFO_COMPLETE:
			InputMethodManager imm = (InputMethodManager)getSystemService(   
			Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(SystemTanchuIntroduce.this.getCurrentFocus().getWindowToken(),0);
			// The dialog is left showing; the second request's success or failure message
			// dismisses it.
			new ChangeInfoThread(SETEXPERTINFO_REQCODE).start();
			break;
		case REQUEST_FAILURE:
			progressDialog.dismiss();
			Toast.makeText(context, R.string.change_failure,
					Toast.LENGTH_SHORT).show();
			break;
		}
		};
	};
}
