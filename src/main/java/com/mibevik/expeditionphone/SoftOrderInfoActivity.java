/*
 * Shows one order. onCreate fills the views from the orderInfo extra through show(). Every
 * onResume then fetches the order again by its number on a background thread, and handler redraws
 * it along with its lines. show() stores the currency in the static flag, and fromWhere is static
 * too; both are read by the line adapter, so they describe the order shown last. The pay buttons
 * open the payment page with the order number appended, or the offline payment screen.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.UserOrderResult;
import com.mibevik.adapter.ESOrderInfoAdapter;
import com.mibevik.adapter.SoftPackAdapter;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.UserOrder;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;
import com.renvenix.x431frame.R;

/**
 * An order's details (extras orderInfo, a UserOrder, and fromWhere): its number, serial number,
 * time, total, state and lines, asked for again each time the screen shows, so that a payment made
 * meanwhile shows. An unpaid order offers payment: the PayPal and Alipay pages in the browser, or
 * offline (OfflinePaymentActivity). ESSoftOrderInfoActivity shows the same in its own layout; the
 * product's subclass extends this one.
 */
@SuppressLint("HandlerLeak")
public class SoftOrderInfoActivity extends Activity implements View.OnClickListener {
	/** Where the order was opened from ("MyOrderPage": my orders); ESOrderInfoAdapter reads it. */
	public static String fromWhere;
	/** The order's currency (4 RMB, 11 USD, 13 HKD, 14 EUR); ESOrderInfoAdapter reads it. */
	public static int flag;
	/**
	 * Replaced by each successful fetch, so the pay buttons always use the latest order number.
	 */
	private UserOrder mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// contentView() is called before any findViewById, so a subclass layout must contain every
		// id this class looks up.
		setContentView(contentView());
		mOrder = (UserOrder) getIntent().getSerializableExtra("orderInfo");
		fromWhere = getIntent().getStringExtra("fromWhere");
		((TextView) findViewById(R.id.head_title)).setText(R.string.order_content);
		findViewById(R.id.share_btn).setVisibility(View.GONE);
		// All four buttons share one listener, and onClick tells them apart by id.
		for (int id : new int[] {R.id.return_btn, R.id.btn_paypal, R.id.btn_alipay, R.id.btn_offline}) {
			findViewById(id).setOnClickListener(this);
		}
		// Shows the extra's data at once; onResume then refreshes it from the service.
		show();
	}

	/** The screen's layout. */
	protected int contentView() {
		return R.layout.order_content;
	}

	private void show() {
		flag = mOrder.getCurrencyId();
		String time = mOrder.getOrderTime();
		((TextView) findViewById(R.id.tv_order_sn)).setText(mOrder.getOrderSN());
		((TextView) findViewById(R.id.tv_order_serial)).setText(mOrder.getSerialNo());
		((TextView) findViewById(R.id.tv_order_time)).setText(time.contains(".") ? time.substring(0, time.lastIndexOf('.')) : time);
		((TextView) findViewById(R.id.tv_order_total)).setText(mOrder.getTotalPrice() + SoftPackAdapter.currency(this, flag));
		((TextView) findViewById(R.id.tv_order_status)).setText(mOrder.getStatus() == 1 ? R.string.paid_status : R.string.paid_not_ok);
		// The payment choices show only for status 0, so a status other than 0 or 1 reads as not
		// paid with no way to pay.
		findViewById(R.id.pay_way).setVisibility(mOrder.getStatus() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The progress bar stays visible until handler gets an answer.
		findViewById(R.id.pb_order_detail).setVisibility(View.VISIBLE);
		final ProductService service = new ProductService();
		service.setCc(MySharedPreferences.getStringValue(this, "CCKey"));
		service.setToken(MySharedPreferences.getStringValue(this, "TokenKey"));
		final String orderSn = mOrder.getOrderSN();
		new Thread() {
			@Override
			public void run() {
				// The service result, which may be null, is passed as obj. handler treats null as
				// a failed fetch.
				handler.obtainMessage(0, service.getUserOrder(orderSn)).sendToTarget();
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			findViewById(R.id.pb_order_detail).setVisibility(View.GONE);
			UserOrderResult result = (UserOrderResult) msg.obj;
			if (result == null) {
				Toast.makeText(SoftOrderInfoActivity.this, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == -1) {
				SimpleDialog.validTokenDialog(SoftOrderInfoActivity.this);
			} else if (result.getCode() != 0) {
				new MyHttpException(result.getCode()).showToast(SoftOrderInfoActivity.this);
			} else {
				// The fresh order replaces the old one before show(), so the currency flag and the
				// pay buttons follow it.
				mOrder = result.getUserOrder();
				show();
				((ListView) findViewById(R.id.lv_order_lines)).setAdapter(new ESOrderInfoAdapter(SoftOrderInfoActivity.this,
						result.getOrderDetailList(), AndroidToLan.getLanguage(SoftOrderInfoActivity.this)));
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.return_btn) {
			finish();
		} else if (id == R.id.btn_paypal) {
			// The order number is appended to the payment page's path and opened in the browser.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EasyDiagConstant.PAYPAL_WEBSITE_PATH + mOrder.getOrderSN())));
		} else if (id == R.id.btn_alipay) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EasyDiagConstant.ALIPAY_WEBSITE_PATH + mOrder.getOrderSN())));
		} else if (id == R.id.btn_offline) {
			startActivity(new Intent(this, OfflinePaymentActivity.class));
		}
	}
}
