/*
 * Shows a paged list of update announcements fetched from InforServiceClient and opens a detail
 * panel for a tapped item. The constructor picks a language id from MainActivity.country, falling
 * back to the device locale country. If the network is up, it runs UpgradeTask, which loads the
 * first page behind a progress dialog and installs the adapter. Pulling for more then fetches the
 * next page on a plain thread and posts it to the handler, which appends it to dataList. The task,
 * the thread and the handler all share pageNo, res, dataList and adapter.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.NewsUpgradeAnnouncemAdapter;
import com.mibevik.entity.CntSynUpdateInfo;
import com.mibevik.entity.CntSynUpdateInfoPageResult;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.view.PublicListView;
import com.mibevik.webservice.InforServiceClient;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewsUpgradeAnnouncementLayout extends NewsManagermentLayout{
	private NewsUpgradeAnnouncemAdapter adapter;
	private PublicListView listview;
	/**
	 * Next 1-based page to request; it moves on only after a non-empty page arrives, so an empty
	 * or failed fetch retries the same page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int lanId;
	private View baseView;
	/**
	 * Set from the first page's getSize() and compared with the adapter count to decide whether
	 * more pages exist; it stays 0 until the first page loads.
	 */
	private int size;
	 ProgressDialog progressDialogs;
	 CntSynUpdateInfoPageResult res;
	 List<CntSynUpdateInfo> dataList = new ArrayList<CntSynUpdateInfo>();
	 Context context;
	/**
	 * Created on the constructing thread, so results from the worker thread are handled there:
	 * what 0 reports a timeout, and what 1 carries a list of items to append.
	 */
	Handler handler=new Handler(){
	    	 @Override
			public void handleMessage(Message msg) {
	    		 super.handleMessage(msg);
	    		 switch (msg.what) {
				case 0:
				     if(progressDialogs!=null&&progressDialogs.isShowing()){
				    		progressDialogs.dismiss();
				    	}
				     Toast.makeText(context, R.string.timeout, 0).show();
					break;
				case 1:
					List<CntSynUpdateInfo> list=(List<CntSynUpdateInfo>)msg.obj;
					// An empty list adds nothing, but the adapter is still notified and the
					// loading state still ends.
					if(list.size()>0){
						dataList.addAll(list);
					}
					if(adapter==null){
						adapter=new NewsUpgradeAnnouncemAdapter(dataList, context);
						adapter.notifyDataSetChanged();
					}else{
						adapter.notifyDataSetChanged();
					}
					// Ends the list's loading state so that a later pull can trigger another load.
					listview.onAddMoreRefreshComplete();
					break;
				default:
					break;
				}
			}
	     };
	public NewsUpgradeAnnouncementLayout(Context context) {
		super(context);
		this.context = context;
		baseView = ((Activity)context).getLayoutInflater().inflate(R.layout.news_list, this);
		initTopView(baseView);
		setTopView(context, 2);
		init();
			// A null or empty country falls back to the device locale's country and is written
			// back to MainActivity.country for later use.
			if(MainActivity.country == null || MainActivity.country.length() <= 0){
				Configuration config = getResources().getConfiguration(); // 获取手机默认语言
				Locale locale = config.locale;
				MainActivity.country = locale.getCountry();
			}
			lanId = AndroidToLan.getLanId(MainActivity.country);
			// Without network no first page loads and adapter stays null, so every later pull
			// takes the final_page branch.
			if (Common.isNetworkAvailable(context)) {
				UpgradeTask upgrateTask = new UpgradeTask();
				upgrateTask.execute();
			} else {
				Toast.makeText(context, R.string.network,Toast.LENGTH_SHORT)		.show();
			}
		listview.setonAddMoreeRefreshListener(new PublicListView.OnAddMoreeRefreshListener() {
			
			public void onAddMoreRefresh() {
				// Loads more only when a first page has produced an adapter whose count differs
				// from size. For example, size 25 and count 20 fetches another page, while count
				// 25 shows the final_page toast.
				if (adapter!=null&&adapter.getCount()!=size) {
						if (Common.isNetworkAvailable(context)) {
							new Thread(new Runnable() {
								public void run() {
									try {
										InforServiceClient client = new InforServiceClient();
										// Same language rule as doInBackground: only id 1002 is
										// sent as is, and any other id is queried as 1001.
										if(lanId==1002){
											res = client.queryCntSynUpdateInfo(pageNo,pageSize, lanId);
										}else{
											res = client.queryCntSynUpdateInfo(pageNo,pageSize,1001);
										}
										if(res != null&&res.getPage()!=null
												&&res.getPage().getDataList()!=null&&res.getPage().getDataList().size()>0){
											Message msg=handler.obtainMessage();
											  	   msg.what=1;
											  	   msg.obj=res.getPage().getDataList();
											  	   handler.sendMessage(msg);
											// Advanced after the message is posted, so page 2 is
											// followed by page 3 on the next pull.
											pageNo++;
										} else {
											// A missing or empty page posts nothing and only ends
											// the loading state; pageNo keeps its value.
											listview.onAddMoreRefreshComplete();
										}
									} catch (SocketTimeoutException e) {
										handler.obtainMessage(0).sendToTarget();
										listview.onAddMoreRefreshComplete();
									} catch (NullPointerException e) {
										listview.onAddMoreRefreshComplete();
									}
								}
							}).start(); 
						} else {
							Toast.makeText(context, R.string.network,Toast.LENGTH_SHORT)			.show();
							listview.onAddMoreRefreshComplete();
						}
		     } else {
					Toast.makeText(context, R.string.final_page, Toast.LENGTH_SHORT).show();
					listview.onAddMoreRefreshComplete();
				}
			}
		});
	}
	
	private void init() {
		listview = (PublicListView) baseView.findViewById(R.id.listView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						CntSynUpdateInfo dataSync = (CntSynUpdateInfo) parent.getItemAtPosition(position);
						if (dataSync != null) {
							// Replaces the panel content with a detail layout built from the
							// tapped item's id, then opens the third panel.
							MainActivity.panel.removePanelContainer();
							View threePanelView = new NewsUpgradeAnnouncementInfoLayout(dataSync.getId(),context);
							MainActivity.panel.fillPanelContainer(threePanelView);
							MainActivity.panel.openthreePanelContainer();
						}
					}
				});
	}

	/**
	 * Loads the first page once, from the constructor; later pages come through the add-more
	 * listener instead.
	 */
	class UpgradeTask extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog cannot be cancelled, so it stays up until onPostExecute or the
				// timeout message in the handler dismisses it.
				progressDialogs = new ProgressDialog(context);  
				progressDialogs.setMessage(getResources().getString(R.string.toast_loading));  
				progressDialogs.setCancelable(false);  
				progressDialogs.show();  
			}

			@Override
			protected String doInBackground(String... params) {
				InforServiceClient client = new InforServiceClient();
				try {
					if(lanId==1002){
						res = client.queryCntSynUpdateInfo(pageNo,pageSize, lanId);
					}else{
						res = client.queryCntSynUpdateInfo(pageNo,pageSize,1001);
					}
				} catch (SocketTimeoutException e) {
					// On a timeout res keeps its earlier value, which is null on this first load,
					// and the handler dismisses the dialog and shows a toast.
					handler.obtainMessage(0).sendToTarget();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (res != null) {
					if(progressDialogs!=null&&progressDialogs.isShowing()){
						progressDialogs.dismiss();
					}
					if(res!=null&&res.getPage()!=null
							&&res.getPage().getDataList()!=null&&res.getPage().getDataList().size()>0){
						size=res.getPage().getSize();
						// Replaces dataList with the first page instead of appending; the handler
						// later appends further pages to this list.
						dataList=res.getPage().getDataList();
						adapter = new NewsUpgradeAnnouncemAdapter(dataList, context);
			 			listview.setAdapter(adapter);
			 			// Moves pageNo from 1 to 2, so the first pull for more requests page 2.
			 			pageNo++;
					}
				} else {
					if(progressDialogs!=null&&progressDialogs.isShowing()){
						progressDialogs.dismiss();
					}
				}
			}
		}
}
