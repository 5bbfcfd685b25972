/*
 * Shows a paged list of news items for the current country's language inside the main activity's
 * panel, requesting news type 2 from the information web service ten items per page. The
 * constructor inflates the list layout, builds the query condition, starts LoadNews for the first
 * page and attaches click and load-more listeners. LoadNews stores the first page in data and sets
 * the adapter. Later pages are fetched on a plain thread and handed to the Handler, which appends
 * them to data. Both paths share pageNo, which advances only after a non-empty page arrives.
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
import com.mibevik.expeditionphone.inteface.INewsMarketLayoutInterface;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.view.PublicListView;
import com.mibevik.webservice.InforServiceClient;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

public class NewsMarketLayout extends NewsManagermentLayout implements INewsMarketLayoutInterface  {

	private View baseView;
 
	private List<CntSynNews> data;
	private PublicListView listView;
	private DiagnosisdatabaseNewAdapter adapter; 
	private CntNewsPageResult cntNewsPageResult;
 
	private ProgressDialog progressDialogs;
 

	/**
	 * Page number of the next request, starting at 1; it grows by one after each non-empty page,
	 * so the first load asks for page 1 and the first load-more asks for page 2.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private CntNewsCondition cntNewsCondition;
	private int lanId;
	/**
	 * Total item count reported by the first page; load-more stops once the adapter holds exactly
	 * this many items.
	 */
	private int size;
 
	private Context mContext;
	public NewsMarketLayout(Context context) {
		super(context);
		NewsMarketLayouts(context);
	 
	}
	
	/**
	 * Does all the construction work; mContext and context both hold the given context, which must
	 * be an Activity because its layout inflater is used.
	 */
	@Override
	public void NewsMarketLayouts(Context context) {
		this.mContext=context;
		this.context = context;
		baseView = ((Activity) context).getLayoutInflater().inflate(R.layout.news_list, this);
		initTopView(baseView);
		this.setTopView(context,0);
		// The country code is cached on MainActivity; when it is empty it is filled from the
		// device locale before the language id is derived.
		if (MainActivity.country == null|| MainActivity.country.length() <= 0) {
			Configuration cf = this.getResources().getConfiguration(); 
			Locale locale = cf.locale;
			MainActivity.country = locale.getCountry();
		}
		lanId = AndroidToLan.getLanId(MainActivity.country);
		cntNewsCondition=new CntNewsCondition();
		// Only language id 1002 is passed through; every other id falls back to 1001, so a country
		// mapped to 1003 queries with 1001.
		if(lanId== 1002)
			cntNewsCondition.setLanId(lanId);
		else
			cntNewsCondition.setLanId(1001);
		cntNewsCondition.setNewType(2);
		// init must run before the listeners below are attached, since it looks up listView.
		init();
		// Without a network only a toast is shown and nothing loads, so adapter stays null and any
		// load-more request reports the final page.
		if (Common.isNetworkAvailable(context)) {
			new LoadNews().execute();
		} else {
			Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
		}
	
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// A non-null item replaces the panel content with a detail view for its id,
				// passing the same value 2 used as the news type here.
				CntSynNews itemdata = (CntSynNews) arg0
						.getItemAtPosition(arg2);
				if(itemdata!=null){
					MainActivity.panel.removePanelContainer();
					View viewmsg = new NewsDetailLayout(mContext, itemdata.getId()+"",2);
					MainActivity.panel.fillPanelContainer(viewmsg);
					MainActivity.panel.openthreePanelContainer();
				}
			}

		});
		listView.setonAddMoreeRefreshListener(new PublicListView.OnAddMoreeRefreshListener() {
			@Override
			public void onAddMoreRefresh() {
				// Another page is fetched only while the adapter's count differs from size; e.g.
				// with size 25 and 20 rows shown, page 3 is requested, and at 25 rows the
				// final-page toast appears.
				if(adapter!= null && adapter.getCount()!=size){
					if (Common.isNetworkAvailable(mContext)) {
						new Thread(
								new Runnable() {
									public void run() {
										CntNewsPageResult temp = null;
										try {
											InforServiceClient infoServiceClient = new InforServiceClient();
											temp = infoServiceClient
													.queryCntSynNews(pageNo,
															pageSize, cntNewsCondition);
											// A non-empty page goes to the handler as message 1 so
											// the list is changed on the handler's thread; pageNo
											// advances only here, so an empty page is retried on
											// the next request.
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
											// A NullPointerException during the query only ends
											// the load-more state, with no toast.
											listView.onAddMoreRefreshComplete();
											
										}
									}

								}).start();
								} else {
									Toast.makeText(
											mContext,
											R.string.network,
											Toast.LENGTH_SHORT).show();
									listView.onAddMoreRefreshComplete();
									}
				}else{
					Toast.makeText(mContext, R.string.final_page, Toast.LENGTH_SHORT).show();
					listView.onAddMoreRefreshComplete();
				}
			}
		});
	
	}
	
	
	@Override
	public void init() {
		listView = (PublicListView) findViewById(R.id.listView);

	}

	
	/**
	 * Loads the first page behind a non-cancelable progress dialog; the result is kept in
	 * cntNewsPageResult for onPostExecute.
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
				// A timeout posts message 0, whose handler closes the dialog and shows the timeout
				// toast; cntNewsPageResult then stays null, so onPostExecute only dismisses the
				// dialog.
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
				// Only a non-empty page sets size, data and the adapter and moves pageNo to 2; an
				// empty page leaves adapter null, which blocks load-more.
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
	 * Bound to the looper of the thread that builds the layout; message 1 carries a list of
	 * CntSynNews from load-more and message 0 signals a timeout from either loader.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				List<CntSynNews> objectList=(List<CntSynNews>) msg.obj;
				if(objectList.size()>0)
					data.addAll(objectList);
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
	/**
	 * Holds the same context as mContext; LoadNews and the handler read this field.
	 */
	private Context context;

 

}
