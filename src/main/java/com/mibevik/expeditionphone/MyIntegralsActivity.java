/*
 * Shows the signed-in user's points total and points history, fetched from ProductService with the
 * "CCKey" and "TokenKey" values kept in MySharedPreferences. On creation the screen binds its
 * views, then starts GetIntegralsHistoryTask if the network is up; that task makes both service
 * calls and fills the views in onPostExecute. A pull-to-refresh gesture instead runs getIntegrals,
 * which makes the same two calls and reports each outcome to mHandler as a message. mHandler then
 * updates the views. Both paths share mUserIntegralHistories and mAdapter, each replacing the list
 * shown.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.car.result.UserIntegralHistoryResult;
import com.car.result.WSResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.IntegralsHistoryAdapter;
import com.mibevik.entity.UserIntegralHistory;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.RefreshableView;
import com.mibevik.util.ToastTools;
import com.mibevik.webservice.ProductService;

import java.util.ArrayList;
import java.util.Collections;

public class MyIntegralsActivity extends Activity implements
		View.OnClickListener {
	private RefreshableView refreshableView;
	private static final String TAG = MyIntegralsActivity.class.getSimpleName();
	private static final boolean DEBUG = false;

	private Context mContext;
	private Button mReturnBtn;
	private Button mIntegralsBtn;
	private TextView mMyIntegralsView;
	private ListView mIntegralsListView;
	private TextView mTitle;
	private ProgressBar mProgressBar;
	private TextView mToastView;

	private IntegralsHistoryAdapter mAdapter;
	private ArrayList<UserIntegralHistory> mUserIntegralHistories;

	/**
	 * Message codes sent by getIntegrals and read by mHandler: 200 carries the points text, 201 a
	 * failed history request, 202 an empty history, and 300 the history list.
	 */
	private static final int GET_INTEGRALS_SUCCESS = 200;
	private static final int GET_INTEGRALS_FAILIER = 201;
	private static final int NO_INTEGRALS = 202;
	private static final int GET_HISTORY_SUCCESS = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.mContext = this;
		setContentView(R.layout.my_integrals);

		initResources();

		getIntegralsHistory();

	}

	/**
	 * Offline, no task runs, so the spinner is hidden here and the network message goes into the
	 * inline text view rather than a toast; the list stays empty.
	 */
	private void getIntegralsHistory() {
		if (Common.isNetworkAvailable(mContext)) {
			new GetIntegralsHistoryTask().execute();
		} else {
			mProgressBar.setVisibility(View.GONE);
			mToastView.setText(getResources().getString(R.string.network));
			mToastView.setVisibility(View.VISIBLE);
		}
	}

	private void initResources() {
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);

		// The listener calls getIntegrals directly and only then finishRefreshing, so the pull
		// indicator stays until both service calls return; any exception is printed and swallowed
		// so finishRefreshing still runs.
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {

					@Override
					public void onRefresh() {

						try {
							getIntegrals(mContext, mHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}

						refreshableView.finishRefreshing();
					}
				}, 0);

		mReturnBtn = (Button) findViewById(R.id.return_btn);
		mReturnBtn.setOnClickListener(this);
		mIntegralsBtn = (Button) findViewById(R.id.share_btn);
		mIntegralsBtn.setText(R.string.integral_shuoming);
		mIntegralsBtn.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.head_title);
		mTitle.setText(R.string.my_integrals);

		mIntegralsListView = (ListView) findViewById(R.id.lv_integrals);
		mMyIntegralsView = (TextView) findViewById(R.id.tv_my_integrals);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_getintegral);
		mToastView = (TextView) findViewById(R.id.tv_toast);
	}

	/**
	 * Applies the results that getIntegrals posts, one view change per message code.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GET_INTEGRALS_SUCCESS:
				String data = (String) msg.obj;
				mMyIntegralsView.setText(data);
				break;
			case GET_INTEGRALS_FAILIER:
				ToastTools.showShortToast(mContext,
						getResources().getString(R.string.get_integral_error));
				break;
			case NO_INTEGRALS:
				ToastTools.showShortToast(mContext,
						getResources().getString(R.string.have_not_history));
				break;
			case GET_HISTORY_SUCCESS:

				// Empties the list held by the previous adapter before replacing it, then shows
				// the new list reversed, so a server order of [a, b, c] is listed as [c, b, a].
				if (mUserIntegralHistories != null) {
					mUserIntegralHistories.clear();
				}
				mUserIntegralHistories = (ArrayList<UserIntegralHistory>) msg.obj;
				Collections.reverse(mUserIntegralHistories);
				mAdapter = new IntegralsHistoryAdapter(mContext,
						mUserIntegralHistories);
				mIntegralsListView.setAdapter(mAdapter);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Reads the stored cc and token, asks for the points total and then the history, and sends up
	 * to three messages. A null history sends the failure code first, but a points result with
	 * code 0 is still posted before returning. A history code other than 0 sends nothing for the
	 * list.
	 */
	protected void getIntegrals(Context context, Handler handler) {
		ProductService productService = new ProductService();
		String cc = MySharedPreferences.getStringValue(mContext, "CCKey");
		String token = MySharedPreferences.getStringValue(mContext, "TokenKey");
		productService.setCc(cc);
		productService.setToken(token);

		WSResult result = productService.getUserIntegrals(cc);

		UserIntegralHistoryResult result2 = productService
				.getUserIntegralHistory(cc);
		if (result2 == null) {
			Message msg = new Message();
			msg.what = GET_INTEGRALS_FAILIER;
			handler.sendMessage(msg);
		}
		if (result != null && 0 == result.getCode()) {
			Message msg = new Message();
			msg.what = GET_INTEGRALS_SUCCESS;
			msg.obj = result.getData();
			handler.sendMessage(msg);
		}
		if (result2 == null) {
			return;
		}
		if(result2.getCode()==0){
			ArrayList<UserIntegralHistory> ulist = result2.getList();
			if (ulist != null && ulist.size() > 0) {
				Message msg = new Message();
				msg.what = GET_HISTORY_SUCCESS;
				msg.obj = ulist;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = NO_INTEGRALS;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.return_btn) {
			finish();
		} else if (id == R.id.share_btn) {
			Intent intent = new Intent(mContext, IntegralsShuomingActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Keeps both service results in fields because doInBackground returns only the history;
	 * onPostExecute reads wsResult from the field.
	 */
	class GetIntegralsHistoryTask extends
			AsyncTask<String, String, UserIntegralHistoryResult> {
		ProductService productService = new ProductService();
		UserIntegralHistoryResult result;
		WSResult wsResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected UserIntegralHistoryResult doInBackground(String... params) {
			String cc = MySharedPreferences.getStringValue(mContext, "CCKey");
			String token = MySharedPreferences.getStringValue(mContext,
					"TokenKey");
			productService.setCc(cc);
			productService.setToken(token);
			wsResult = productService.getUserIntegrals(cc);

			result = productService.getUserIntegralHistory(cc);
			return result;
		}

		@Override
		protected void onPostExecute(UserIntegralHistoryResult result) {
			super.onPostExecute(result);
			// The spinner is hidden whatever the outcome, including a null result.
			mProgressBar.setVisibility(View.GONE);
			// A null history shows an error toast but does not stop the points total from being
			// shown just below; the return comes afterwards.
			if (result == null) {
				ToastTools.showShortToast(mContext,
						getResources().getString(R.string.get_integral_error));
			}
			if (wsResult != null && 0 == wsResult.getCode()) {
				mMyIntegralsView.setText(wsResult.getData());
			}
			if (result == null) {
				return;
			}
			// Code 0 with a list shows it newest-last reversed, as in mHandler; code 0 with a null
			// or empty list toasts that there is no history; any other code is passed to
			// MyHttpException to pick its toast.
			if (result.getCode() == 0) {
				mUserIntegralHistories = result.getList();
				if (mUserIntegralHistories != null && mUserIntegralHistories.size() > 0) {
					Collections.reverse(mUserIntegralHistories);
					mAdapter = new IntegralsHistoryAdapter(mContext,
							mUserIntegralHistories);
					mIntegralsListView.setAdapter(mAdapter);
				} else {
					ToastTools.showShortToast(mContext, getResources()
							.getString(R.string.have_not_history));
				}

			} else {

				MyHttpException myHttpException = new MyHttpException(
						result.getCode());
				myHttpException.showToast(mContext);
			}
		}

	}
}
