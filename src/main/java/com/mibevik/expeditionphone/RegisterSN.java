/*
 * Asks whether to register the product. The regsn button goes to RegisterProt when a CCKey session
 * value is stored, or to LoginActivity2 with isRegisterSN set to yes when it is not, and closes
 * this screen either way. The noRgsn button shows a notice dialog only when PORT_START holds a
 * non-empty value; the dialog's button dismisses it and closes the screen.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

/**
 * 注册或绑定序列号界面
 */

public class RegisterSN extends Activity implements View.OnClickListener{
	private Button regsPort;
	private Button noReg;
	private ImageView close;
	AlertDialog noticDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.is_register_reminder);
		MyApplication.getInstance().addActivity(this);
		initView();
	}
	/**
	 * 初始化界面UI
	 */
	public void initView(){
		regsPort = (Button)findViewById(R.id.regsn);
		noReg = (Button)findViewById(R.id.noRgsn);
		close = (ImageView)findViewById(R.id.repu_close);
		close.setOnClickListener(this);
		regsPort.setOnClickListener(this);
		noReg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.repu_close){
			finish();
		}else if(v.getId()==R.id.regsn){
			// The key is read through MainActivity.contexts rather than this activity; null and
			// empty both count as having no session.
			String cc=MySharedPreferences.getStringValue(MainActivity.contexts, "CCKey");
			if (TextUtils.isEmpty(cc)) {
				Intent intent = new Intent(this, LoginActivity2.class);
				intent.putExtra("isRegisterSN", "yes");
				startActivity(intent);
				finish();
			} else {
			Intent intent = new Intent(this,RegisterProt.class);
			startActivity(intent);
			finish();
			}
		}else if(v.getId()==R.id.noRgsn){
			noRgsnNotic();
		}
	}
	public void noRgsnNotic(){
		// With PORT_START null or empty, tapping noRgsn does nothing and the screen stays open.
		if(MySharedPreferences.getStringValue(this, "PORT_START")!=null && !MySharedPreferences.getStringValue(this, "PORT_START").equals("")){
		    	 noticDialog = new AlertDialog.Builder(RegisterSN.this).create();
			noticDialog.show();
			noticDialog.setCancelable(true);
			// The content view is set after show(), because an AlertDialog installs its own layout
			// when first shown and would otherwise replace it.
			noticDialog.setContentView(NoticDialog(), new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			}
	}
	private View NoticDialog() {
		View noticDialogView = LayoutInflater.from(RegisterSN.this).inflate(
				R.layout.about_pop, null, false);
		TextView tx = (TextView) noticDialogView.findViewById(R.id.about_text);
		tx.setText(getResources().getString(R.string.noRgsn_notic));
		Button aboutKnowBtn = (Button) noticDialogView
				.findViewById(R.id.ikonwBtn);
		aboutKnowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// noticDialog is already assigned when this runs, because NoticDialog() is only
				// called after the field is set.
				noticDialog.dismiss();
				RegisterSN.this.finish();
			}
		});
		return noticDialogView;
	}
	
}
