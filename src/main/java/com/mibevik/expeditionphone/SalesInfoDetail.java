/*
 * Panel view that fetches and shows the full text of one pushed message, chosen by the id passed
 * to the constructor. The constructor inflates news_upgrade_info into itself, reads the CCKey and
 * TokenKey session values from shared preferences and starts UpgradeInfoTask at once, so those
 * values need to be stored first. The task queries RegisteredProduct on a worker thread while a
 * progress dialog is up, then writes the detail text into the info view. The back icon swaps the
 * panel in MainActivity.panel for a fresh SalesInfoLayout.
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
import com.mibevik.entity.PushMessageContentResult;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.RegisteredProduct;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class SalesInfoDetail extends RelativeLayout {
	private View baseView;
	CntSynUpdateInfo cCntSynUpdateInfo;
	CntSynUpdateInfoResult res;
	private NewsUpgradeAnnouncemAdapter adapter;
	private ListView listview;
	private TextView info;
	private ImageView back;
	private PushMessageContentResult pushMessageContentResult;
	List<CntSynUpdateInfo> dataList = new ArrayList<CntSynUpdateInfo>();
	Context context;
	private int id_2;
	private String cc, token;

	public SalesInfoDetail(int id, Context ctx) {
		super(ctx);
		context = ctx;
		id_2 = id;
		// The context is cast to Activity to get its layout inflater, so only an Activity may be
		// passed in.
		baseView = ((Activity) ctx).getLayoutInflater().inflate(
				R.layout.news_upgrade_info, this);
		cc = MySharedPreferences.getStringValue(ctx, "CCKey");
		token = MySharedPreferences.getStringValue(ctx, "TokenKey");
		init();
		new UpgradeInfoTask().execute();
	}

	private void init() {
		info = (TextView) baseView.findViewById(R.id.info);
		back = (ImageView) baseView.findViewById(R.id.toright);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The current panel is removed before the list layout is filled in, so the two are
				// not shown together.
				MainActivity.panel.removePanelContainer();
				SalesInfoLayout sales = new SalesInfoLayout(context);
				MainActivity.panel.fillPanelContainer(sales);
				// 控制中间栏的滑动
				MainActivity.panel.openthreePanelContainer();

			}
		});
	}

	class UpgradeInfoTask extends AsyncTask<String, String, String> {

		ProgressDialog progressDialogs;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(
					R.string.toast_loading));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			RegisteredProduct registeredProduct = new RegisteredProduct();
			registeredProduct.setCc(cc);
			registeredProduct.setToken(token);
			try {
				// Only a timeout or a NullPointerException is caught; either leaves
				// pushMessageContentResult null, so onPostExecute just closes the dialog and info
				// keeps its layout text.
				pushMessageContentResult = registeredProduct
						.getPushMessageDetailContent(id_2);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pushMessageContentResult != null) {
				if (progressDialogs != null) {
					if (progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
				}
				info.setText(pushMessageContentResult.getDetailContent());

			} else {
				if (progressDialogs != null) {
					if (progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
				}

			}

		}

	}

}
