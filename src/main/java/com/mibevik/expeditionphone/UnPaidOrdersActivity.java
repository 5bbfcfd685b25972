/*
 * Shows the unpaid orders of the stored serial number and lets them be cancelled. getOrders runs
 * the network calls on a new thread and reports through mHandler, so every outcome ends in
 * handleMessage on the UI thread. A cancel follows the same loop: the adapter posts CANCEL,
 * handleMessage shows a progress dialog and calls getOrders with the id, and the answer returns as
 * LIST or CANCEL_FAILED.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.UserOrderListResult;
import com.car.result.WSResult;
import com.mibevik.adapter.SpaceOrderAdapter;
import com.mibevik.entity.UserOrder;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;
import com.renvenix.x431frame.R;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * My unpaid orders of the serial number in use (SpaceOrderAdapter): an order's "pay" opens its
 * details; the header's button shows or hides the orders' cancel buttons, and a cancel (message 4,
 * the order id in arg1) cancels the order and lists the orders again. With no serial number stored,
 * the serial numbers open first (request 100).
 */
@SuppressLint("HandlerLeak")
public class UnPaidOrdersActivity extends Activity implements View.OnClickListener {
	/** Whether the orders show their cancel buttons; SpaceOrderAdapter reads it. */
	public static boolean isShowCancelBtn = false;
	/**
	 * CANCEL comes from the adapter; the other kinds come from the thread in getOrders.
	 */
	private static final int TIMEOUT = 0, LIST = 2, CANCEL_FAILED = 3, CANCEL = 4;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
	 */
	private final List<UserOrder> mOrders = new ArrayList<UserOrder>();
	private SpaceOrderAdapter mAdapter;
	private TextView mToastView;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.unpaid_orders);
		((TextView) findViewById(R.id.head_title)).setText(R.string.order_unpaid);
		findViewById(R.id.return_btn).setOnClickListener(this);
		Button cancelBtn = (Button) findViewById(R.id.share_btn);
		cancelBtn.setText(R.string.cancel_order);
		cancelBtn.setOnClickListener(this);
		mToastView = (TextView) findViewById(R.id.tv_no_order);
		mAdapter = new SpaceOrderAdapter(this, mOrders, mHandler);
		((ListView) findViewById(R.id.unpaid_listview)).setAdapter(mAdapter);
		// No order can be asked for without a serial number; onActivityResult asks for the orders
		// once that screen returns.
		if (TextUtils.isEmpty(MySharedPreferences.getStringValue(this, "serialNoKey"))) {
			startActivityForResult(new Intent(this, SerialNumberActivity.class), 100);
		} else {
			getOrders(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the serial number screen requests nothing.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			getOrders(0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			finish();
		} else if (v.getId() == R.id.share_btn) {
			// The flag is static, so a later visit to this screen starts with the buttons as they
			// were last left.
			isShowCancelBtn = !isShowCancelBtn;
			mAdapter.notifyDataSetChanged();
		}
	}

	/** Cancels the order first when an id is given, then asks for the orders of the serial number. */
	private void getOrders(final int cancelOrderId) {
		// The network text takes the list's place, and a cancel's progress dialog is closed.
		if (!Common.isNetworkAvailable(this)) {
			findViewById(R.id.pb_getunpaidorder).setVisibility(View.GONE);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mToastView.setText(R.string.network);
			mToastView.setVisibility(View.VISIBLE);
			return;
		}
		final ProductService service = new ProductService();
		final String cc = MySharedPreferences.getStringValue(this, "CCKey");
		final String serialNo = MySharedPreferences.getStringValue(this, "serialNoKey");
		service.setCc(cc);
		service.setToken(MySharedPreferences.getStringValue(this, "TokenKey"));
		new Thread() {
			@Override
			public void run() {
				try {
					// 0 means list only; a failed cancel sends its code (500 when no answer came)
					// and skips the new listing.
					if (cancelOrderId > 0) {
						WSResult result = service.cancelOrder(cancelOrderId);
						if (result == null || result.getCode() != 0) {
							mHandler.obtainMessage(CANCEL_FAILED, result == null ? 500 : result.getCode(), 0).sendToTarget();
							return;
						}
					}
					mHandler.obtainMessage(LIST, service.getUserOrderList(cc, serialNo)).sendToTarget();
				} catch (SocketTimeoutException e) {
					mHandler.obtainMessage(TIMEOUT).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Made on the UI thread as a field, so it uses the main looper and handleMessage may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CANCEL) {
				// The later LIST, CANCEL_FAILED or TIMEOUT message, or the no-network branch of
				// getOrders, dismisses this dialog.
				mProgressDialog = ProgressDialog.show(UnPaidOrdersActivity.this, null, getString(R.string.canceling_orders));
				getOrders(msg.arg1);
				return;
			}
			findViewById(R.id.pb_getunpaidorder).setVisibility(View.GONE);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			UserOrderListResult result = (UserOrderListResult) msg.obj;
			// Only LIST carries a result; CANCEL_FAILED has its code in arg1. A LIST with a null
			// result gives 500 and an error toast; a cancel failing with -1 opens the token
			// dialog.
			int code = msg.what == LIST ? (result == null ? 500 : result.getCode()) : msg.arg1;
			if (msg.what == TIMEOUT) {
				Toast.makeText(UnPaidOrdersActivity.this, R.string.timeout, Toast.LENGTH_SHORT).show();
			} else if (code == -1) {
				SimpleDialog.validTokenDialog(UnPaidOrdersActivity.this);
			} else if (code == 659) {
				Toast.makeText(UnPaidOrdersActivity.this, R.string.check_serialNo, Toast.LENGTH_SHORT).show();
			} else if (code != 0) {
				new MyHttpException(code).showToast(UnPaidOrdersActivity.this);
			} else {
				mOrders.clear();
				for (UserOrder order : result.getUserOrder()) {
					// Only status 0 orders are listed; the others in the answer are dropped.
					if (order.getStatus() == 0) {
						mOrders.add(order);
					}
				}
				mAdapter.notifyDataSetChanged();
				mToastView.setText(R.string.have_no_unpaidorder);
				mToastView.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	};
}
