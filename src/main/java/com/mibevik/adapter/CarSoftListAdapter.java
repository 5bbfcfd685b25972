/*
 * Turns a list of maps into single-text rows naming car software entries. getView reuses the Item
 * holder tagged on a recycled view, or inflates and tags a new one. It then resolves the entry's
 * "name_zh" value (when language is "zh", any case) or its "name" value to an R.string id by
 * reflection. The resolved text is shown, uppercased for non-Chinese languages.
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

public class CarSoftListAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> listImage;
	private LayoutInflater inflater;
	private Handler mHandler = null;
	private String language;

	public CarSoftListAdapter(List<HashMap<String, Object>> listimage,
			Context context, Handler m,String language) {
		this.context = context;
		this.listImage = listimage;
		this.mHandler = m;
		this.language = language;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {
		return listImage.size() > 0 ? listImage.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listImage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item carItem;
		// A new holder is made only without a recycled view; otherwise the tagged holder is
		// reused.
		if (convertView == null) {
			carItem = new Item();
			convertView = inflater.inflate(R.layout.carsoftlist_item, null);
			carItem.car_name = (TextView) convertView
					.findViewById(R.id.car_name);

			convertView.setTag(carItem);
		} else {
			carItem = (Item) convertView.getTag();
		}
		if(language.equalsIgnoreCase("zh")){
			if (listImage.size() > 0) {
				// A lookup failure is printed and swallowed, so a recycled row keeps its previous
				// text.
				try {
					Field f = R.string.class.getDeclaredField(listImage
							.get(position).get("name_zh").toString());
					int methodId =  f.getInt(null);
					String temp = context.getResources().getText(methodId).toString();
					carItem.car_name.setText(temp);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}	
		}else{
			if (listImage.size() > 0) {
				try {
					Field f = R.string.class.getDeclaredField(listImage
							.get(position).get("name").toString());
					int methodId =  f.getInt(null);
					String temp = context.getResources().getText(methodId).toString();
					// toUpperCase() uses the default locale.
					carItem.car_name.setText(temp.toUpperCase());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		return convertView;
	}

	public class Item {
		TextView car_name;
	}

}
