/*
 * Lists warning reports, of which at most one row is expanded at a time; mLastPosition tracks it,
 * with -1 meaning none. changeImageVisable toggles that position and redraws the list. getView
 * then shows the expanded row with a multi-line message, visible detail content and a grey
 * background. Every other row is collapsed to one line on black.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.VIPWarnReport;

import java.util.List;

public class CustomerWarnReportListAdapter extends BaseAdapter {
	private Context context;
	List<VIPWarnReport> list;
	VIPWarnReport order;
	/**
	 * Index of the expanded row, or -1. It refers to a position, and refresh does not reset it.
	 */
	private int mLastPosition;
	private LayoutInflater inflater;

	public CustomerWarnReportListAdapter(Context context, List<VIPWarnReport> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
		mLastPosition = -1;
	}

	@Override
	public int getCount() {

		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public void refresh(List<VIPWarnReport>warnList){
		this.list = warnList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Item baseItem = new Item();
		order = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vipwarnreport_item, null);
			baseItem.vip_warnreport_time = (TextView) convertView
					.findViewById(R.id.vip_warnreport_time);
			baseItem.vip_warnreport_title = (TextView) convertView
					.findViewById(R.id.vip_warnreport_title);
			baseItem.vip_warnreport_content = (TextView) convertView
					.findViewById(R.id.vip_warnreport_content);
			baseItem.vip_warnreport_content_dis = (TextView) convertView
					.findViewById(R.id.vip_warnreport_content_dis);

			convertView.setTag(baseItem);
		} else {
			baseItem = (Item) convertView.getTag();
		}

		// Both branches set line mode, detail visibility and background, because recycled rows
		// keep whatever the previous position had.
		if (mLastPosition == position) {
			baseItem.vip_warnreport_content.setSingleLine(false);
			baseItem.vip_warnreport_content_dis.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.color.warn_hui);
		} else {
			baseItem.vip_warnreport_content.setSingleLine(true);
			baseItem.vip_warnreport_content_dis.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.color.black);
		}

		baseItem.vip_warnreport_time.setText(order.getTime());
		baseItem.vip_warnreport_title.setText(order.getAlarm_type());
		baseItem.vip_warnreport_content.setText(order.getMsg());
		baseItem.vip_warnreport_content_dis.setText(order.getContent());

		return convertView;
	}

	/**
	 * Example: tapping row 3 expands it, and tapping 3 again sets -1 and collapses it. Tapping 5
	 * while 3 is open moves the expansion to 5. The view argument is not used.
	 */
	public void changeImageVisable(View view, int position) {
		if (position != mLastPosition) {
			mLastPosition = position;
		} else {
			mLastPosition = -1;
		}
		notifyDataSetChanged();
	}

	public class Item {
		TextView vip_warnreport_time;
		TextView vip_warnreport_title;
		TextView vip_warnreport_content;
		TextView vip_warnreport_content_dis;
	}
}
