/*
 * Binds SoftPackageDto items to soft_package_item rows, building the amount line from a string
 * resource plus the count, and the price line from the price plus a currency unit. currency is
 * public and static, needing only a Context, so a unit can be had without an adapter. A view
 * holder in each row's tag spares repeated view lookups.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.SoftPackageDto;

import java.util.List;

/**
 * Rows of the software packages for sale: name, how many software each holds, and price.
 */
public class SoftPackAdapter extends BaseAdapter {
	private Context context;
	private List<SoftPackageDto> list;
	private LayoutInflater inflater;

	public SoftPackAdapter(Context context, List<SoftPackageDto> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			item = new Item();
			// Inflated without a parent; the three TextViews are found once here and kept in the
			// tag for recycled rows.
			convertView = inflater.inflate(R.layout.soft_package_item, null);
			item.name = (TextView) convertView.findViewById(R.id.soft_package_name);
			item.amount = (TextView) convertView.findViewById(R.id.soft_package_amount);
			item.price = (TextView) convertView.findViewById(R.id.soft_package_price);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		SoftPackageDto dto = list.get(position);
		item.name.setText(dto.getSoftPackageName());
		// The label text is followed directly by the amount, with no separator added here, so any
		// space has to be in the resource.
		item.amount.setText(context.getString(R.string.amount_in_package) + dto.getAmount());
		// Price and unit are joined as text: a price of 99 with currency id 4 becomes "99"
		// followed by the R.string.RMB text; with id 7 it is just "99".
		item.price.setText(dto.getPrice() + currency(context, dto.getCurrencyId()));
		return convertView;
	}

	/** The unit shown after a price: 4 RMB, 11 USD, 13 HKD, 14 EUR, else none. */
	public static String currency(Context context, int currencyId) {
		if (currencyId == 4) {
			return context.getString(R.string.RMB);
		} else if (currencyId == 11) {
			return context.getString(R.string.USD);
		} else if (currencyId == 13) {
			return context.getString(R.string.HKD);
		} else if (currencyId == 14) {
			return context.getString(R.string.EUR);
		}
		// Any other id, 0 included, adds nothing, so the price is shown without a unit.
		return "";
	}

	class Item {
		TextView name, amount, price;
	}
}
