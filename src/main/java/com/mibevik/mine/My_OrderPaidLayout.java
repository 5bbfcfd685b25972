/*
 * Builds an order list panel for one order status. The constructor inflates the given layout,
 * picks the adapter by status and starts the first load. Loading runs on a worker thread that may
 * first cancel an order, then fetches the full order list. The answer goes as message 1 to the
 * handler, which filters the orders by status into the shared list and refreshes the adapter.
 * Adapters post message 4 with an order id to cancel it, and a reload follows.
 */
package com.mibevik.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.result.UserOrderListResult;
import com.car.result.WSResult;
import com.mibevik.adapter.SpaceOrderAdapter;
import com.mibevik.adapter.SpaceOrderPayAdapter;
import com.mibevik.entity.UserOrder;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;
import com.renvenix.x431frame.R;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * The paid orders of the serial number in use, as a view in MainActivity.panel
 * (SpaceOrderPayAdapter; a row opens the order's details); My_OrderUnPaidLayout lists the unpaid
 * ones the same way. Back shows the orders menu (My_OrderActivity) again.
 */
@SuppressLint("HandlerLeak")
public class My_OrderPaidLayout extends RelativeLayout {
	private final Context context;
	private final int status;
	/**
	 * The one list given to the adapter, so it is cleared and refilled in place, never replaced.
	 */
	private final List<UserOrder> orders = new ArrayList<UserOrder>();
	/**
	 * SpaceOrderAdapter for unpaid (0), SpaceOrderPayAdapter otherwise.
	 */
	private final BaseAdapter adapter;
	/**
	 * Shows either the load error or the no-orders text.
	 */
	private final TextView toastView;

	public My_OrderPaidLayout(Context context) {
		// Status 1: paid orders.
		this(context, R.layout.my_orderpaid, 1);
	}

	/** The orders of the status (0 unpaid, 1 paid) in the layout. */
	protected My_OrderPaidLayout(Context context, int layout, int status) {
		super(context);
		this.context = context;
		this.status = status;
		View view = LayoutInflater.from(context).inflate(layout, null);
		// Back replaces this panel with the orders menu and opens the panel again.
		view.findViewById(R.id.returnBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.setHeadName(getResources().getString(R.string.My_order));
				MainActivity.panel.removePanelContainer();
				MainActivity.panel.fillPanelContainer(new My_OrderActivity(My_OrderPaidLayout.this.context));
				MainActivity.panel.openthreePanelContainer();
			}
		});
		toastView = (TextView) view.findViewById(R.id.tv_no_order);
		ListView list = (ListView) view.findViewById(R.id.order_listview);
		if (status == 0) {
			adapter = new SpaceOrderAdapter(context, orders, handler);
		} else {
			adapter = new SpaceOrderPayAdapter(context, orders, handler);
			// Only the paid list opens details on a row click; the intent comes from the adapter,
			// with the order and its source added.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
					Intent intent = ((SpaceOrderPayAdapter) adapter).createSoftInfoIntent();
					intent.putExtra("orderInfo", orders.get(position));
					intent.putExtra("fromWhere", "MyOrderPage");
					My_OrderPaidLayout.this.context.startActivity(intent);
				}
			});
		}
		list.setAdapter(adapter);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 0 means no order to cancel, so only the list is fetched.
		getOrders(0);
	}

	/** Cancels the order first when an id is given, then asks for the orders of the serial number. */
	private void getOrders(final int cancelOrderId) {
		final ProductService service = new ProductService();
		final String cc = MySharedPreferences.getStringValue(context, "CCKey");
		final String serialNo = MySharedPreferences.getStringValue(context, "serialNoKey");
		service.setCc(cc);
		service.setToken(MySharedPreferences.getStringValue(context, "TokenKey"));
		new Thread() {
			@Override
			public void run() {
				try {
					// A failed cancel (non-zero code) is reported instead of the list; after a
					// successful cancel, or with no cancel, the list is fetched. For example,
					// cancelling id 12 answered with code 5 shows code 5's error and fetches
					// nothing.
					WSResult cancelled = cancelOrderId > 0 ? service.cancelOrder(cancelOrderId) : null;
					handler.obtainMessage(1, cancelled != null && cancelled.getCode() != 0 ? cancelled
							: service.getUserOrderList(cc, serialNo)).sendToTarget();
				} catch (SocketTimeoutException e) {
					handler.obtainMessage(1, null).sendToTarget();
				}
			}
		}.start();
	}

	/** 1 the answer (obj), 4 a row's cancel (the order id in arg1). */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A cancel request starts a new load with the order id instead of handling a result.
			if (msg.what == 4) {
				getOrders(msg.arg1);
				return;
			}
			WSResult result = (WSResult) msg.obj;
			if (result == null) {
				toastView.setText(R.string.get_data_fail);
				toastView.setVisibility(VISIBLE);
			} else if (result.getCode() == -1) {
				SimpleDialog.validTokenDialog(context);
			} else if (result.getCode() != 0) {
				new MyHttpException(result.getCode()).showToast(context);
			} else {
				// Keeps only the orders whose status matches this panel's; for example, status 1
				// keeps the paid ones from the mixed list.
				orders.clear();
				for (UserOrder order : ((UserOrderListResult) result).getUserOrder()) {
					if (order.getStatus() == status) {
						orders.add(order);
					}
				}
				adapter.notifyDataSetChanged();
				toastView.setText(status == 0 ? R.string.have_no_unpaidorder : R.string.have_no_paidorder);
				// The empty text shows only when no order matched.
				toastView.setVisibility(orders.isEmpty() ? VISIBLE : GONE);
			}
		}
	};
}
