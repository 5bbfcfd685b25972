/*
 * Menu screen for the user's orders that opens the unpaid orders, paid orders, cart or points
 * screens from four tappable rows. Each time the screen resumes it applies the language chosen in
 * the "language_choice" preferences to the app's resources.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.util.MyApplication;

import java.util.Locale;

public class MyOrdersActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private Button mReturnBtn;
	private Button mShareBtn;
	private TextView mTitle;
	private RelativeLayout mUnpaidView;
	private RelativeLayout mPaidView;
	private RelativeLayout mCartView;
	private RelativeLayout mMyIntegralsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.mContext = this;
		setContentView(R.layout.my_orders);

		initResources();

	}

	/**
	 * The header's right button is hidden here, leaving only the return button and title active.
	 */
	private void initResources() {
		mReturnBtn = (Button) findViewById(R.id.return_btn);
		mReturnBtn.setOnClickListener(this);
		mShareBtn = (Button) findViewById(R.id.share_btn);
		mShareBtn.setVisibility(View.GONE);
		mTitle = (TextView) findViewById(R.id.head_title);
		mTitle.setText(getResources().getString(R.string.My_order));

		mUnpaidView = (RelativeLayout) findViewById(R.id.rela_not_pay);
		mUnpaidView.setOnClickListener(this);
		mPaidView = (RelativeLayout) findViewById(R.id.rela_have_paid);
		mPaidView.setOnClickListener(this);
		mCartView = (RelativeLayout) findViewById(R.id.rela_cart);
		mCartView.setOnClickListener(this);
		mMyIntegralsView = (RelativeLayout) findViewById(R.id.rela_my_integrals);
		mMyIntegralsView.setOnClickListener(this);
	}

	/**
	 * Routes by view id: return closes this screen, and each row starts its own activity.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.return_btn) {
			finish();
		} else if (id == R.id.rela_not_pay) {
			Intent intent = new Intent(mContext, UnPaidOrdersActivity.class);
			startActivity(intent);
		} else if (id == R.id.rela_have_paid) {
			Intent intent = new Intent(mContext, PaidOrdersActivity.class);
			startActivity(intent);
		} else if (id == R.id.rela_cart) {
			Intent intent = new Intent(mContext, SoftShoppCarActivity.class);
			// Labels the cart screen's origin under the string extra "fromWhere".
			intent.putExtra("fromWhere", "myOrderPage");
			startActivity(intent);
		} else if (id == R.id.rela_my_integrals) {
			Intent intent = new Intent(mContext, MyIntegralsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Reapplying the language on each resume lets a choice made on another screen take effect when
	 * the user comes back here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		changeLanguage();
	}

	/**
	 * Reads the stored choice under key "id", defaulting to 0 when none was saved. Strings already
	 * set on views, such as the title resolved in initResources, keep the text they had until they
	 * are set again.
	 */
	private void changeLanguage() {
		SharedPreferences mShared = mContext.getSharedPreferences("language_choice", Activity.MODE_PRIVATE);
		int id = mShared.getInt("id", 0);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Indexes 0 to 24 each map to one locale; for example 4 gives Locale.GERMAN and 23
		// Locale.SIMPLIFIED_CHINESE, while 0 or any unknown index such as 99 falls back to the
		// device default.
		switch (id) {
		case 0:
			conf.locale = Locale
					.getDefault();
			break;
		case 1:
			conf.locale = new Locale("ar");
			break;
		case 2:
			conf.locale = new Locale("cs");
			break;
		case 3:
			conf.locale = new Locale("da");
			break;
		case 4:
			conf.locale = Locale.GERMAN;
			break;
		case 5:
			conf.locale = new Locale("el");
			break;
		case 6:
			conf.locale = new Locale("en");
			break;
		case 7:
			conf.locale = new Locale("es");
			break;
		case 8:
			conf.locale = new Locale("fa");
			break;
		case 9:
			conf.locale = new Locale("fi");
			break;
		case 10:
			conf.locale = Locale.FRENCH;
			break;
		case 11:
			conf.locale = new Locale("hu");
			break;
		case 12:
			conf.locale = Locale.ITALIAN;
			break;
		case 13:
			conf.locale = Locale.JAPANESE;
			break;
		case 14:
			conf.locale = Locale.KOREAN;
			break;
		case 15:
			conf.locale = new Locale("nl");
			break;
		case 16:
			conf.locale = new Locale("pl");
			break;
		case 17:
			conf.locale = new Locale("pt");
			break;
		case 18:
			conf.locale = new Locale("ro");
			break;
		case 19:
			conf.locale = new Locale("ru");
			break;
		case 20:
			conf.locale = new Locale("sr");
			break;
		case 21:
			conf.locale = new Locale("sv");
			break;
		case 22:
			conf.locale = new Locale("tr");
			break;
		case 23:
			conf.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 24:
			conf.locale = Locale.TRADITIONAL_CHINESE;
			break;
		default:
			conf.locale = Locale.getDefault();
			break;

		}
		// Writes the changed locale into the shared Resources so later string lookups use the
		// chosen language.
		res.updateConfiguration(conf, dm);
	}

}
