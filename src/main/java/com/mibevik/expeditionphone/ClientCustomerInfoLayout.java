/*
 * Builds the customers tab: it inflates the tab's layout and marks the tab bar. It then fills the
 * container below with a full-size CustomerActivity view.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvenix.x431frame.R;

/**
 * The customers tab: under the customer tab bar, the user's customers as the VIP customer list
 * (CustomerActivity) shows them.
 */
public class ClientCustomerInfoLayout extends CustomerManagermentLayout {

	public ClientCustomerInfoLayout(Context context) {
		super(context);
		// Inflating with this view as root attaches the layout at once, so the tab bar's views are
		// found through baseView.
		View baseView = ((Activity) context).getLayoutInflater().inflate(R.layout.client_customer_info, this);
		initTopView(baseView);
		setTopView(context, 1);
		((FrameLayout) baseView.findViewById(R.id.customer_container)).addView(new CustomerActivity(context),
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
