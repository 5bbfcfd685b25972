/*
 * Shows the content of one upgrade announcement, fetched by id from the information web service
 * when the view is built. The constructor inflates the layout, wires the back button and starts
 * UpgradeInfoTask, which loads the record behind a progress dialog and writes its content into the
 * info text view only when the result code is 0. The back button replaces the panel content with a
 * new NewsUpgradeAnnouncementLayout.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.NewsUpgradeAnnouncemAdapter;
import com.mibevik.entity.CntSynUpdateInfo;
import com.mibevik.entity.CntSynUpdateInfoResult;
import com.mibevik.webservice.InforServiceClient;

import java.util.ArrayList;
import java.util.List;

public class NewsUpgradeAnnouncementInfoLayout extends RelativeLayout {
	private View baseView;
	private ListView listview;
	private ImageView back;
	private NewsUpgradeAnnouncemAdapter adapter;
	List<CntSynUpdateInfo> dataList = new ArrayList<CntSynUpdateInfo>();
	Context context;
 
	private int id_2;
	private TextView info;
	CntSynUpdateInfoResult res;
	CntSynUpdateInfo cCntSynUpdateInfo;

	
	/**
	 * id selects the announcement to load; c must be an Activity because its layout inflater is
	 * used.
	 */
	public NewsUpgradeAnnouncementInfoLayout(int id, Context c) {
		super(c);
		this.context = c;
		id_2 = id;
		baseView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.news_upgrade_info, this);
		init();
		
		new UpgradeInfoTask().execute();
	}

	private void init() {
		info = (TextView) baseView.findViewById(R.id.info);
		back = (ImageView) baseView.findViewById(R.id.toright);
		back.setOnClickListener(new OnClickListener() {
   		@Override
			public void onClick(View arg0) {
   				MainActivity.panel.removePanelContainer();
   				View view = new NewsUpgradeAnnouncementLayout(context);
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}
   		});
		
	}

	/**
	 * Each task creates and dismisses its own dialog, held in a task field.
	 */
	class UpgradeInfoTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialogs;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
		    progressDialogs
					.setMessage(getResources().getString(R.string.toast_loading));
		    progressDialogs.setCancelable(false);
		    progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			InforServiceClient infoServiceClient = new InforServiceClient();
			// The result is stored in res, which onPostExecute reads on the main thread after this
			// returns.
			res = infoServiceClient.getCntSynUpdateInfo(id_2);
				return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed whether or not a result arrived; a null result, a nonzero code
			// or a missing record leaves the text unchanged.
			if(res!=null){
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
 				if (res.getCode() == 0) {
					cCntSynUpdateInfo = res.getCntSynUpdateInfo();
					if(cCntSynUpdateInfo!=null){
						info.setText(cCntSynUpdateInfo.getContent());
					}
				}
			}else{
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
			}
		}
	}

	
}
