/*
 * Loads and lists the messages the user has pushed. A cc must be stored and the network must be up
 * when the view is built, otherwise it prompts a login or shows a network toast and loads nothing.
 * The background task reads the list page by page into one list. The UI thread then shows the
 * result or the toast or dialog that matches its code.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.NewsUpgradeAnnouncemAdapter;
import com.mibevik.entity.CntSynUpdateInfo;
import com.mibevik.entity.CntSynUpdateInfoPageResult;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushed-messages tab: under the customer tab bar, the titles of the messages the user has
 * pushed to customers (type 4, as ClientAddPush sends them).
 */
public class ClientPushInfoLayout extends CustomerManagermentLayout {
	/**
	 * Only messages of type 4 are requested.
	 */
	private static final int PUSH_TYPE = 4;
	private static final int PAGE_SIZE = 10;

	private Context context;
	private ListView listView;

	public ClientPushInfoLayout(Context context) {
		super(context);
		this.context = context;
		View baseView = ((Activity) context).getLayoutInflater().inflate(R.layout.client_push_list, this);
		initTopView(baseView);
		setTopView(context, 3);
		listView = (ListView) baseView.findViewById(R.id.push_listView);
		// An empty value means no cc is stored, and the login prompt is shown instead of a
		// request.
		String cc = MySharedPreferences.getStringValue(context, "CCKey");
		if (cc.equals("")) {
			SimpleDialog.ToastToLogin(context);
		} else if (Common.isNetworkAvailable(context)) {
			new GetPushInfoTask().execute();
		} else {
			Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
		}
	}

	/** Reads the pages of the pushed messages until all are read. */
	class GetPushInfoTask extends AsyncTask<String, String, CntSynUpdateInfoPageResult> {
		/**
		 * Pages are added here in order, and the adapter is given this whole list once the loop
		 * ends.
		 */
		private final List<CntSynUpdateInfo> dataList = new ArrayList<CntSynUpdateInfo>();

		@Override
		protected CntSynUpdateInfoPageResult doInBackground(String... params) {
			ProductService productService = new ProductService();
			productService.setCc(MySharedPreferences.getStringValue(context, "CCKey"));
			productService.setToken(MySharedPreferences.getStringValue(context, "TokenKey"));
			try {
				CntSynUpdateInfoPageResult res;
				int pageNo = 1;
				do {
					// The post-increment asks for pages 1, 2, 3 and so on, ten items at a time.
					res = productService.getPushMessageList(null, PUSH_TYPE, pageNo++, PAGE_SIZE);
					// A failing page stops the loop and returns its code, and the pages already
					// read are never shown.
					if (res.getCode() != 0) {
						return res;
					}
					dataList.addAll(res.getPage().getDataList());
				} while (!res.getPage().getDataList().isEmpty() && dataList.size() < res.getPage().getSize());
				return res;
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, network ones included, becomes null, which is shown as a timeout.
				return null;
			}
		}

		@Override
		protected void onPostExecute(CntSynUpdateInfoPageResult res) {
			// A code of -1 asks for a new token, 405 means there are no messages, and any other
			// code shows nothing.
			if (res == null) {
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
			} else if (res.getCode() == -1) {
				SimpleDialog.validTokenDialog(context);
			} else if (res.getCode() == 405) {
				Toast.makeText(context, R.string.no_pushinfo, Toast.LENGTH_SHORT).show();
			} else if (res.getCode() == 0) {
				listView.setAdapter(new NewsUpgradeAnnouncemAdapter(dataList, context));
			}
		}
	}
}
