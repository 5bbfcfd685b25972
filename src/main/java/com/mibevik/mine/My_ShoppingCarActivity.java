/*
 * Shows the shopping-cart rows stored in the local database for the account key saved under CCKey,
 * and lets the user select rows, delete them or turn them into one order. Deleting removes rows
 * from the database on the UI thread, reloads the list on a worker thread and refreshes through
 * the handler field. Ordering copies the selected rows into the selected field, then
 * CreatOrderTask builds a DiagSoftOrder in the background and sends it with ProductService. The
 * result code picks a toast or dialog, and code 0 calls delete() for the rows just ordered. The
 * progress dialog field is shared by the task and the handler.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftOrderResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.ShoppingCarAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.Common;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shopping-cart panel built as a view, not an activity; it is shown inside MainActivity.panel in
 * place of other panels. Row selection lives in the static ShoppingCarAdapter.isSelected
 * map, keyed by list position.
 */
public class My_ShoppingCarActivity extends RelativeLayout implements
		View.OnClickListener {
	private Context context;
	private ListView listview;
	private ShoppingCarAdapter adapter;
	private LinearLayout checkAll, placeOrder, delete;
	private TextView checkTextview;
	private ImageView checkImage;
	private Button returnBtn;
	/**
	 * Loaded once in init, and later cleared and refilled in place by delete(), so it stays the
	 * same list object that was passed to the adapter.
	 */
	private List<ShoppingCar> shoppingCar;
	private String cc;
	/**
	 * Created in CreatOrderTask.onPreExecute and dismissed either in onPostExecute or by handler
	 * message 0 on timeout; each dismiss first checks isShowing.
	 */
	private ProgressDialog progressDialogs;
	/**
	 * The rows chosen by createOrder; CreatOrderTask reads them in doInBackground, so this must be
	 * filled before the task starts.
	 */
	private List<ShoppingCar> selected;
	/**
	 * Check-all toggle state: 0 means the next tap selects every row, 1 means the next tap clears
	 * them.
	 */
	private int flag = 0;
	private DiagSoftOrderResult orderListResult;
	private RelativeLayout menu;
	private View baseView;
	private LayoutInflater inflater = null;

	public My_ShoppingCarActivity(Context sContext) {
		super(sContext);
		this.context = sContext;
		this.inflater = LayoutInflater.from(sContext);
		init();
	}

	private void init() {
		menu = (RelativeLayout) findViewById(R.id.main_leftmenu);
		baseView = inflater.inflate(R.layout.my_shopping_car2, null);
		this.returnBtn = (Button) baseView.findViewById(R.id.returnBtn);
		this.returnBtn.setOnClickListener(this);
		this.placeOrder = (LinearLayout) baseView
				.findViewById(R.id.placeOrder);
		this.placeOrder.setOnClickListener(this);
		this.delete = (LinearLayout) baseView.findViewById(R.id.delete);
		this.delete.setOnClickListener(this);
		this.checkAll = (LinearLayout) baseView.findViewById(R.id.checkAll);
		this.checkAll.setOnClickListener(this);
		this.checkTextview = (TextView) baseView
				.findViewById(R.id.checkTextview);
		this.checkImage = (ImageView) baseView.findViewById(R.id.checkImage);

		this.listview = (ListView) baseView.findViewById(R.id.shopping_list);
		cc = MySharedPreferences.getStringValue(context, "CCKey");
		// Reads the cart rows for this account key through the shared database handle held by
		// MainActivity.
		shoppingCar = DBDao.getInstance(context).getShoppingList(cc,
				MainActivity.database);
		adapter = new ShoppingCarAdapter(context, shoppingCar);
		this.listview.setAdapter(adapter);
		addView(baseView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// Tapping a row flips its checkbox and records the new state in the static selection map
		// under the row position, which delete and createOrder later read.
		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ShoppingCarAdapter.Item item = (ShoppingCarAdapter.Item) arg1.getTag();
				item.checkbox.toggle();
				ShoppingCarAdapter.isSelected.put(arg2,
						item.checkbox.isChecked());
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.placeOrder) {
			createOrder();
		} else if (v.getId() == R.id.delete) {
			delete();
		} else if (v.getId() == R.id.checkAll) {
			// Selection is written for each position from 0 to getCount()-1, and the adapter is
			// then told to redraw so the checkboxes pick up the map values.
			if (flag == 0) {
				this.checkTextview.setText(getResources().getText(
						R.string.cancel));
				this.checkImage
						.setImageResource(R.drawable.diag_unselect_btn);
				for (int i = 0; i < this.listview.getCount(); i++) {
					ShoppingCarAdapter.isSelected.put(i, true);
				}
				flag = 1;
			} else {
				this.checkTextview.setText(getResources().getText(
						R.string.check_all));
				this.checkImage.setImageResource(R.drawable.diag_select_btn);
				for (int i = 0; i < this.listview.getCount(); i++) {
					ShoppingCarAdapter.isSelected.put(i, false);
				}
				flag = 0;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else if (v.getId() == R.id.returnBtn) {
			// Leaves the cart by swapping the panel content for a new order-list view and
			// reopening the panel.
			BaseActivity.setHeadName(getResources()
					.getString(R.string.My_order));
			MainActivity.panel.removePanelContainer();
			View view = new My_OrderActivity(context);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		}
	}

	/**
	 * Collects every position whose isSelected value is true, removes those rows from the
	 * database, then reloads the list; with nothing selected it only shows the soft_check toast.
	 */
	private void delete() {
		List<ShoppingCar> deleteLists = new ArrayList<ShoppingCar>();
		if (adapter != null) {
			for (int i = 0; i < this.listview.getCount(); i++) {
				if (ShoppingCarAdapter.isSelected.get(i)) {
					ShoppingCar shoppingCar = (ShoppingCar) adapter.getItem(i);
					deleteLists.add(shoppingCar);
				}
			}
		}
		if (deleteLists.size() > 0) {
			DBDao.getInstance(context).deleteShoppingCar(deleteLists,
					MainActivity.database);
			// The reload runs off the UI thread. The refill is posted to the handler before
			// message 1 is sent, and both go to the same queue in that order, so the list already
			// holds the new rows when message 1 clears the selections and calls
			// notifyDataSetChanged.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String cc = MySharedPreferences.getStringValue(context,
							"CCKey");
					final List<ShoppingCar> cars = DBDao.getInstance(context)
							.getShoppingList(cc, MainActivity.database);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (shoppingCar != null) {
								shoppingCar.clear();
							}
							for (ShoppingCar car : cars) {
								shoppingCar.add(car);
							}
						}
					});
					handler.obtainMessage(1).sendToTarget();
				}
			}).start();
		} else {
			Toast.makeText(context, R.string.soft_check, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * An order needs at least one selected row, and all selected rows must share one serial
	 * number. For example, two rows with serial A and one with serial B give a set of size 2, so
	 * only the serialNo_same toast appears. The network check comes last, just before the task
	 * starts.
	 */
	private void createOrder() {
		selected = new ArrayList<ShoppingCar>();
		Set<String> serialNoList = new HashSet<String>();
		if (adapter != null) {
			for (int i = 0; i < this.listview.getCount(); i++) {
				if (ShoppingCarAdapter.isSelected.get(i)) {
					ShoppingCar shoppingCar = (ShoppingCar) adapter.getItem(i);
					selected.add(shoppingCar);
					serialNoList.add(shoppingCar.getSerialNo());
				}
			}
		}
		if (selected.size() > 0) {
			if (serialNoList.size() == 1) {
				if (Common.isNetworkAvailable(context)) {
					new CreatOrderTask().execute();
				} else {
					Toast.makeText(context, R.string.network_exception,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, R.string.serialNo_same,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.soft_check, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Sends the order request off the UI thread behind a non-cancelable progress dialog.
	 * doInBackground always returns null, so onPostExecute works from the orderListResult field
	 * rather than from its argument.
	 */
	class CreatOrderTask extends AsyncTask<String, String, String> {
		DiagSoftOrder orderInfo = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(
					R.string.shopping_now));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ProductService softService = new ProductService();
			String cc = MySharedPreferences.getStringValue(context,
					"CCKey");
			String token = MySharedPreferences.getStringValue(context,
					"TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			String price;
			// buyType, currencyId and serialNo are overwritten on each pass, so the order header
			// takes them from the last selected row. serialNo is the same for every row because
			// createOrder required exactly one distinct value.
			int buyType = 0, currencyId = 0;
			String serialNo = null;
			List<DiagSoftOrderInfo> dsois = new ArrayList<DiagSoftOrderInfo>();
			double totalPrice = 0.0; // 总价
			for (ShoppingCar shoppingCar : selected) {
				buyType = Integer.parseInt(shoppingCar.getBuyType());
				currencyId = Integer.parseInt(shoppingCar.getCurrencyId());
				price = shoppingCar.getPrice();
				totalPrice += Double.parseDouble(price);
				serialNo = shoppingCar.getSerialNo();
				int softId = Integer.parseInt(shoppingCar.getSoftId());
				String softName = shoppingCar.getSoftName();
				String version = shoppingCar.getVersion();
				DiagSoftOrderInfo dsoi = new DiagSoftOrderInfo();
				dsoi.setCurrencyId(currencyId);
				dsoi.setPrice(price);
				dsoi.setSerialNo(serialNo);
				dsoi.setSoftId(softId);
				dsoi.setSoftName(softName);
				// Drops every capital V from the version string, so V1.05 is sent as 1.05.
				dsoi.setVersion(version.replace("V", ""));
				dsois.add(dsoi);
			}
			try {
				orderInfo = new DiagSoftOrder();
				orderInfo.setBuyType(buyType);
				orderInfo.setCc(cc);
				orderInfo.setCurrencyId(currencyId);
				orderInfo.setSerialNo(serialNo);
				orderInfo.setSoftOrderList(dsois);
				// Rounds the summed total to two decimals, half up: rows priced 9.999 and 5 sum to
				// 14.999 and are sent as the string 15.00.
				BigDecimal totalPriceFormat = new BigDecimal(totalPrice)
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				orderInfo.setTotalPrice(totalPriceFormat + "");
				// Blocking network call; on SocketTimeoutException the catch below posts message 0
				// instead.
				orderListResult = softService.createDiagSoftOrder(orderInfo);
			} catch (SocketTimeoutException e) {
				// On timeout the handler closes the dialog and shows a toast; orderListResult
				// is cleared, so onPostExecute does not act on an earlier result.
				orderListResult = null;
				handler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means no response arrived, so only the dialog is closed; a timeout has
			// already shown its toast through the handler.
			if (orderListResult != null) {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				// Code -1 opens the token dialog and 0 counts as success. Codes 793 and 794 pick a
				// toast by the order currency id, 4 or 11, and any other id shows nothing. Any
				// other code goes to MyHttpException for its toast.
				if (orderListResult.getCode() == -1) {
					SimpleDialog.validTokenDialog(context);
				} else if (orderListResult.getCode() == 0) {
					// The ordered rows are still marked in isSelected, so delete() removes exactly
					// those rows from the cart and the database.
					delete();
					Toast.makeText(context, R.string.soft_order_right,
							Toast.LENGTH_SHORT).show();
				} else if (orderListResult.getCode() == 793) {
					if (orderInfo.getCurrencyId() == 4) {
						Toast.makeText(context,
								R.string.buy_softpackage_by_usd,
								Toast.LENGTH_SHORT).show();
					} else if (orderInfo.getCurrencyId() == 11) {
						Toast.makeText(context,
								R.string.buy_softpackage_by_rmb,
								Toast.LENGTH_SHORT).show();
					}
				} else if (orderListResult.getCode() == 794) {
					if (orderInfo.getCurrencyId() == 4) {
						Toast.makeText(context, R.string.buy_soft_by_usd,
								Toast.LENGTH_SHORT).show();
					} else if (orderInfo.getCurrencyId() == 11) {
						Toast.makeText(context, R.string.buy_soft_by_rmb,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					MyHttpException exception = new MyHttpException(
							orderListResult.getCode());
					exception.showToast(context);
				}
			} else {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
			}
		}
	}

	/**
	 * Created as a field when the view is constructed, so it runs on the looper of the
	 * constructing thread. Message 0 reports a timeout and message 1 finishes a delete refresh.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				// Resets the selection for each position of the reloaded list, since rows shift
				// position after a delete and old flags would otherwise mark different rows.
				for (int i = 0; i < shoppingCar.size(); i++) {
					ShoppingCarAdapter.isSelected.put(i, false);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
}
