/*
 * Feeds rows of my_integrals_item from the caller's ArrayList of UserIntegralHistory, writing
 * type, signed amount and creation time into three TextViews. The list is kept by reference, not
 * copied, so later changes to it show after notifyDataSetChanged.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibevik.entity.UserIntegralHistory;
import com.renvenix.x431frame.R;

import java.util.ArrayList;

/**
 * The changes of the user's points, one a row: what for, how many (spent ones negative) and when.
 */
public class IntegralsHistoryAdapter extends BaseAdapter {
	private ArrayList<UserIntegralHistory> list;
	private LayoutInflater inflater;

	public IntegralsHistoryAdapter(Context context, ArrayList<UserIntegralHistory> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a recycled row keeps its views, and all three texts are
			// overwritten below, so nothing from an earlier row stays.
			convertView = inflater.inflate(R.layout.my_integrals_item, null);
		}
		UserIntegralHistory history = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_integrals_type)).setText(history.getIntegralType());
		((TextView) convertView.findViewById(R.id.tv_integrals)).setText((history.getIntegral() > 0 ? "+" : "")
				+ history.getIntegral());
		((TextView) convertView.findViewById(R.id.tv_integrals_time)).setText(history.getCreateTime());
		return convertView;
	}
}
