/*
 * Manages the current user's cart from the local database. onResume reloads the rows for the
 * stored CCKey, and ticks are kept in ShoppingCarAdapter.isSelected by position; ticked() gathers
 * them for delete or order. Ordering checks that all ticked rows share one serial and keeps them
 * in the static selected list. It then starts OrderConfirmActivity with them as order lines.
 * toOrderInfo is also used by SoftInfoActivity, so both purchase paths build their lines the same
 * way.
 */
package com.mibevik.expeditionphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.ShoppingCarAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The logged-in user's shopping cart: its rows are ticked one by one or all at once, the ticked rows
 * deleted, or ordered when they are all for one serial number (OrderConfirmActivity, extra fromWhere
 * passed on).
 */
public class SoftShoppCarActivity extends BaseActivity implements View.OnClickListener {
	/** Where the cart was opened from ("myOrderPage": my orders). */
	public static String fromWhere;
	/** The rows of the order last placed from the cart; the order screen takes them out of it. */
	public static List<ShoppingCar> selected = new ArrayList<ShoppingCar>();
	/**
	 * Positions in this list are the keys of ShoppingCarAdapter.isSelected, so both must come from
	 * the same load.
	 */
	private List<ShoppingCar> shoppingCar = new ArrayList<ShoppingCar>();
	private ShoppingCarAdapter adapter;
	private ListView listview;
	private TextView checkTextview;
	private ImageView checkImage;
	/** Select-all state: 0 means the next click ticks every row, 1 means it clears them. */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		fromWhere = getIntent().getStringExtra("fromWhere");
		setContentView(R.layout.shoppingcenter);
		((TextView) findViewById(R.id.head_title)).setText(R.string.pay_head_title);
		findViewById(R.id.share_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.placeOrder).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.checkAll).setOnClickListener(this);
		checkTextview = (TextView) findViewById(R.id.checkTextview);
		checkImage = (ImageView) findViewById(R.id.checkImage);
		listview = (ListView) findViewById(R.id.shopping_list);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's holder is its tag. The box is toggled and its new state recorded at
				// the same position, which keeps the box and the map in step.
				ShoppingCarAdapter.Item item = (ShoppingCarAdapter.Item) view.getTag();
				item.checkbox.toggle();
				ShoppingCarAdapter.isSelected.put(position, item.checkbox.isChecked());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so changes made on other screens show up, such as rows taken
		// out after an order.
		load();
	}

	/** Reads the cart again, with no row ticked. */
	private void load() {
		// cc is read again each time, so after a change of login the cart shows that user's rows.
		cc = MySharedPreferences.getStringValue(this, "CCKey");
		shoppingCar = DBDao.getInstance(this).getShoppingList(cc, DBDao.getInstance(this).getConnection());
		adapter = new ShoppingCarAdapter(this, shoppingCar);
		listview.setAdapter(adapter);
	}

	/** The ticked rows. */
	private List<ShoppingCar> ticked() {
		List<ShoppingCar> rows = new ArrayList<ShoppingCar>();
		for (int i = 0; i < shoppingCar.size(); i++) {
			// Relies on isSelected holding an entry for every position of the current list.
			if (ShoppingCarAdapter.isSelected.get(i)) {
				rows.add(shoppingCar.get(i));
			}
		}
		return rows;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.return_btn) {
			finish();
		} else if (id == R.id.checkAll) {
			// The label and image show what the next click does. For example, from flag 0 every
			// row is ticked, the button then reads cancel, and flag becomes 1.
			checkTextview.setText(flag == 0 ? R.string.cancel : R.string.check_all);
			checkImage.setImageResource(flag == 0 ? R.drawable.diag_unselect_btn : R.drawable.diag_select_btn);
			for (int i = 0; i < shoppingCar.size(); i++) {
				ShoppingCarAdapter.isSelected.put(i, flag == 0);
			}
			// Flips between 0 and 1.
			flag = 1 - flag;
			adapter.notifyDataSetChanged();
		} else if (ticked().isEmpty()) {
			Toast.makeText(this, R.string.soft_check, Toast.LENGTH_SHORT).show();
		} else if (id == R.id.delete) {
			// ticked() is computed again for the delete, and load() then rebuilds the list and
			// adapter from the database.
			DBDao.getInstance(this).deleteShoppingCar(ticked(), DBDao.getInstance(this).getConnection());
			load();
		} else if (id == R.id.placeOrder) {
			placeOrder(ticked());
		}
	}

	/** Opens the order of the rows, which must all be for one serial number. */
	private void placeOrder(List<ShoppingCar> rows) {
		Set<String> serialNos = new HashSet<String>();
		ArrayList<DiagSoftOrderInfo> softwareList = new ArrayList<DiagSoftOrderInfo>();
		for (ShoppingCar row : rows) {
			serialNos.add(row.getSerialNo());
			softwareList.add(toOrderInfo(row));
		}
		// Refuses any set other than exactly one serial. For example, ticked rows for serials A, A
		// and B give a set of size 2 and show a toast.
		if (serialNos.size() != 1) {
			Toast.makeText(this, R.string.serialNo_same, Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored before the order screen starts, so that screen can take these rows out of the
		// cart.
		selected = rows;
		Intent intent = new Intent(this, OrderConfirmActivity.class);
		intent.putExtra("softwareList", softwareList);
		intent.putExtra("from", "cart");
		intent.putExtra("fromWhere", fromWhere);
		startActivity(intent);
	}

	/** A cart row as a line of an order. */
	static DiagSoftOrderInfo toOrderInfo(ShoppingCar row) {
		DiagSoftOrderInfo info = new DiagSoftOrderInfo();
		// Buy type, currency and soft id are kept as strings in the row and parsed to ints here,
		// so they must be numeric.
		info.setBuyType(Integer.parseInt(row.getBuyType()));
		info.setCurrencyId(Integer.parseInt(row.getCurrencyId()));
		info.setPrice(row.getPrice());
		info.setSerialNo(row.getSerialNo());
		info.setSoftId(Integer.parseInt(row.getSoftId()));
		info.setSoftName(row.getSoftName());
		info.setVersion(row.getVersion());
		info.setDate(row.getDate());
		info.setIcon(row.getIcon());
		info.setSoftPackageId(row.getSoftPackageId());
		return info;
	}
}
