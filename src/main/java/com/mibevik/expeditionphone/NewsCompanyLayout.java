/*
 * Shows a paged list of company news items inside the main panel and opens a detail view when one
 * is tapped. The constructor inflates the shared tab bar, builds the query condition from the
 * country code and starts LoadNews for the first page. Later pages are fetched on a plain thread
 * by the add-more callback. Results reach the UI thread through onPostExecute for the first page
 * and through the handler for later pages. The two paths share pageNo, data, adapter and size, and
 * timeouts from either one arrive as message 0 on the handler.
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

/**
 * 新闻动态 公司动态layout
 */
public class NewsCompanyLayout extends NewsManagermentLayout{
	/**
	 * The first page comes from LoadNews, started by the constructor; later pages from the paging
	 * callback.
	 */
	private PublicListView listView;
	private Context context;
	private View baseView;
	private List<CntSynNews> data;
	private ProgressDialog progressDialogs;
	private DiagnosisdatabaseNewAdapter adapter;
	/**
	 * Set from the first page's getSize(); the add-more callback treats the list as complete once
	 * the adapter count equals it.
	 */
	private int size;
	/**
	 * Next page to request; it starts at 1 and rises after each non-empty page, so the first
	 * paging request asks for page 2.
	 */
	private int pageNo=1;
	private int pageSize=10;
	private int lanId;
	private CntNewsCondition  cntNewsCondition;
	private CntNewsPageResult cntNewsPageResult;

	public NewsCompanyLayout(Context context) {
		super(context);
		this.context=context;
		// Inflating with this as root attaches news_list to this layout, so the ids looked up by
		// initTopView and init resolve inside it.
		baseView=((Activity) context).getLayoutInflater().inflate(R.layout.news_list, this);
		initTopView(baseView);
		// Index 3 marks the company tab as current and makes it unclickable; this must follow
		// initTopView, which fills the tab fields.
		setTopView(context, 3);
	
		// A missing country falls back to the device locale's country and is written to the shared
		// static, so later layouts reuse it.
		if (MainActivity.country == null|| MainActivity.country.length() <= 0) {
			Configuration config = getResources().getConfiguration();
			Locale locale = config.locale;
			MainActivity.country = locale.getCountry();
		}
		lanId = AndroidToLan.getLanId(MainActivity.country);
		cntNewsCondition=new CntNewsCondition();
		// Only language id 1002 is sent as is; any other id is replaced by 1001.
		if(lanId==1002){
		cntNewsCondition.setLanId(lanId);
		}else{
		cntNewsCondition.setLanId(1001);
		}
		cntNewsCondition.setNewType(1);
		 // init must run before the listeners below, which dereference listView.
		 init();
		if (Common.isNetworkAvailable(context)) {
			new LoadNews().execute();
		} else {
			Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
		}
		 
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					CntSynNews newData= (CntSynNews) arg0.getItemAtPosition(arg2);
					if(newData!=null){
					MainActivity.panel.removePanelContainer();
					// The detail view gets type 1, which its back button uses to rebuild this
					// company list.
					View view=new NewsDetailLayout(context, newData.getId()+"", 1);
					MainActivity.panel.fillPanelContainer(view);
					MainActivity.panel.openthreePanelContainer();
					}
				}
			});
		 //加载更多
		 listView.setonAddMoreeRefreshListener(new PublicListView.OnAddMoreeRefreshListener() {
			
			public void onAddMoreRefresh() {
				// adapter stays null until a non-empty first page loads, so paging before then
				// only shows the final-page toast, as it does once the count reaches size.
				if(adapter==null||adapter.getCount()==size){
				Toast.makeText(context, R.string.final_page, Toast.LENGTH_SHORT).show();
				listView.onAddMoreRefreshComplete();
				}else{
					if(Common.isNetworkAvailable(context)){
						new Thread(new Runnable() {
							
							public void run() {
								try{
									InforServiceClient client = new InforServiceClient();
									CntNewsPageResult temp = client.queryCntSynNews(pageNo,pageSize, cntNewsCondition);
									if(temp!=null){
									if(temp.getPage()!=null){
									if(temp.getPage().getDataList()!=null&&temp.getPage().getDataList().size()>0){
										Message msg=handler.obtainMessage();
										msg.what=1;
										msg.obj=temp.getPage().getDataList();								
										handler.sendMessage(msg);
										// pageNo advances only for a non-empty page, and the
										// return skips the footer reset below because handler case
										// 1 does it after appending.
										pageNo++;
										return;
									}
									}
									}
								}catch(SocketTimeoutException e){
									handler.obtainMessage(0).sendToTarget();
								}catch(NullPointerException e){
									
								}
								// A null result, an empty page, a timeout or a swallowed
								// NullPointerException reset the add-more footer here.
								listView.onAddMoreRefreshComplete();
							}
						}).start();
					}else{
						Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
						listView.onAddMoreRefreshComplete();
					}
				}
			}
		});
	}
	
	/**
	 * Message 0 signals a timeout from either loader; message 1 carries a non-empty page to
	 * append.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(progressDialogs!=null&&progressDialogs.isShowing()){
						progressDialogs.dismiss();//关闭进度条
					}
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				List<CntSynNews> page= (List<CntSynNews>) msg.obj;
				if(page.size()>0){
					data.addAll(page);
				}
				// When no adapter exists yet, a new one is built over data; otherwise the existing
				// adapter is told its data changed.
				if (adapter == null) {
					adapter = new DiagnosisdatabaseNewAdapter(data,context);
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
				listView.onAddMoreRefreshComplete();
				break;
			}
		}
	};
	
	
	private void init() {
		listView=(PublicListView) findViewById(R.id.listView);
	}
	
	/**
	 * Fetches the first page; the result travels through the field cntNewsPageResult rather than
	 * the return value, which is always null.
	 */
	class LoadNews extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs=new ProgressDialog(context);
			progressDialogs.show();//打开进度条
		}
		
		@Override
		protected String doInBackground(String... params) {
			InforServiceClient client = new InforServiceClient();
			try {
				cntNewsPageResult = client.queryCntSynNews(pageNo,pageSize, cntNewsCondition);
			} catch (SocketTimeoutException e) {
				// A timeout leaves cntNewsPageResult null, so onPostExecute takes the dismiss
				// branch, and message 0 adds the timeout toast.
				handler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(cntNewsPageResult!=null){
				
				if(progressDialogs!=null&&progressDialogs.isShowing()){
					progressDialogs.dismiss();//关闭进度条
				}
			
				// A missing or empty page list leaves adapter null and pageNo at 1.
				if(cntNewsPageResult.getPage()!=null){
					if(cntNewsPageResult.getPage().getDataList()!=null&&cntNewsPageResult.getPage().getDataList().size()>0){
						// Example: with pageSize 10 and a non-empty first page, data becomes that
						// list, the adapter is attached and pageNo goes from 1 to 2.
						size=cntNewsPageResult.getPage().getSize();
						data=cntNewsPageResult.getPage().getDataList();
				     	adapter=new DiagnosisdatabaseNewAdapter(data,context);
				     	listView.setAdapter(adapter);
						pageNo++;
					}				
				}
			}else{
				if(progressDialogs!=null&&progressDialogs.isShowing()){
					progressDialogs.dismiss();//关闭进度条
				}
			}
		}
	}
}
