/*
 * Shows a form for composing a push message to chosen products and sends it in a background task.
 * The submit handler first checks for a stored CCKey and a network. It then requires the push
 * object, push text, title, message type and content, in that order, and shows a toast for the
 * first one that is empty. SaveInfoTask joins the static selectedList into a comma-separated list
 * and calls pushMessageForSelectedUser. It then turns the returned code into a toast or dialog,
 * and dismisses the progress dialog in every outcome.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.WSResult;
import com.renvenix.x431frame.R;
import com.mibevik.entity.ConcernedProductDTO;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.RegisteredProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ClientAddPush extends CustomerManagermentLayout implements View.OnClickListener{
	private Context context;
	private View baseView;
	private EditText title;  //标题
	/**
	 * Static, and reassigned by init each time a ClientAddPush is built, so it holds the view of
	 * the most recently created form.
	 */
	public static TextView pushObject;    //推送对象
	private EditText content;     //内容
	private EditText push;//推送
	private Button ok;
	private String titles;
	private String contents;
	public static ArrayList<String> selectedList;//选择的对象id
	public static boolean isSelectAll = true;
	
	public static TextView messType;//消息类型
	
	private String pushs;
	private Timer timer;//计时器
	private ProgressDialog progressDialogs;
	AlertDialog aboutDialog;
	private String pushObjects;
	private View aboutDialogView;
	/**
	 * 任务发送时间
	 */
	private static final long TASK_WHEN = 50 * 200;
	
	private static final String SelectPushObject = "SelectPushObject";
	
	/**
	 * 推送选择对象列表
	 */
	public static List<ConcernedProductDTO> dtoList;
	
	public ClientAddPush(Context context){
		super(context);
		this.context = context;
		//初始化baseView
		baseView = ((Activity)context).getLayoutInflater().inflate(R.layout.client_add_push, this);
		initTopView(baseView);
		setTopView(context, 2);
		init();
	}
	
	/**初始化控件
	 */
	private void init(){
		title = (EditText) baseView.findViewById(R.id.title);
		pushObject = (TextView) baseView.findViewById(R.id.push_object);
		content = (EditText) baseView.findViewById(R.id.specification);
		push = (EditText) baseView.findViewById(R.id.first_name);
		ok = (Button) baseView.findViewById(R.id.Submit);
		messType = (TextView) baseView.findViewById(R.id.messtype);
		ok.setOnClickListener(this);
		pushObject.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context, SelectPushObjectActivity.class);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.Submit){
			// An absent or empty CCKey sends the user to the login prompt in the else branch, so
			// the form is not read or checked.
			String cc = MySharedPreferences.getStringValue(context, "CCKey");
			if(cc != null && !cc.equals("")){
			if(Common.isNetworkAvailable(context)){
				pushObjects = pushObject.getText().toString();
				titles = title.getText().toString();
				contents = content.getText().toString();
				pushs = push.getText().toString();
				// Only the first empty field in this chain gets a toast, and nothing is sent until
				// every check passes.
				if(TextUtils.isEmpty(pushObjects)){
					Toast.makeText(context, R.string.please_select_objects,Toast.LENGTH_SHORT).show();
				}
				else if(pushs.equals("")){
					Toast.makeText(context, R.string.push_is_no,Toast.LENGTH_SHORT).show();
				}else if(titles.equals("")){
					Toast.makeText(context, R.string.title_is_no,Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(messType.getText())){
					Toast.makeText(context,  R.string.type_is_null,Toast.LENGTH_SHORT).show();
				}
				else if(contents.equals("")){
					Toast.makeText(context, R.string.specification_is_no,Toast.LENGTH_SHORT).show();
				}else{
					// Repeats checks that already passed above, so at this point the task always
					// starts.
					if(!"".equals(titles) && !"".equals(contents) && !"".equals(pushs)){
						new SaveInfoTask().execute();
					}
				}
			}else {
				// 网络不可用
				Toast.makeText(context, R.string.network,
						Toast.LENGTH_SHORT).show();
			}
		}else{
			SimpleDialog.ToastToLogin(context);
		}
		}
	}
	
	/**
	 * The String result is unused; the reply is passed from doInBackground to onPostExecute
	 * through the wSResult field.
	 */
	class SaveInfoTask extends AsyncTask<String,String,String>{
		WSResult wSResult ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// setCancelable(false) keeps the back key from closing the dialog, so it stays up
			// until onPostExecute or the handler dismisses it.
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}
		@Override
		protected String doInBackground(String... params) {
			RegisteredProduct softService = new RegisteredProduct();
			// Credentials are read again on the worker thread, not taken from the check done in
			// onClick.
			String cc= MySharedPreferences.getStringValue(context, "CCKey");
			String token = MySharedPreferences.getStringValue(context, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			try{
				String push = getResources().getString(R.string.push);
				String serialNoList;
				StringBuffer sb = new StringBuffer();
				// Every element except the last is followed by a comma, so ids A, B, C give
				// "A,B,C", and an empty list gives an empty string.
				for(int i = 0; i < selectedList.size(); i++){
					if(i != selectedList.size()-1){
						sb.append(selectedList.get(i) + ",");
					}else{
						sb.append(selectedList.get(i));
					}
				}
				serialNoList = sb.toString();
				// The body is the content, then a literal ---, the localized push label, a colon
				// and the push text; content Hi with push text x gives Hi---label:x.
				wSResult = softService.pushMessageForSelectedUser(serialNoList, 4, titles, contents + "---" + push + ":" + pushs);
			}catch(NullPointerException e){
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null wSResult means no reply was stored, so only the dialog is dismissed and no
			// message is shown.
			if(wSResult!=null){
				if (progressDialogs!=null&&progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				switch (wSResult.getCode()) {
					case -1: // 不能访问
						SimpleDialog.validTokenDialog(context);
						break;
					// On success the title, content, push text and push object are cleared, so the
					// next send needs new input.
					case 0:
						Toast.makeText(context, R.string.log_succcess,Toast.LENGTH_SHORT).show();
						title.setText("");
						content.setText("");
						push.setText("");
						pushObject.setText("");
						break;
					case 401:
						Toast.makeText(context, R.string.notic_null,Toast.LENGTH_SHORT).show();
						break;
					case 500:
						Toast.makeText(context,R.string.ERROR_SERVER,Toast.LENGTH_SHORT).show();
						break;
					case 653:
						Toast.makeText(context, R.string.ERROR_UNREGISTER_PRODUCT, Toast.LENGTH_SHORT).show();
						break;
					case 655:
						Toast.makeText(context, R.string.port_pwd_wrong, Toast.LENGTH_SHORT).show();
						break;
					case 658:
						Toast.makeText(context, R.string.port_null, Toast.LENGTH_SHORT).show();
						break;
					case 681:
						Toast.makeText(context, R.string.focused_by_others, Toast.LENGTH_SHORT).show();
						break;
					case 682:
						Toast.makeText(context, R.string.focused_by_myself, Toast.LENGTH_SHORT).show();
						break;
					case 683:
						Toast.makeText(context, R.string.user_not_concerned_product, Toast.LENGTH_SHORT).show();
						break;
					// Any code not listed here only dismisses the dialog, which already happened
					// above.
					default:
						break;
				}
			}else{
				if (progressDialogs!=null&&progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
			}
		}
	}
	
	/**
	 * A message with what 0 dismisses a showing progress dialog and shows a timeout toast; any
	 * other value does nothing.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		     case 0:
		    	 if (progressDialogs!=null&&progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
		    	 Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
			 default:
				 break;
			 }
		}
	};
	

}
