/*
 * Shows one push_to_custom row a customer name from the list given, with its check box state read
 * from the static SelectPushObjectActivity.selectedMap by row position. This adapter never writes
 * that map, so a tick shows only after the map is updated and the list refreshed.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.SelectPushObjectActivity;

import java.util.List;

/**
 * The customers a message can be pushed to, by name, each ticked as
 * SelectPushObjectActivity.selectedMap has it.
 */
public class PushAdapter extends BaseAdapter {
	private List<String> nameList;
	private LayoutInflater inflater;

	public PushAdapter(Context context, List<String> nameList) {
		this.nameList = nameList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.push_to_custom, parent, false);
			// On first inflation the two views are looked up once and kept in the row's tag;
			// recycled rows take them from the tag instead.
			item = new Item();
			item.name = (TextView) convertView.findViewById(R.id.push_name);
			item.checkBox = (CheckBox) convertView.findViewById(R.id.push_check);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		item.name.setText(nameList.get(position));
		// The map is looked up by position; Boolean.TRUE.equals turns a missing or null entry into
		// unticked, so only an explicit true ticks the box, and position 2 with no entry shows
		// empty.
		item.checkBox.setChecked(Boolean.TRUE.equals(SelectPushObjectActivity.selectedMap.get(position)));
		return convertView;
	}

	/**
	 * View holder for one row; both views are rebound on every getView, so a recycled row carries
	 * nothing over.
	 */
	public static class Item {
		TextView name;
		public CheckBox checkBox;
	}
}
