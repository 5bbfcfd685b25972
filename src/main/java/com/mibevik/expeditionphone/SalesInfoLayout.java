/*
 * Shows a paged list of push messages for the serial number stored under serialNoKey, fetched
 * through ProductService. The one-argument constructor loads the first page in getSalesInfoTask,
 * which sets cc and token on the service, fills dataList, builds the adapter, records the total in
 * size and moves pageNo on. Further pages come from the list's add-more listener: a worker thread
 * fetches page pageNo and posts it to handler, which appends it to dataList on the main thread and
 * refreshes the adapter. The task, the worker threads and the handler all share res, pageNo and
 * dataList. Tapping a row opens a SalesInfoDetail for that item's id in MainActivity's panel.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.NewsUpgradeAnnouncemAdapter;
import com.mibevik.entity.CntSynUpdateInfo;
import com.mibevik.entity.CntSynUpdateInfoPageResult;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.ToastTools;
import com.mibevik.view.PublicListView;
import com.mibevik.webservice.ProductService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SalesInfoLayout extends NewsManagermentLayout {

	private PublicListView listview;
	private NewsUpgradeAnnouncemAdapter adapter;
	private View baseView;
	private final static String TAG = "LOGINACTION";
	
	/**
	 * Next page to request, starting at 1; it is advanced only after a non-empty page arrives, so
	 * a failed or empty fetch asks for the same page again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	private String concernedSN;
	private ProductService productService;
	CntSynUpdateInfoPageResult res;
	/**
	 * Total reported by the first page, compared with the adapter's row count to decide whether
	 * more pages remain; with a total of 23 and pages of 10, three pages bring the count to 23 and
	 * the next add-more call shows final_page.
	 */
	private int size;
	private String cc, token;
	private int lanId;
	Context context;
	ProgressDialog progressDialogs;

	public SalesInfoLayout(Context context, String loginAction) {
		super(context);
		this.context = context;
		// The context must be an Activity or this cast fails; passing this as root attaches
		// news_list to this view and returns this view, so baseView is the view itself.
		baseView =((Activity) this.context).getLayoutInflater().inflate(R.layout.news_list, this);
		concernedSN = MySharedPreferences.getStringValue(context, "serialNoKey");
		productService = new ProductService();
		cc = MySharedPreferences.getStringValue(this.context, "CCKey");
		token = MySharedPreferences.getStringValue(this.context, "TokenKey");
		initTopView(baseView);
		setTopView(this.context, 4);
		// init has to run before the listener below is set, because it is what assigns listview.
		init();
		
		//设置默认地区
		if (MainActivity.country == null || MainActivity.country.length() <= 0) {
			Configuration config = this.getResources().getConfiguration();
			Locale sysLocale = config.locale ;
			MainActivity.country = sysLocale.getCountry();
		}
		lanId = AndroidToLan.getLanId(MainActivity.country);
		
		// In this constructor an available network only logs a message and no first page is
		// requested, so with adapter still null the add-more listener takes its final_page branch.
		if(Common.isNetworkAvailable(context)){
			Log.i(TAG, "\u521a\u8fdb\u5165\u4e0d\u53bb\u83b7\u53d6\u63a8\u9001\u6d88\u606f\uff0c\u563f\u563f\u563f...");
		}else{
			Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
		}
		
		listview.setonAddMoreeRefreshListener(new PublicListView.OnAddMoreeRefreshListener() {
			@Override
			public void onAddMoreRefresh() {
				if(adapter!=null&&adapter.getCount()!=size){//判断是否到了数据的最后
					if(Common.isNetworkAvailable(context)){
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// Runs on a worker thread and writes the shared res, using
									// pageNo and pageSize as they are when the thread runs.
									res = productService.getPushMessageList(concernedSN, 5, pageNo, pageSize);
									if (res != null && res.getPage() != null && res.getPage().getDataList() != null && res.getPage().getDataList().size() > 0) {
										Message msg = handler.obtainMessage();
										msg.what = 1;
										msg.obj = res.getPage().getDataList();
										handler.sendMessage(msg);
										pageNo ++;
									}
								} catch (Exception e) {
									// Any exception is reported as what 0, which shows the timeout
									// toast and ends the refresh.
									handler.obtainMessage(0).sendToTarget();
								}
							}
						}).start();
					}else{
						Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, R.string.final_page, Toast.LENGTH_SHORT).show();
					listview.onAddMoreRefreshComplete();
				}
			}
		});
	}
	
	public SalesInfoLayout(Context context) {
		super(context);
		this.context = context;
		baseView =((Activity) this.context).getLayoutInflater().inflate(R.layout.news_list, this);
		concernedSN = MySharedPreferences.getStringValue(context, "serialNoKey");
		productService = new ProductService();
		cc = MySharedPreferences.getStringValue(this.context, "CCKey");
		token = MySharedPreferences.getStringValue(this.context, "TokenKey");
		initTopView(baseView);
		setTopView(this.context, 4);
		init();
		
		//设置默认地区
		if (MainActivity.country == null || MainActivity.country.length() <= 0) {
			Configuration config = this.getResources().getConfiguration();
			Locale sysLocale = config.locale ;
			MainActivity.country = sysLocale.getCountry();
		}
		lanId = AndroidToLan.getLanId(MainActivity.country);
		
		if(Common.isNetworkAvailable(context)){
			// Starts the first-page load, which runs behind a progress dialog.
			new getSalesInfoTask().execute();
		}else{
			Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
		}
		
		listview.setonAddMoreeRefreshListener(new PublicListView.OnAddMoreeRefreshListener() {
			@Override
			public void onAddMoreRefresh() {
				if(adapter!=null&&adapter.getCount()!=size){//判断是否到了数据的最后
					if(Common.isNetworkAvailable(context)){
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									res = productService.getPushMessageList(concernedSN, 5, pageNo, pageSize);
									if (res != null && res.getPage() != null && res.getPage().getDataList() != null && res.getPage().getDataList().size() > 0) {
										Message msg = handler.obtainMessage();
										msg.what = 1;
										msg.obj = res.getPage().getDataList();
										handler.sendMessage(msg);
										pageNo ++;
									} else {
										// An empty or missing page ends the refresh here without
										// posting to handler, and pageNo stays the same.
										listview.onAddMoreRefreshComplete();
									}
								} catch (Exception e) {
									handler.obtainMessage(0).sendToTarget();
								}
							}
						}).start();
					}else{
						Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
						// Offline, the refresh is ended as well as the toast shown, as in the
						// final_page branch.
						listview.onAddMoreRefreshComplete();
					}
				}else{
					Toast.makeText(context, R.string.final_page, Toast.LENGTH_SHORT).show();
					listview.onAddMoreRefreshComplete();
				}
			}
		});
	}
	
	private void init(){
		listview = (PublicListView) baseView.findViewById(R.id.listView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The clicked item is read from the adapter and cast to CntSynUpdateInfo; a null
				// item does nothing.
				CntSynUpdateInfo item = (CntSynUpdateInfo) adapterView.getItemAtPosition(position);
				if(item!=null){
					// The current panel content is removed before the detail view is filled in and
					// openthreePanelContainer is called.
					MainActivity.panel.removePanelContainer();
	        		 View pf = new SalesInfoDetail(item.getId(), context);
	                 MainActivity.panel.fillPanelContainer(pf);
	                 MainActivity.panel.openthreePanelContainer();
				}
			}
		});
	}

	/**
	 * Backing list for the adapter: the first page replaces it with the service's list, and later
	 * pages are appended to that same list object.
	 */
	List<CntSynUpdateInfo> dataList = new ArrayList<CntSynUpdateInfo>();
	Handler handler = new Handler(){
		// Case 0 closes the dialog and reports a timeout; case 1 appends a page. An empty result
		// closes the refresh indicator without reaching case 1.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(progressDialogs!=null&&progressDialogs.isShowing()){
					progressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
				listview.onAddMoreRefreshComplete();
				break;
			case 1:
				List<CntSynUpdateInfo> list = (List<CntSynUpdateInfo>) msg.obj;
				if(list.size()>0){		
					dataList.addAll(list);
				}
				if(adapter==null){
					adapter =new NewsUpgradeAnnouncemAdapter(dataList, context);	
					adapter.notifyDataSetChanged();
				}else{
					adapter.notifyDataSetChanged();
				}
				listview.onAddMoreRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	class getSalesInfoTask extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The user cannot cancel the dialog; it stays until onPostExecute dismisses it.
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			try {
				// cc and token are set on productService only here; the add-more threads reuse the
				// same service object.
				productService.setCc(cc);
				productService.setToken(token);
				res = productService.getPushMessageList(concernedSN, 5, pageNo, pageSize);
			} catch (Exception e) {
				// A failed request is only printed and res keeps its previous value, so on a first
				// run onPostExecute sees null and just closes the dialog.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (res != null){
				int code = res.getCode();
				if(progressDialogs!=null&&progressDialogs.isShowing()){
					progressDialogs.dismiss();
				}
				// Code 405 shows the no_pushinfo toast, but the page is still checked below.
				if(code == 405){
					ToastTools.showToast(context, getResources().getString(R.string.no_pushinfo));
				}
				if (res.getPage() != null && res.getPage().getDataList() != null && res.getPage().getDataList().size() > 0) {
					// The page's size becomes the total used by the add-more listener's end check.
					size = res.getPage().getSize();
					dataList = res.getPage().getDataList();
				    adapter =new NewsUpgradeAnnouncemAdapter(dataList, context);
			        listview.setAdapter(adapter);
					// After the first page pageNo becomes 2, the page the first add-more call asks
					// for.
					pageNo ++;
				}
			} else {
				if(progressDialogs!=null&&progressDialogs.isShowing()){
					progressDialogs.dismiss();
				}
			}
			
		}
		
	}
}
