/*
 * Shows the online bank transfer details for paying an order; it only sets the
 * network_bank_transfer_accounts layout.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.os.Bundle;

import com.renvenix.x431frame.R;

/**
 * Offline payment's first tab: paying an order by online bank transfer, to the account shown.
 */
public class NetworkBankTransferAccounts extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_bank_transfer_accounts);
	}
}
