/*
 * Lists car software names, where each map entry holds the name of a string resource under
 * "name_zh" or "name". If the language equals "zh", ignoring case, the text is read through
 * "name_zh" and shown as is. Any other language reads "name" and shows the text upper-cased. A
 * failed lookup is caught and printed, and the row's text is not set in that call.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class UnBuyCarSoftListAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> listImage;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call, so it holds the text of the row bound most recently.
	 */
	private String carName;
	private Handler mHandler = null;
	private String language;

	/**
	 * language must be non-null, because getView calls equalsIgnoreCase on it.
	 */
	public UnBuyCarSoftListAdapter(List<HashMap<String, Object>> listImage, Context context, Handler mHandler,String language) {
		this.context = context;
		this.mHandler = mHandler;
		this.listImage = listImage;
		this.language = language;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Equal to size(), and it requires a non-null list.
		return (listImage.size() > 0) ? listImage.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listImage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Item {
		public TextView car_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		// Inflates a row only when there is no recycled view, then keeps the TextView in the tag.
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.unbuycarsoftlist_item, null);
			item.car_name = (TextView) convertView.findViewById(R.id.car_name);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// The stored names are R.string field names, resolved by reflection
		if (language.equalsIgnoreCase("zh")) {
			if (listImage.size() > 0) {
				Class<R.string> rClass = R.string.class;
				try {
					// getInt(null) reads the static int id of the named R.string field. A missing
					// map key (a NullPointerException from toString) and an unknown field name
					// (NoSuchFieldException) both end up in the catch block.
					Field field = rClass.getDeclaredField(listImage.get(position).get("name_zh").toString());
					int nameValue = field.getInt(null);
					carName = context.getResources().getText(nameValue).toString();
					item.car_name.setText(context.getResources().getText(nameValue).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			if (listImage.size() > 0) {
				Class<R.string> rClass = R.string.class;
				try {
					Field field = rClass.getDeclaredField(listImage.get(position).get("name").toString());
					int nameValue = field.getInt(null);
					// toUpperCase with no argument uses the default locale, so the upper-casing
					// can differ by device locale.
					carName = context.getResources().getText(nameValue).toString().toUpperCase();
					item.car_name.setText(context.getResources().getText(nameValue).toString().toUpperCase());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}
}
