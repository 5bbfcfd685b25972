/*
 * Reuses the paid-order panel with the unpaid layout and status 0, which selects SpaceOrderAdapter
 * and sets no row-click handler.
 */
package com.mibevik.mine;

import android.content.Context;

import com.renvenix.x431frame.R;

/**
 * The unpaid orders of the serial number in use, as a view in MainActivity.panel
 * (SpaceOrderAdapter: an order's "pay" opens its details, its cancel cancels it).
 */
public class My_OrderUnPaidLayout extends My_OrderPaidLayout {

	public My_OrderUnPaidLayout(Context context) {
		super(context, R.layout.my_orderunpaid, 0);
	}
}
