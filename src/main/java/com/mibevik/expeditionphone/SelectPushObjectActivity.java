/*
 * Lets the user choose push targets among followed products and hands the choice back to
 * ClientAddPush. onStart runs GetConcernerNumTask, which fetches the product list through
 * RegisteredProduct; on code 0 with a list it marks each position unselected in selectedMap and
 * starts GetPushObjectsThread, which requests each serial number's customer name in turn and posts
 * the names to mHandler. mHandler builds the PushAdapter from those names, or shows get_data_fail
 * on FAILURE. Row taps and the select-all box write selectedMap by position, and confirm turns it
 * into serial numbers for ClientAddPush.selectedList plus a comma-joined name string sent as a
 * SelectPushObject broadcast. A position means the same product in selectedMap, dtoList and
 * nameList.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.PushAdapter;
import com.mibevik.entity.ConcernedProductDTO;
import com.mibevik.entity.ConcernedProductInfoResult;
import com.mibevik.entity.ConcernedProductListResult;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.RegisteredProduct;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPushObjectActivity extends Activity {
	
	private Context context;
	private Button backBtn, confirmBtn;
	private ListView pushListView;
	private ArrayList<String> nameList;  //用户名集合
	private RegisteredProduct softService;
	private List<ConcernedProductDTO> dtoList;
	private ConcernedProductListResult concernedProduct;
	private PushAdapter adapter;
	private String cc, token, concernedSN;  
	private ProgressDialog progressDialogs;
	private ConcernedProductInfoResult infoResult;
	@SuppressLint("UseSparseArrays") 
	public static Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	/**
	 * SUCCESS carries the name list to mHandler; FAILURE carries nothing.
	 */
	private static final int SUCCESS =100;
	private static final int FAILURE =101;
	private CheckBox checkBox;   //全选/反选
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_push_objects);
		initResource();
	}

	private void initResource() {
		context = this;
		// Window height is set to half the screen height plus 150 pixels, so a 1280-pixel screen
		// gives 790.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (height /2 + 150);
		backBtn = (Button) findViewById(R.id.back);
		confirmBtn = (Button) findViewById(R.id.confirm);
		pushListView = (ListView) findViewById(R.id.push_serinum_listView);
		checkBox = (CheckBox) findViewById(R.id.select_all);
		softService = new RegisteredProduct();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(Common.isNetworkAvailable(context)==false){
			Toast.makeText(context, R.string.network_exception, Toast.LENGTH_LONG).show();
		}
		// Missing cc or token shows the token dialog, but the product request below still runs.
		if ((TextUtils.isEmpty(MySharedPreferences.getStringValue(context, "CCKey")) 
        		|| TextUtils.isEmpty(MySharedPreferences.getStringValue(context, "TokenKey")))) {
			SimpleDialog.validTokenDialog(context);
        }
		// onStart runs on every return to the foreground, so the list is fetched again and the
		// listeners set again each time.
		new GetConcernerNumTask().execute();
		
		pushListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {	
				// The row's tag holds its PushAdapter.Item; toggling its checkbox and storing the
				// new state keeps selectedMap in step with the row.
				PushAdapter.Item item = (PushAdapter.Item) view.getTag();
				item.checkBox.toggle();
		        selectedMap.put(position, item.checkBox.isChecked());
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//确定按钮，选择序列号
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//序列号集合
				ArrayList<String> seriNumList = new ArrayList<String>();
				ArrayList<String> selectedNameList = new ArrayList<String>();  //选择用户名的集合
				for (int i = 0; i < pushListView.getCount(); i++) {
					// Unboxing needs an entry for every row index; the serial and the name are
					// taken from dtoList and nameList at the same index.
					if (selectedMap.get(i)){
						seriNumList.add(dtoList.get(i).getSerialNo());
						selectedNameList.add(nameList.get(i));
					}
				}
				//如果取消了某条的勾选，取消全选状态
				if(seriNumList.size()<pushListView.getCount()){
					ClientAddPush.isSelectAll = false;
				}
				if(seriNumList.size()!=0){
					// ClientAddPush gets the serial numbers directly, while the broadcast carries
					// the names for display.
					ClientAddPush.selectedList = seriNumList;
					//把所选用户名通过广播传给推送对象输入框
					Intent intent =new Intent("SelectPushObject");
					StringBuffer sb = new StringBuffer();
					// Joins names with commas and no trailing comma, so A, B and C become A,B,C.
					for (int i = 0; i < selectedNameList.size(); i++) {
						if(i!=selectedNameList.size()-1){
							sb.append(selectedNameList.get(i)+",");
						}else{
							sb.append(selectedNameList.get(i));
						}
					}
					String serialNoList=sb.toString();
					intent.putExtra("serialNoList", serialNoList);
					context.sendBroadcast(intent);
					finish();
				}else{
					// With nothing selected the activity stays open and shows a prompt.
					Toast.makeText(SelectPushObjectActivity.this, R.string.shopping_please, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//全选或反选
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (dtoList != null) {
					// When the box turns unchecked, every row is marked selected and the label
					// becomes invert; when it turns checked, every row is cleared and the label
					// becomes check_all.
					if (!isChecked) {
						ClientAddPush.isSelectAll = true;
						for (int i = 0; i < pushListView.getCount(); i++) {
							selectedMap.put(i, true);
						}
						checkBox.setText(getResources().getString(R.string.invert));
					} else {
						ClientAddPush.isSelectAll = false;
						for (int i = 0; i < pushListView.getCount(); i++) {
							selectedMap.put(i, false);
							checkBox.setText(getResources().getString(R.string.check_all));
						}
					}
					// The adapter comes with the names, after dtoList; before them there is no row to redraw.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	/** 获取客户系列号向量*/
	class GetConcernerNumTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays shown until mHandler or one of the error branches below dismisses
			// it.
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			progressDialogs.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Credentials are read from preferences again on each run and set on softService,
			// which the name thread reuses.
			cc =MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			concernedSN =  MySharedPreferences.getStringValue(context, "serialNoKey");
			softService.setCc(cc);
			softService.setToken(token);
			try {
				// Only a timeout or a NullPointerException is caught; either leaves
				// concernedProduct as it was, which on a first run is null and leads to FAILURE.
				concernedProduct = softService.getConcernedProductList(cc);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (concernedProduct != null) {
				// -1 means the token check failed; only code 0 with a list goes on to load names,
				// and any other code leaves the dialog up; no answer at all closes it with a message.
				if (concernedProduct.getCode()== -1) {  //校验失败token过期
					if (progressDialogs != null && progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
					SimpleDialog.validTokenDialog(context);
				}else if (concernedProduct.getCode() == 0) {
					// The progress dialog stays up while the name thread runs; mHandler closes it.
					dtoList = concernedProduct.getList();	
					if (dtoList != null) {	
						//获取所有序列号，初始化，都没有被选中
						for (int i = 0; i < dtoList.size(); i++) {
							selectedMap.put(i, false);
						}
						new GetPushObjectsThread().start();
					}
				}else if(concernedProduct.getCode() == 401){
					if (progressDialogs != null && progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
				  Toast.makeText(context, R.string.notic_null, Toast.LENGTH_SHORT).show();
				}else if(concernedProduct.getCode() == 405){
					if (progressDialogs != null && progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
					Toast.makeText(context, R.string.focus_product_empty, Toast.LENGTH_SHORT).show();
				}
			}else{
				// Routed through mHandler so the dialog closes and get_data_fail shows the same
				// way as for a failed name lookup.
				mHandler.sendEmptyMessage(FAILURE);
			}
		}
	}
	
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				// The adapter is built over the thread's list, so rows appear only once every name
				// has arrived.
				nameList = (ArrayList<String>) msg.obj;
				adapter = new PushAdapter(context, nameList);
				pushListView.setAdapter(adapter);
				break;
			case FAILURE:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/***
	 * 获取序列号customerName属性
	 *
	 */
	class GetPushObjectsThread extends Thread{
		@Override
		public void run() {
			// A lanId of 1002 requests names with CN, and any other value with EN.
			int lanId = AndroidToLan.getLanId(MainActivity.country);
			try {
				String lan = null;
				if (lanId == 1002) {
					lan = "CN";
				}else {
					lan = "EN";
				}
				nameList =new ArrayList<String>();
				//获取配置列表中指定序列号信息
				for (int i = 0; i < dtoList.size(); i++) {
					infoResult = softService.getConcernedProductSNInfo(cc, (dtoList.get(i)).getSerialNo(), lan);
					nameList.add(infoResult.getCustomerName());
				}
				Message msg = new Message();
				msg.what = SUCCESS;
				msg.obj = nameList;
				mHandler.sendMessage(msg);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(FAILURE);
			}catch (NullPointerException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(FAILURE);
			}
			super.run();
		}
	}		
}
