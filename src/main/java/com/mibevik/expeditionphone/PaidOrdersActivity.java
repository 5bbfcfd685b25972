/*
 * Shows the paid orders for the device serial number stored in shared preferences, and lets the
 * user open one order or cancel an order and reload the list. onCreate reads the stored settings,
 * then getOrders either opens the serial-number screen (request 100) or runs GetOrderTask. That
 * task fetches the list on a background thread into mOrderListResult. Its onPostExecute keeps
 * status 1 orders, sorts them newest first and hands mUserOrderList to an adapter along with
 * mHandler. mHandler receives results from both tasks on the UI thread, and its message 4 starts
 * CancelOrderAsy, whose refreshed list comes back as message 2 and refills the same shared list.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.UserOrderListResult;
import com.car.result.WSResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.PaidOrdersAdapter;
import com.mibevik.entity.UserOrder;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class PaidOrdersActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private Button mReturnBtn, mShareBtn;
	private TextView mTitle, mToastView;
	private ListView mUnpaidListview;
	// Read from shared preferences in initResources and copied into every ProductService the tasks
	// create.
	private String mCC, mSerialNumber, mToken;
	// Written on background threads and read in onPostExecute; it stays null if the serial-number
	// check skips the fetch or the fetch throws.
	private UserOrderListResult mOrderListResult;
	// strore data
	public List<UserOrder> mUserOrderList = new ArrayList<UserOrder>();
	private PaidOrdersAdapter mAdapter;
	private ProductService mProductService;
	private ProgressDialog mProgressDialog;
	private int mCurrentSelected = 0; // record the selected tag
	// Scratch values for the sort comparator; because they outlive each compare call, a failed
	// parse leaves the previous comparison's values in place.
	private long mMillionSeconds1, mMillionSeconds0;
	private ProgressBar mProgressBar;
	private static final String TAG = "UnPaidOrdersActivity";
	private static final boolean DEBUG = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		mContext = this;
		setContentView(R.layout.unpaid_orders);
		// Must run before getOrders, which reads mSerialNumber, mProgressBar and mToastView set
		// here.
		initResources();
		getOrders();
		// item listener
		mUnpaidListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserOrder userOrder = (UserOrder) parent.getItemAtPosition(position);
				Intent toDetailOrder;
				// The stored product type decides which detail screen opens for the tapped order.
				if ("EasyDiag".equals(MySharedPreferences.getStringValue(mContext, "SOFT_PRODUCT_TYPE"))) {
					toDetailOrder = new Intent(mContext, ESSoftOrderInfoActivity.class);
				} else {
					toDetailOrder = new Intent(mContext, SoftOrderInfoActivity.class);
				}
				// Passing UserOrder as an extra requires it to be Serializable or Parcelable.
				toDetailOrder.putExtra("orderInfo", userOrder);
				toDetailOrder.putExtra("fromWhere", "MyOrderPage");
				startActivity(toDetailOrder);
			}
		});
	}

	private void getOrders() {
		if (!TextUtils.isEmpty(mSerialNumber)) {
			// Check network
			if (Common.isNetworkAvailable(mContext)) {
				new GetOrderTask().execute();
			} else {
				mProgressBar.setVisibility(View.GONE);
				mToastView.setText(getResources().getString(R.string.network));
				mToastView.setVisibility(View.VISIBLE);
			}
		} else {
			// With no serial number there is nothing to query, so the user is sent to enter one;
			// request code 100 is matched in onActivityResult.
			Intent intent = new Intent(mContext, SerialNumberActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// The serial screen is expected to have saved the number under the same key, so it is
			// re-read before fetching.
			mSerialNumber = MySharedPreferences.getStringValue(mContext, "serialNoKey");
			if (Common.isNetworkAvailable(mContext)) {
				new GetOrderTask().execute();
			} else {
				Toast.makeText(mContext, R.string.network, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initResources() {
		mCurrentSelected = 1; // paid data
		mReturnBtn = (Button) findViewById(R.id.return_btn);
		mReturnBtn.setOnClickListener(this);
		mShareBtn = (Button) findViewById(R.id.share_btn);
		mShareBtn.setVisibility(View.GONE);
		mTitle = (TextView) findViewById(R.id.head_title);
		mTitle.setText(getResources().getString(R.string.order_haspaid));
		mCC = MySharedPreferences.getStringValue(mContext, "CCKey");
		try {
			mSerialNumber = MySharedPreferences.getStringValue(mContext, "serialNoKey");
		} catch (Exception e) {
			// An empty serial number makes getOrders open the serial-number screen instead of
			// fetching.
			mSerialNumber = "";
			e.printStackTrace();
		}
		mToken = MySharedPreferences.getStringValue(mContext, "TokenKey");
		mUnpaidListview = (ListView) findViewById(R.id.unpaid_listview);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_getunpaidorder);
		mToastView = (TextView) findViewById(R.id.tv_no_order);
	}

	// Cancels one order, then re-fetches the whole list. It reports only through mHandler messages
	// because doInBackground runs off the UI thread, and a dismissable dialog would let the user
	// act mid-cancel.
	class CancelOrderAsy extends AsyncTask<String, String, String> {

		WSResult wsResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(mContext.getResources().getString(R.string.canceling_orders));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			mProductService = new ProductService();
			mProductService.setCc(mCC);
			mProductService.setToken(mToken);
			// params[0] is the String.valueOf(msg.arg1) from handler case 4, so it always parses
			// back to the same int.
			int order_id = Integer.parseInt(params[0]);
			try {
				wsResult = mProductService.cancelOrder(order_id);
				// Code -1 is treated like GetOrderTask's code -1, as an invalid token: message 5
				// closes the dialog and shows the token dialog.
				if (null != wsResult && wsResult.getCode() == -1) {
					mHandler.obtainMessage(5).sendToTarget();
				} else if (null != wsResult && wsResult.getCode() == 0) {
					// it's required to re-get the order list.
					mOrderListResult = mProductService.getUserOrderList(mCC, mSerialNumber);
					// A non-empty list goes out as message 2. A success code with no orders sends
					// an empty list, so case 2 clears the screen. Anything else only closes the
					// dialog.
					if (null != mOrderListResult && null != mOrderListResult.getUserOrder()
							&& mOrderListResult.getUserOrder().size() > 0) {
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						msg.obj = mOrderListResult.getUserOrder();
						mHandler.sendMessage(msg);
					} else if (null != mOrderListResult && mOrderListResult.getCode() == 0) {
						mHandler.obtainMessage(2, new ArrayList<UserOrder>()).sendToTarget();
					} else {
						mHandler.obtainMessage(3).sendToTarget();
					}
				} else {
					mHandler.obtainMessage(3).sendToTarget();
				}
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e) {
				mHandler.obtainMessage(3).sendToTarget();
			}
			return null;
		}
	}

	// Message codes: 0 timeout, 1 fetch failure, 2 new order list in obj, 3 close dialog, 4 cancel
	// the order whose id is in arg1, 5 invalid token. The handler is created with the activity on
	// the main thread, so these run on the UI thread.
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// dismiss the progress dialog only
			case 3:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;

			case 4:
				// Check network
				if (Common.isNetworkAvailable(mContext)) {
					new CancelOrderAsy().execute(String.valueOf(msg.arg1));
				} else {
					Toast.makeText(mContext, R.string.network, Toast.LENGTH_SHORT).show();
				}
				break;

			case 5:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				SimpleDialog.validTokenDialog(mContext);
				break;

			case 0:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(mContext, R.string.timeout, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Only GetOrderTask sends this, and that task shows the progress bar rather than
				// the dialog, so there is nothing to dismiss.
				Toast.makeText(mContext, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;

			case 2:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				List<UserOrder> orderList = (List<UserOrder>) msg.obj;
				// Clearing first drops orders that are no longer returned, such as one that was
				// just cancelled.
				mUserOrderList.clear();
				// This screen sets mCurrentSelected to 1, so the list keeps the status 1 (paid)
				// orders.
				if (mCurrentSelected == 0) { // unpaid data
					for (UserOrder userOrder : orderList) {
						if (userOrder.getStatus() == 0) {
							mUserOrderList.add(userOrder);
						}
					}
				} else { // others
					for (UserOrder userOrder : orderList) {
						if (userOrder.getStatus() == 1) {
							mUserOrderList.add(userOrder);
						}
					}
				}
				// mAdapter is null until the first successful GetOrderTask result creates it.
				if (null != mAdapter) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		}
	}

	// First load of the list; the progress bar shown by the layout is hidden in onPostExecute on
	// every path.
	class GetOrderTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			mProductService = new ProductService();
			mProductService.setCc(mCC);
			mProductService.setToken(mToken);
			try {
				// The list is fetched only for serial numbers with the stored PORT_START prefix or
				// the literal prefix, and otherwise mOrderListResult is left unchanged.
				if (null != mSerialNumber
						&& (mSerialNumber.startsWith(MySharedPreferences.getStringValue(mContext,
								"PORT_START")) || mSerialNumber.startsWith("96859"))) {
					mOrderListResult = mProductService.getUserOrderList(mCC, mSerialNumber);
				}
			} catch (SocketTimeoutException e) { // connect service timeout
				mHandler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e) {
				mHandler.obtainMessage(1).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != mOrderListResult) {
				mProgressBar.setVisibility(View.GONE);
				// -1 means invalid token, 0 means success, 659 means a serial-number problem, and
				// any other code is shown through MyHttpException.
				if (mOrderListResult.getCode() == -1) {
					SimpleDialog.validTokenDialog(mContext);
				} else if (mOrderListResult.getCode() == 0) {
					if (null != mOrderListResult.getUserOrder() && mOrderListResult.getUserOrder().size() > 0) {
						// Appends without clearing, which relies on mUserOrderList still being
						// empty on this first load.
						for (UserOrder order : mOrderListResult.getUserOrder()) {
							// paid orders
							if (order.getStatus() == 1) {
								mUserOrderList.add(order);
							}
						}
						if (mUserOrderList.size() > 0) {
							sort(mUserOrderList);
						} else {
							mToastView.setText(getResources().getString(R.string.have_no_paidorder));
							mToastView.setVisibility(View.VISIBLE);
						}
					} else {
						// The server sends no orders: there is no paid order either.
						mToastView.setText(getResources().getString(R.string.have_no_paidorder));
						mToastView.setVisibility(View.VISIBLE);
					}
					// The adapter is created even for an empty list so later handler case 2
					// refreshes have something to notify.
					mAdapter = new PaidOrdersAdapter(mContext, mUserOrderList, mHandler);
					mUnpaidListview.setAdapter(mAdapter);
				} else if (mOrderListResult.getCode() == 659) {
					Toast.makeText(mContext, R.string.check_serialNo, Toast.LENGTH_SHORT).show();
				} else {
					MyHttpException e = new MyHttpException(mOrderListResult.getCode());
					e.showToast(mContext);
				}
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sorts the given orders by order time, newest first.
	 */
	public void sort(List<UserOrder> userOrderList) {
		// Each comparison parses both order times. For example, if the times parse to 2000 and
		// 1000 milliseconds, the difference is 1000 > 0, so compare returns -1 and the later order
		// comes first.
		if (null != userOrderList && userOrderList.size() > 0) {
			Collections.sort(userOrderList, new Comparator<UserOrder>() {
				@Override
				public int compare(UserOrder obj0, UserOrder obj1) {
					// sort
					String time0 = obj0.getOrderTime();
					String time1 = obj1.getOrderTime();
					// SimpleDateFormat is not thread-safe, so a new instance per compare avoids
					// sharing one.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					try {
						mMillionSeconds0 = sf.parse(time0).getTime();
						mMillionSeconds1 = sf.parse(time1).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Comparing the sign of the long difference avoids casting it to int, which
					// could overflow and flip the order.
					return mMillionSeconds0 - mMillionSeconds1 > 0 ? -1
							: mMillionSeconds0 - mMillionSeconds1 < 0 ? 1 : 0;
				}
			});
		}
	}
}
