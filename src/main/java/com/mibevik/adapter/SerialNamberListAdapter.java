/*
 * Shows each string of the list given in its own serial_number_item row; the list is kept by
 * reference, so its changes appear after notifyDataSetChanged.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;

import java.util.List;

/**
 * A list of serial numbers (or other texts), one a row.
 */
public class SerialNamberListAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public SerialNamberListAdapter(List<String> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// The position serves as the id, so ids follow row order rather than the text.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.serial_number_item, null);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
