/*
 * Confirms an immediate purchase. onCreate shows the softwareList extra and its summed price, and
 * submit shows a progress dialog and calls placeOrder. placeOrder builds a DiagSoftOrder from the
 * lines, then on a background thread creates it through ProductService. It uses the discount call
 * when SoftInfoActivity.mHaveDiscount is set, and on code 0 it hands the order number to
 * GetUserOrderThread. Every outcome reaches handler, which dismisses the dialog and either offers
 * the order's details or the main screen, or reports the failure.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftOrderResult;
import com.mibevik.adapter.OrderConfirmAdapter;
import com.mibevik.adapter.SoftPackAdapter;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.entity.UserOrder;
import com.mibevik.util.GetUserOrderThread;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;
import com.renvenix.x431frame.R;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Buying software at once (extra softwareList, from the software's screen): the software and its
 * total; "submit" places the order (at the discount price when the software screen has one), and
 * the order placed offers its details (createSoftInfoIntent) or the main screen
 * (createMainActivityIntent), which the product's subclass points elsewhere.
 */
@SuppressLint("HandlerLeak")
public class SoftOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * Chosen apart from 0 and -1, which handler reads as the answers from GetUserOrderThread.
	 */
	private static final int ORDER_FAILED = 1, TIMEOUT = 2;
	private List<DiagSoftOrderInfo> mSoftwareList;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.orderlist);
		// The list must hold at least one line, because the total's currency is taken from the
		// first one.
		mSoftwareList = (List<DiagSoftOrderInfo>) getIntent().getSerializableExtra("softwareList");
		((TextView) findViewById(R.id.head_title)).setText(R.string.order_list);
		findViewById(R.id.share_btn).setVisibility(View.GONE);
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		((ListView) findViewById(R.id.lv_software)).setAdapter(new OrderConfirmAdapter(this, mSoftwareList));
		// BigDecimal sums the price strings exactly, e.g. "9.90" plus "19.90" gives 29.80 with no
		// floating-point drift.
		BigDecimal total = BigDecimal.ZERO;
		for (DiagSoftOrderInfo info : mSoftwareList) {
			total = total.add(new BigDecimal(info.getPrice()));
		}
		((TextView) findViewById(R.id.tv_total_price)).setText(total
				+ SoftPackAdapter.currency(this, mSoftwareList.get(0).getCurrencyId()));
	}

	/** The placed order's details. */
	public Intent createSoftInfoIntent() {
		return new Intent(this, SoftOrderInfoActivity.class);
	}

	/** Back to the main screen. */
	public Intent createMainActivityIntent() {
		return new Intent(this, MainActivity.class);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			finish();
		} else if (v.getId() == R.id.btn_submit) {
			// Kept in a field because handler dismisses it on every answer. It must be shown
			// before placeOrder, since handler assumes it exists.
			mProgressDialog = ProgressDialog.show(this, null, getString(R.string.shopping_now));
			placeOrder(MySharedPreferences.getStringValue(this, "CCKey"), MySharedPreferences.getStringValue(this, "TokenKey"));
		}
	}

	/**
	 * Places the order of the software, for the serial number, buy type and currency they have,
	 * as the order confirmation does, then fetches it (GetUserOrderThread).
	 */
	private void placeOrder(final String cc, final String token) {
		// The order carries one buy type, currency and serial, and the loop sets them from each
		// line in turn, so the last line's values are the ones sent.
		final DiagSoftOrder order = new DiagSoftOrder();
		order.setCc(cc);
		List<DiagSoftOrderInfo> lines = new ArrayList<DiagSoftOrderInfo>();
		BigDecimal total = BigDecimal.ZERO;
		for (DiagSoftOrderInfo info : mSoftwareList) {
			order.setBuyType(info.getBuyType());
			order.setCurrencyId(info.getCurrencyId());
			order.setSerialNo(info.getSerialNo());
			DiagSoftOrderInfo line = new DiagSoftOrderInfo();
			line.setCurrencyId(info.getCurrencyId());
			line.setPrice(info.getPrice());
			line.setSerialNo(info.getSerialNo());
			line.setSoftId(info.getSoftId());
			line.setSoftName(info.getSoftName());
			// For serials not starting with 96859, the version is sent with every "V" removed,
			// e.g. "V10.50" becomes "10.50". For other serials, no version is set.
			if (!info.getSerialNo().startsWith("96859")) {
				line.setVersion(info.getVersion().replace("V", ""));
			}
			lines.add(line);
			total = total.add(new BigDecimal(info.getPrice()));
		}
		order.setSoftOrderList(lines);
		// Rounded half up to two places, e.g. a sum of 29.805 is sent as "29.81".
		order.setTotalPrice(total.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		// The network calls run off the main thread, and their results reach the screen only
		// through handler.
		new Thread() {
			@Override
			public void run() {
				ProductService service = new ProductService();
				service.setCc(cc);
				service.setToken(token);
				try {
					DiagSoftOrderResult result = SoftInfoActivity.mHaveDiscount ? service.createDiagSoftOrderByDiscount(order)
							: service.createDiagSoftOrder(order);
					if (result != null && result.getCode() == 0) {
						// On success the order is fetched again by its number, and
						// GetUserOrderThread posts that answer to the same handler.
						new GetUserOrderThread(cc, token, result.getOrderSn(), handler).start();
					} else {
						// A null result is reported as code 500 in arg1, so handler shows it
						// through MyHttpException.
						handler.obtainMessage(ORDER_FAILED, result == null ? 500 : result.getCode(), 0).sendToTarget();
					}
				} catch (SocketTimeoutException e) {
					handler.obtainMessage(TIMEOUT).sendToTarget();
				}
			}
		}.start();
	}

	/** 0 the placed order (GetUserOrderThread), -1 it was not found, ORDER_FAILED the code in arg1, TIMEOUT. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				final UserOrder order = (UserOrder) msg.obj;
				new AlertDialog.Builder(SoftOrderActivity.this).setMessage(R.string.have_created_order)
						.setPositiveButton(R.string.to_see_orders, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(createSoftInfoIntent().putExtra("orderInfo", order));
								finish();
							}
						}).setNegativeButton(R.string.back_main, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// CLEAR_TOP goes back to an existing main screen and closes the
								// screens above it.
								startActivity(createMainActivityIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								finish();
							}
						}).setCancelable(false).show();
			} else if (msg.what == -1) {
				Toast.makeText(SoftOrderActivity.this, R.string.create_order_failed, Toast.LENGTH_LONG).show();
			} else if (msg.what == TIMEOUT) {
				Toast.makeText(SoftOrderActivity.this, R.string.timeout, Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == -1) {
				SimpleDialog.validTokenDialog(SoftOrderActivity.this);
			} else {
				new MyHttpException(msg.arg1).showToast(SoftOrderActivity.this);
			}
		}
	};
}
