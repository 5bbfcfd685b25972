/*
 * Shows what a software package contains: its name, its price after the discount rate, how many
 * software it holds, and their names listed through SelectSoftAdapter. Only the return button does
 * anything.
 */
package com.mibevik.expeditionphone;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.SelectSoftAdapter;
import com.mibevik.adapter.SoftPackAdapter;
import com.mibevik.entity.PackageDetailDto;
import com.mibevik.entity.SoftPackageDto;
import com.mibevik.util.MyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A software package's contents (extras packInfo, a SoftPackageDto, and discountRate): its name,
 * its price after the discount, how many software it holds and their names.
 */
public class SoftSelectActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.soft_select);
		SoftPackageDto packInfo = (SoftPackageDto) getIntent().getSerializableExtra("packInfo");
		// Defaults to 1, so with no discountRate extra the full price is shown.
		double discountRate = getIntent().getDoubleExtra("discountRate", 1);
		((TextView) findViewById(R.id.head_title)).setText(packInfo.getSoftPackageName());
		findViewById(R.id.share_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.return_btn).setOnClickListener(this);
		// Price times rate, rounded half up to two places. For example, "100" at 0.85 gives 85.00,
		// and "9.99" at 0.5 gives 4.995, which shows as 5.00. BigDecimal.valueOf takes the
		// double's decimal string, so 0.85 multiplies as exactly 0.85.
		BigDecimal price = new BigDecimal(packInfo.getPrice()).multiply(BigDecimal.valueOf(discountRate))
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		((TextView) findViewById(R.id.soft_select_price)).setText(price + SoftPackAdapter.currency(this, packInfo.getCurrencyId()));
		((TextView) findViewById(R.id.soft_select_amount)).setText(getString(R.string.amount_in_package) + packInfo.getAmount());
		// Each software becomes a one-key map under "softName", which is the form
		// SelectSoftAdapter is given here.
		List<HashMap<String, Object>> softs = new ArrayList<HashMap<String, Object>>();
		for (PackageDetailDto detail : packInfo.getPackageDetailList()) {
			HashMap<String, Object> soft = new HashMap<String, Object>();
			soft.put("softName", detail.getSoftName());
			softs.add(soft);
		}
		((ListView) findViewById(R.id.soft_select_list)).setAdapter(new SelectSoftAdapter(this, softs));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			finish();
		}
	}
}
