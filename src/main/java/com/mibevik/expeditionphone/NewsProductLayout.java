/*
 * Shows a paged list of news type 3 for the current country's language inside the main activity's
 * panel, loading ten items per page from the information web service. The constructor inflates the
 * list layout, builds the query condition, starts LoadNews for the first page and attaches click
 * and load-more listeners. LoadNews fills data and sets the adapter; later pages are fetched on a
 * plain thread and passed to the Handler, which appends them to data. pageNo is shared by both
 * paths and advances only after a non-empty page.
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

import com.car.result.CntNewsPageResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.DiagnosisdatabaseNewAdapter;
import com.mibevik.entity.CntNewsCondition;
import com.mibevik.entity.CntSynNews;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.view.PublicListView;
import com.mibevik.webservice.InforServiceClient;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

public class NewsProductLayout extends NewsManagermentLayout {


	private View baseView;
 
	private List<CntSynNews> data;
	private PublicListView listView;
	private DiagnosisdatabaseNewAdapter adapter;
	 
	private CntNewsPageResult cntNewsPageResult;
 
	private ProgressDialog progressDialogs;
	private Context context;

	/**
	 * Page number of the next request; after the first load it is 2, after one successful
	 * load-more it is 3.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private CntNewsCondition cntNewsCondition;
	private int lanId;
	/**
	 * Total count reported by the first page, compared with the adapter's count to decide whether
	 * more pages exist.
	 */
	private int size;
 
	public NewsProductLayout(Context context) {
		super(context);
		this.context=context;
		// The context must be an Activity, since its layout inflater builds the view.
		baseView = ((Activity) context).getLayoutInflater().inflate(R.layout.news_list, this);
		initTopView(baseView);
		this.setTopView(context,1);
		// An empty cached country code is filled from the device locale, and later layouts reuse
		// it.
		if (MainActivity.country == null|| MainActivity.country.length() <= 0) {
			Configuration cf = this.getResources().getConfiguration();
			Locale locale = cf.locale;
			MainActivity.country = locale.getCountry();
		}
		lanId = AndroidToLan.getLanId(MainActivity.country);
		cntNewsCondition=new CntNewsCondition();
		// Language id 1002 is kept; any other id, including one for an unknown country, becomes
		// 1001.
		if(lanId== 1002)
			cntNewsCondition.setLanId(lanId);
		else
			cntNewsCondition.setLanId(1001);
		cntNewsCondition.setNewType(3);
		// listView is looked up here, so this call must come before the listeners are attached
		// below.
		init();
		// With no network only a toast appears; adapter stays null, so every load-more attempt
		// shows the final-page toast.
		if (Common.isNetworkAvailable(context)) {
			new LoadNews().execute();
		} else {
			Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
		}
	
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CntSynNews itemdata = (CntSynNews) arg0
						.getItemAtPosition(arg2);
				// Opens the detail view for the clicked item's id with the value 3, matching this
				// list's news type, after clearing the panel.
				if(itemdata!=null){
					MainActivity.panel.removePanelContainer();
					View viewmsg = new NewsDetailLayout(context, itemdata.getId()+"",3);
					MainActivity.panel.fillPanelContainer(viewmsg);
					MainActivity.panel.openthreePanelContainer();
				}
			}

		});
		listView.setonAddMoreeRefreshListener(new PublicListView.OnAddMoreeRefreshListener() {
			@Override
			public void onAddMoreRefresh() {
				// A further page is requested only while the row count differs from size; e.g.
				// size 12 with 10 rows requests page 2, and 12 rows stop paging.
				if(adapter!= null &&adapter.getCount()!=size){
					if (Common.isNetworkAvailable(context)) {
						new Thread(
								new Runnable() {
									public void run() {
										CntNewsPageResult temp = null;
										try {
											InforServiceClient infoServiceClient = new InforServiceClient();
											temp = infoServiceClient
													.queryCntSynNews(pageNo,
															pageSize, cntNewsCondition);
											// Non-empty pages are posted as message 1 and pageNo
											// moves on; an empty page only resets the load-more
											// state.
											if (temp != null&&temp.getPage()!=null&&temp.getPage().getDataList()!=null&&temp.getPage().getDataList().size()>0){
												Message msg=handler.obtainMessage();
												msg.what=1;
												msg.obj=temp.getPage().getDataList();
												handler.sendMessage(msg);
												pageNo=pageNo+1;
											} else {
												listView.onAddMoreRefreshComplete();
											}
										} catch (SocketTimeoutException e) {
											// A timeout posts the timeout message and resets the
											// list's load-more state before returning.
											handler.obtainMessage(0).sendToTarget();
											listView.onAddMoreRefreshComplete();
											return;
										}catch (NullPointerException e) {
											// A NullPointerException from the query ends the
											// load-more state silently.
											listView.onAddMoreRefreshComplete();
											
										}
									}

								}).start();
								} else {
									Toast.makeText(
											context,
											R.string.network,
											Toast.LENGTH_SHORT).show();
									listView.onAddMoreRefreshComplete();
									}
				}else{
					Toast.makeText(context, R.string.final_page, Toast.LENGTH_SHORT).show();
					listView.onAddMoreRefreshComplete();
				}
			}
		});
	
	}
	
	
	private void init() {
		listView = (PublicListView) findViewById(R.id.listView);

	}

	
	/**
	 * Fetches page 1 while a non-cancelable dialog is shown, leaving the result in
	 * cntNewsPageResult.
	 */
	class LoadNews extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
		    progressDialogs
					.setMessage(getResources().getString(R.string.find_wait));
		    progressDialogs.setCancelable(false);
		    progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			InforServiceClient infoServiceClient = new InforServiceClient();
			try {
				cntNewsPageResult= infoServiceClient.queryCntSynNews(pageNo,
						pageSize, cntNewsCondition);
			} catch (SocketTimeoutException e) {
				// On a timeout message 0 closes the dialog and shows a toast, and
				// cntNewsPageResult stays null.
				handler.obtainMessage(0).sendToTarget();
			}catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(cntNewsPageResult!=null){
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				// size, data and the adapter are set only for a non-empty page, which also moves
				// pageNo to 2.
				if (cntNewsPageResult != null&&cntNewsPageResult.getPage()!=null&&cntNewsPageResult.getPage().getDataList()!=null&&cntNewsPageResult.getPage().getDataList().size()>0){
					size=cntNewsPageResult.getPage().getSize();
					data=cntNewsPageResult.getPage().getDataList();
					adapter = new DiagnosisdatabaseNewAdapter(data,context);
					listView.setAdapter(adapter);
					pageNo=pageNo+1;
				}
			}else{
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
			}
		}
		
	}
	
	/**
	 * Runs on the looper of the constructing thread; message 1 appends a fetched page to data and
	 * ends load-more, message 0 handles a timeout from either loader.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				List<CntSynNews> objectList=(List<CntSynNews>) msg.obj;
				if(objectList.size()>0)
					data.addAll(objectList);
				// A missing adapter is built over data here.
				if(adapter==null){
					adapter = new DiagnosisdatabaseNewAdapter(data,context);
					adapter.notifyDataSetChanged();
				}else{
					adapter.notifyDataSetChanged();
				}
				listView.onAddMoreRefreshComplete();
 				break;
			case 0:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
 

}
