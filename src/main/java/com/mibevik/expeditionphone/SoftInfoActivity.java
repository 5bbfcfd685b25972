/*
 * Shows one store software and lets the user buy it. onCreate fills the screen from the dto extra
 * and starts GetSoftInfoTask, which asks the service for that software's versions and price for
 * the stored serial. On success, the first entry returned replaces mDto, and the price, cart row
 * and order all use it from then on. Add to cart writes a ShoppingCar row for the current cc to
 * the database, and buy now wraps the same row as a one-line order for SoftOrderActivity. Sharing
 * waits for two answers on mShareHandler before it opens the share panel.
 */
package com.mibevik.expeditionphone;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.X431PadSoftListResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.SoftPackAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.X431PadDiagSoftService;
import com.renvenix.sharesdk.share.ShareMyApplicationUtil;
import com.zenmeno.thread.GetShareTextAsy;
import com.zenmeno.thread.GetShareUrlAsy;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A software in the store (extras dto, an X431PadSoftDTO, softName, icon, purchased, haveDiscount and
 * seedetail): its name, package, language, versions and its price for the stored serial number. It
 * adds the software to the cart or goes on to order it; with seedetail it only shows it.
 */
public class SoftInfoActivity extends BaseActivity implements View.OnClickListener {
	/** Whether the software shown last came at a discount; its order is then placed by discount. */
	public static boolean mHaveDiscount = false;
	/**
	 * Starts as the dto extra and is replaced by the first entry from GetSoftInfoTask. Until that
	 * answer arrives, the cart and order use the extra's price, currency and version.
	 */
	private X431PadSoftDTO mDto;
	/**
	 * Read once in onCreate, so a serial changed elsewhere while this screen is open is not used
	 * for this purchase.
	 */
	private String serialNo;
	private String icon;
	/**
	 * The purchased extra, or 0 when absent. It becomes the cart row's buy type as a string, e.g.
	 * 0 gives "0".
	 */
	private int purchased;
	private TextView mPriceView;
	/**
	 * Version numbers in the order the service returned them. The list is filled only on a
	 * successful answer with at least one entry.
	 */
	private List<String> mVersions = new ArrayList<String>();
	private ArrayAdapter<String> mVersionAdapter;
	/** The share service's answers to wait for (the link and the description) before sharing. */
	private int mShareAnswers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.software_mess);
		Intent intent = getIntent();
		mDto = (X431PadSoftDTO) intent.getSerializableExtra("dto");
		icon = intent.getStringExtra("icon");
		purchased = intent.getIntExtra("purchased", 0);
		// Overwritten on every opening, so a value left by an earlier software screen never
		// carries over to this one.
		mHaveDiscount = intent.getBooleanExtra("haveDiscount", false);
		serialNo = MySharedPreferences.getStringValue(this, "serialNoKey");
		cc = MySharedPreferences.getStringValue(this, "CCKey");

		((TextView) findViewById(R.id.head_title)).setText(intent.getStringExtra("softName"));
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_software_name)).setText(mDto.getSoftName());
		((TextView) findViewById(R.id.tv_carname)).setText(mDto.getSoftPackageID().toUpperCase(Locale.getDefault()));
		((TextView) findViewById(R.id.tv_launguage)).setText(Common.getLanguageName(this, Integer.parseInt(mDto.getLanId())));
		mPriceView = (TextView) findViewById(R.id.tv_price);
		mVersionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mVersions);
		((ListView) findViewById(R.id.lv_versions)).setAdapter(mVersionAdapter);
		View addCart = findViewById(R.id.btn_add_cart);
		View buyNow = findViewById(R.id.btn_buy_now);
		// In seedetail mode the two buttons are hidden and never get a listener, so only return,
		// cart and share respond.
		if (intent.getBooleanExtra("seedetail", false)) {
			addCart.setVisibility(View.GONE);
			buyNow.setVisibility(View.GONE);
		} else {
			addCart.setOnClickListener(this);
			buyNow.setOnClickListener(this);
		}
		// Started after every view is set up, because onPostExecute writes to mPriceView and
		// mVersionAdapter.
		new GetSoftInfoTask().execute();
	}

	/** The next screen of a purchase: the order. */
	public Intent createSoftInfoIntent() {
		return new Intent(this, SoftOrderActivity.class);
	}

	/** The shopping cart. */
	public Intent createSoftCarIntent() {
		return new Intent(this, SoftShoppCarActivity.class);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.return_btn) {
			finish();
		} else if (id == R.id.share_btn) {
			// share_btn opens the shopping cart, while the share action itself is btn_share on the
			// next branch.
			startActivity(createSoftCarIntent());
		} else if (id == R.id.btn_share) {
			share();
		} else if (mDto.getPrice() == null) {
			Toast.makeText(this, R.string.soft_price_null, Toast.LENGTH_SHORT).show();
		} else if (id == R.id.btn_add_cart) {
			// The boolean result picks the toast: true shows the row as added, false as already in
			// the cart.
			boolean added = DBDao.getInstance(this).addShoppingCar(cc, toShoppingCar(), DBDao.getInstance(this).getConnection());
			Toast.makeText(this, added ? R.string.soft_add_success : R.string.already_in_cart, Toast.LENGTH_SHORT).show();
		} else if (id == R.id.btn_buy_now) {
			ArrayList<DiagSoftOrderInfo> softwareList = new ArrayList<DiagSoftOrderInfo>();
			// Buy now uses the same conversion as the cart (toShoppingCar, then toOrderInfo), so
			// the order screen gets the same fields on either path.
			softwareList.add(SoftShoppCarActivity.toOrderInfo(toShoppingCar()));
			Intent intent = createSoftInfoIntent();
			intent.putExtra("softwareList", softwareList);
			startActivity(intent);
		}
	}

	/**
	 * Shares the software: keeps it for the share screens (msoftId_share, mSoftNameshare,
	 * mIcon_share) and asks the share service for its link and description; once both have
	 * answered (409, or 411 / 410 when there is none) the share panel offers its card.
	 */
	private void share() {
		MySharedPreferences.setString(this, "msoftId_share", mDto.getSoftId());
		MySharedPreferences.setString(this, "mSoftNameshare", mDto.getSoftName());
		MySharedPreferences.setString(this, "mIcon_share", icon);
		String token = MySharedPreferences.getStringValue(this, "TokenKey");
		// The software id must parse as an int. It and the language id are the keys both share
		// requests send.
		int softId = Integer.parseInt(mDto.getSoftId());
		int lanId = AndroidToLan.getLanId(AndroidToLan.getLanguage(this));
		// Reset before both requests start, so a second tap on share counts its two answers
		// afresh.
		mShareAnswers = 0;
		new GetShareUrlAsy(cc, token, softId, lanId, mShareHandler).execute();
		new GetShareTextAsy(cc, token, softId, lanId, mShareHandler).execute();
	}

	private Handler mShareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message from 409 to 411 counts as an answer, whatever its outcome, and only the
			// second one opens the panel. For example, 409 then 410 takes mShareAnswers from 0 to
			// 1 to 2, and the panel shows. If one answer never arrives, no panel opens.
			if (msg.what >= 409 && msg.what <= 411 && ++mShareAnswers == 2) {
				// Set just before the share panel is opened.
				MainActivity.mIsShowImage = true;
				new ShareMyApplicationUtil().showSharePort(false, null, SoftInfoActivity.this);
			}
		}
	};

	/** The software's latest version as a cart row for the stored serial number. */
	private ShoppingCar toShoppingCar() {
		ShoppingCar car = new ShoppingCar();
		car.setBuyType(String.valueOf(purchased));
		car.setCurrencyId(mDto.getCurrencyId());
		car.setPrice(mDto.getPrice());
		car.setSerialNo(serialNo);
		car.setSoftId(mDto.getSoftId());
		car.setSoftName(mDto.getSoftName());
		car.setVersion(mDto.getVersionNo());
		// The English locale keeps the timestamp in plain ASCII digits whatever the device
		// language is.
		car.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
		car.setIcon(icon);
		car.setSoftPackageId(mDto.getSoftPackageID());
		return car;
	}

	/** Asks for the software's versions and price for the serial number, newest version first. */
	class GetSoftInfoTask extends AsyncTask<String, String, X431PadSoftListResult> {
		private boolean timeout;

		@Override
		protected X431PadSoftListResult doInBackground(String... params) {
			String token = MySharedPreferences.getStringValue(SoftInfoActivity.this, "TokenKey");
			X431PadDiagSoftService service = new X431PadDiagSoftService();
			service.setCc(cc);
			service.setToken(token);
			int softId = Integer.parseInt(mDto.getSoftId());
			int lanId = AndroidToLan.getLanId(AndroidToLan.getLanguage(SoftInfoActivity.this));
			try {
				// Serials that begin with 96859 go to the EzDiag variant of the query. Both calls
				// take the same arguments, with 1001 passed as is.
				if (serialNo.startsWith("96859")) {
					return service.getDiagSoftInfoBySoftIdForEzDiag(serialNo, softId, lanId, 1001, cc, token);
				}
				return service.getDiagSoftInfoBySoftId(serialNo, softId, lanId, 1001, cc, token);
			} catch (SocketTimeoutException e) {
				timeout = true;
				return null;
			}
		}

		@Override
		protected void onPostExecute(X431PadSoftListResult result) {
			// Checked in order: no result at all, code -1 (token dialog), any other non-zero code
			// (HTTP error toast), then the data itself.
			if (result == null) {
				Toast.makeText(SoftInfoActivity.this, timeout ? R.string.timeout : R.string.get_info_failed,
						Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == -1) {
				SimpleDialog.validTokenDialog(SoftInfoActivity.this);
			} else if (result.getCode() != 0) {
				new MyHttpException(result.getCode()).showToast(SoftInfoActivity.this);
			} else if (result.getDtoList().size() > 0) {
				// The first entry is taken as the newest and replaces mDto, so the cart row and
				// the order use its price, currency and version from now on.
				mDto = result.getDtoList().get(0);
				for (X431PadSoftDTO dto : result.getDtoList()) {
					mVersions.add(dto.getVersionNo());
				}
				mVersionAdapter.notifyDataSetChanged();
				if (mDto.getPrice() != null) {
					// The price string followed by its currency suffix, with the currency id
					// parsed from a string to an int.
					mPriceView.setText(mDto.getPrice()
							+ SoftPackAdapter.currency(SoftInfoActivity.this, Integer.parseInt(mDto.getCurrencyId())));
				} else {
					mPriceView.setText(R.string.soft_price_null);
				}
			}
		}
	}
}
