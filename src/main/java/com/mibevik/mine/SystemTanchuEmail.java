/*
 * Lets the user bind an email address to the account or, when the screen is opened as already
 * bound, unbind it. A button click validates the typed address, shows a loading dialog and starts
 * a ChangeInfoThread carrying a request code. The thread calls HttpInfoProvider off the UI thread
 * and reports back to mHandler with a message code. The handler dismisses the dialog and then
 * either moves on or shows a toast. The email and errMsg fields are written on one thread and read
 * on another, so each step uses whatever value they hold when it runs.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.mine.model.BaseCode;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemTanchuEmail extends ChildBaseActivity {
    /**
     * Codes 101 to 103 are message what values for mHandler, while 104 and 105 select which
     * request ChangeInfoThread performs.
     */
    private static final int BIND_COMPLETE = 101;
	private static final int UNBIND_COMPLETE = 102;
	private static final int REQUEST_FAILURE = 103;
	private static final int BIND_REQCODE = 104;
	private static final int UNBIND_REQCODE = 105;
    private EditText et_email;
    private Button bt_bundle;
    private String email;
    private String errMsg;
    private Context context;
    //用来判断邮箱是否已被绑定
    private String is_bind_email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.system_tanchu_email);
    	MyApplication.getInstance().addActivity(this);
    	context=this;
    	init();
    }
    /**
     * Sets up the views and the bind/unbind button
     */
    private void init(){
    	setTitle(R.string.email_title);
    	btn_right.setVisibility(View.GONE);
    	bt_bundle=(Button) findViewById(R.id.bt_bundle);
    	et_email=(EditText) findViewById(R.id.et_email);
    	progressDialog=new ProgressDialog(context);
    	Intent intent=getIntent();
    	// Only the exact string "1" counts as already bound; a missing extra or any other value
    	// leaves the screen in bind mode.
    	is_bind_email=intent.getStringExtra("is_bind_email");
    	email = intent.getStringExtra("text");
    	if(!TextUtils.isEmpty(email)){
    		et_email.setText(email);
    	}
    	if("1".equals(is_bind_email)){
    		bt_bundle.setText(R.string.unbund);
    	}else{
    		bt_bundle.setText(R.string.bund_email);
    	}
    	
    	bt_bundle.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The address is validated even in unbind mode, although the unbind request itself
				// sends only the stored user id and token.
				email=et_email.getText().toString();
				boolean isEmail=checkEmail(email);
				if(TextUtils.isEmpty(email)){
					Toast.makeText(context, R.string.text_nonull, Toast.LENGTH_SHORT).show();
				}else if(!isEmail){
					Toast.makeText(context, R.string.reg_ToastEmail, Toast.LENGTH_SHORT).show();
				}else{
					showProgressDialog();
					if("1".equals(is_bind_email)){
						new ChangeInfoThread(UNBIND_REQCODE).start();
					}else{
						new ChangeInfoThread(BIND_REQCODE).start();
					}
				}
			}
        
    	});
    	
    }
    /**
     * @param email
     * 验证邮箱
     */
    protected boolean checkEmail(String email){
    	//定义一个布尔类型变量，默认false
    	boolean flag = false; 
        try{ 
              //检验email的正则表达式 
               String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"; 
               Pattern regex = Pattern.compile(check); 
               Matcher matcher = regex.matcher(email); 
               flag = matcher.matches(); 
             } 
        catch(Exception e){ 
               flag = false; 
         } 
      return flag; 
   }
    public void showProgressDialog() {
		progressDialog.show();
		// Called after show() because ProgressDialog sets its own content during its first show,
		// which would replace a layout set earlier.
		progressDialog.setContentView(R.layout.layout_loading_dialog);
	}
    
	class ChangeInfoThread extends Thread {
		private int requestCode;

		public ChangeInfoThread(int reqCode) {
			requestCode = reqCode;
		}
		@Override
		public void run() {
			switch (requestCode) {
			case BIND_REQCODE:
				try {
					String cc = MySharedPreferences.getStringValue(context, "CCKey");
					String token= MySharedPreferences.getStringValue(context, "TokenKey");
					// A null response throws on getCode and lands in the catch, so it is reported
					// as REQUEST_FAILURE.
					BaseCode res = HttpInfoProvider.getInstance().getVerifyCode(cc, token, email,
						AndroidToLan.getLanguage(mContext),"1");
					if(res.getCode()==0){
					mHandler.obtainMessage(BIND_COMPLETE, 0, 0,0).sendToTarget();
					}else{
						// Server code 110001 gets its own message; every other nonzero code is
						// shown as an invalid mail format.
						if(res.getCode()==110001){
							errMsg=context.getResources().getString(R.string.request_parameter_is_already);
						}else{
							errMsg=context.getResources().getString(R.string.mail_format_is_illegal);
						}
						mHandler.sendEmptyMessage(REQUEST_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(REQUEST_FAILURE);
				}
				break;
			case UNBIND_REQCODE:
				try {
					String user_id = MySharedPreferences.getStringValue(context, "CCKey");
	    			String token= MySharedPreferences.getStringValue(context, "TokenKey");
					BaseCode res = HttpInfoProvider.getInstance().unbindEmail(user_id,token);
					if(res.getCode()==0){
						mHandler.obtainMessage(UNBIND_COMPLETE, 0, 0,0).sendToTarget();
						}else{
							errMsg=res.getMsg();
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
    /**
     * Created in a field initializer on the UI thread, so handleMessage runs there and may touch
     * the views and the dialog.
     */
    private Handler mHandler=new Handler(){
    	public void handleMessage(Message msg) {
    		Intent in;
    		switch (msg.what) {
			case BIND_COMPLETE:
				Toast.makeText(context, R.string.set_verify_success, Toast.LENGTH_SHORT).show();
				in = new Intent(context, SetVerifyCodeActivity.class);
				// The verification screen receives the address under the "phone" key, with type
				// "1".
				in.putExtra("phone", email);
				in.putExtra("type", "1");
				startActivity(in);
				InputMethodManager im1 = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				im1.hideSoftInputFromWindow(SystemTanchuEmail.this.getCurrentFocus().getWindowToken(),0);
				progressDialog.dismiss();
					finish();
				break;
			case UNBIND_COMPLETE:
				progressDialog.dismiss();
				Toast.makeText(context, R.string.unbind_suc, Toast.LENGTH_SHORT).show();//解绑成功
				 // Receivers registered for the "unbindEmail" action learn of the unbind through
				 // this broadcast.
				 in=new Intent("unbindEmail");
				sendBroadcast(in);
				finish();
				break;
			case REQUEST_FAILURE:
				progressDialog.dismiss();
				// An empty errMsg falls back to the generic failure text.
				if(!TextUtils.isEmpty(errMsg)){
				Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();//请求失败
				}else{
					Toast.makeText(context, R.string.set_verify_failure, Toast.LENGTH_SHORT).show();//请求失败
				}
				break;
    		}
    	};
    };
}
