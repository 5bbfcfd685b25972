/*
 * Edits the work-unit text of a technician profile and saves it to the server. init pre-fills the
 * field from the launching intent, and the right title button validates the text and starts
 * ChangeInfoThread. That thread sends the whole profile through HttpInfoProvider.modifyTechInfo,
 * using the new work unit and the other intent values unchanged. It then posts a message code to
 * mHandler, which runs on the UI thread. On success the handler broadcasts the new value and
 * closes the screen; on failure it dismisses the dialog and shows a toast.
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

public class SystemTanchuWorkdanwei extends ChildBaseActivity {
	private Context context;
	private EditText et_cpi;
	/**
	 * Message codes sent from the worker thread and switched on in mHandler; they only need to
	 * differ from each other within this class.
	 */
	private static final int MODIFYTECHINFO_COMPLETE = 101;
	private static final int REQUEST_FAILURE = 103;
	private String user_id;
	/**
	 * Filled from intent extras and sent back untouched, so a save that changes only the work unit
	 * still sends the other profile fields with their old values.
	 */
	private String work_unit;
	private String introduce;
	private String car_info;
	private String maintenance_leve;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_tanchu_workdanwei);
		MyApplication.getInstance().addActivity(this);
		context = this;
		init();
	}

	private void init() {
		setTitle(R.string.workunit);
		progressDialog = new ProgressDialog(context);
		// The user id is read once, when the screen opens, from the preference key "CCKey".
		user_id=MySharedPreferences.getStringValue(context, "CCKey");
		et_cpi = (EditText) findViewById(R.id.et_tanchu_name);
		
		work_unit = getIntent().getStringExtra("work_unit");
		introduce = getIntent().getStringExtra("introduce");
		car_info = getIntent().getStringExtra("car_info");
		// Despite its name this field holds the level code extra, not its display text, because
		// modifyTechInfo takes the code.
		maintenance_leve = getIntent().getStringExtra("maintenance_leve_Code");
		
		if (!TextUtils.isEmpty(work_unit)) {
			et_cpi.setText(work_unit);
		}
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new text is stored in the field so that the worker thread and the success
				// broadcast both use the same value.
				work_unit = et_cpi.getText().toString();
				if (TextUtils.isEmpty(work_unit)) {
					Toast.makeText(context, R.string.text_nonull,Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					new ChangeInfoThread().start();
				}
			
			}
		});
	}

	/**
	 * Runs the network call off the UI thread. A null result, a non-zero code or any exception all
	 * end in REQUEST_FAILURE, so the user always gets either the success path or the failure
	 * toast.
	 */
	class ChangeInfoThread extends Thread{
		@Override
		public void run() {
			try {
				String token=MySharedPreferences.getStringValue(context, "TokenKey");
				BaseCode baseCode = HttpInfoProvider.getInstance()
						.modifyTechInfo(token, user_id,introduce,work_unit,car_info,maintenance_leve);
				if (baseCode != null && baseCode.getCode()==0) {
					Message msg = mHandler.obtainMessage(MODIFYTECHINFO_COMPLETE,0, 0,0);
					msg.sendToTarget();
				} else {
					mHandler.sendEmptyMessage(REQUEST_FAILURE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(REQUEST_FAILURE);
			}
		}
	}
	
	/**
	 * The Handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MODIFYTECHINFO_COMPLETE:
				InputMethodManager imm=(InputMethodManager)SystemTanchuWorkdanwei.this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(SystemTanchuWorkdanwei.this.getCurrentFocus().getWindowToken(), 0);
				// The broadcast action is the class's simple name, "SystemTanchuWorkdanwei", and a
				// listening screen gets the new text from the "work_unit" extra.
				Intent intent = new Intent(SystemTanchuWorkdanwei.class.getSimpleName());
				intent.putExtra("work_unit", work_unit);
				sendBroadcast(intent);
				finish();
				break;
			case REQUEST_FAILURE:
				progressDialog.dismiss();
				Toast.makeText(context, R.string.change_failure, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
    /**
     * setContentView comes after show() so the custom loading layout replaces the content
     * ProgressDialog puts in place when it is first shown.
     */
    public void showProgressDialog() {
        progressDialog.show();
        progressDialog.setContentView(R.layout.layout_loading_dialog);
    }
	
}
