/*
 * Shows the remittance tab's static layout; it has no state or behaviour beyond inflating it.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.os.Bundle;

import com.renvenix.x431frame.R;

/**
 * Offline payment's second tab: paying an order by remittance at a bank counter.
 */
public class BankRemittanceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_remittance);
	}
}
