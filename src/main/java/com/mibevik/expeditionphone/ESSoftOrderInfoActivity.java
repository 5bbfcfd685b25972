/*
 * Shows a software order's details with everything from SoftOrderInfoActivity except the layout,
 * which is es_order_content.
 */
package com.mibevik.expeditionphone;

import com.renvenix.x431frame.R;

/**
 * An order's details in the EasyDiag product's layout (SOFT_PRODUCT_TYPE "EasyDiag").
 */
public class ESSoftOrderInfoActivity extends SoftOrderInfoActivity {

	@Override
	protected int contentView() {
		return R.layout.es_order_content;
	}
}
