/*
 * Fetches one news item by id and shows its images and text, with a back button that returns to
 * the list the item came from. The constructor inflates news_detail and wires the views. It starts
 * LoadNewsDetail only when the network is available. The task stores the result in newsDesc, and
 * onPostExecute fills the image strip and content, while a timeout reaches the handler as message
 * 0.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.CntNewsDescResult;
import com.renvenix.x431frame.R;
import com.mibevik.image.AsyncImageView;
import com.mibevik.util.Common;
import com.mibevik.webservice.InforServiceClient;

import java.net.SocketTimeoutException;

/**
 * 新闻详细界面
 */
public class NewsDetailLayout extends RelativeLayout{
	private LinearLayout imageLinear;
	private TextView content;
	private ImageView back;
	private Context context;
	private ProgressDialog progressDialogs;
	private CntNewsDescResult newsDesc;
	/**
	 * News id as a string, parsed with Integer.parseInt on the worker thread, so it must hold a
	 * decimal integer.
	 */
	private String id_2;
	private View baseView;
	/**
	 * Selects which list the back button rebuilds.
	 */
	private int newsType;
	public NewsDetailLayout(Context context,String id,int newsType) {
		super(context);
		this.context=context;
		baseView=((Activity) context).getLayoutInflater().inflate(R.layout.news_detail, this);
		this.id_2=id;
		this.newsType=newsType;
		init();
		if(Common.isNetworkAvailable(context)){
			new LoadNewsDetail().execute();
		}else{
			Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	private void init() {
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				MainActivity.panel.removePanelContainer();
				View view=null;
				// Types 1, 2 and 3 rebuild the company, market and product lists; any other value
				// leaves view null.
				if(newsType==1){
				view=new NewsCompanyLayout(context);
				}else if(newsType==2){
				view=new NewsMarketLayout(context);
				}else if (newsType==3) {
					view=new NewsProductLayout(context);
				}
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		
		imageLinear=(LinearLayout) findViewById(R.id.imageLinear);
		content=(TextView) findViewById(R.id.content);
	}
	
	class LoadNewsDetail extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs=new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			// Not cancelable, so it stays until onPostExecute or the timeout message dismisses it.
			progressDialogs.setCancelable(false);
			progressDialogs.show();//打开进度条
		}
		
		@Override
		protected String doInBackground(String... params) {
			InforServiceClient client = new InforServiceClient();
			try {
				newsDesc = client.getCntSynNews(Integer.parseInt(id_2));
			} catch (SocketTimeoutException e) {
				handler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(newsDesc!=null){
				if(progressDialogs!=null&&progressDialogs.isShowing()){
					progressDialogs.dismiss();//关闭进度条
				}
				
				// Each image path gets its own inflated news_detail_image row, appended to
				// imageLinear in list order, and the AsyncImageView is handed the URL.
				if(newsDesc.getImagPaths()!=null&&newsDesc.getImagPaths().size()>0){
					for (String url : newsDesc.getImagPaths()) {
						View  view=LayoutInflater.from(context).inflate(R.layout.news_detail_image, null);
						AsyncImageView image=(AsyncImageView) view.findViewById(R.id.pic);
						image.setUrl(url);
						imageLinear.addView(view);
					}
				}
				
				// Text is replaced only when content is non-null; otherwise the layout's own text
				// stays.
				if(newsDesc.getCntNewsDesc().getContent()!=null){
					content.setText(newsDesc.getCntNewsDesc().getContent());
				}
				
			}else{
				if(progressDialogs!=null&&progressDialogs.isShowing()){
					progressDialogs.dismiss();//关闭进度条
				}
			}
		}
	}
	
	/**
	 * Only message 0 is handled: it closes the dialog and shows the timeout toast.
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
			}
		};
	};
	
}
