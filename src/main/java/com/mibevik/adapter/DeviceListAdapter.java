/*
 * Shows one row per device serial number string, with a product name chosen from stored
 * preferences, and sends the row's two actions elsewhere. The update button passes the serial to
 * the Handler given at construction, as a message with what 2. The car-line text opens
 * DownLoadCarListActivity with the serial in the "serNumber" extra. Row views are recycled through
 * the Item holder kept in each row's tag.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.mine.DownLoadCarListActivity;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list = new ArrayList<String>();
	private Context context;
	private Handler mHandler = null;

	public DeviceListAdapter(List<String> list, Context context, Handler mHandler) {
		this.list = list;
		this.context = context;
		this.mHandler = mHandler;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of failing.
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item baseItem;
		if (convertView == null) {
			baseItem = new Item();
			convertView = inflater.inflate(R.layout.devicelist_item, null);
			baseItem.product_name = (TextView) convertView.findViewById(R.id.product_name);
			baseItem.product_serialnumber = (TextView) convertView.findViewById(R.id.product_serialnumber);
			baseItem.activation_time = (TextView) convertView.findViewById(R.id.activation_time);
			baseItem.device_update = (Button) convertView.findViewById(R.id.device_update);
			baseItem.examine_carline = (TextView) convertView.findViewById(R.id.examine_carline);
			convertView.setTag(baseItem);
		} else {
			baseItem = (Item) convertView.getTag();
		}
		// An empty or null serial skips every text update, so the row keeps whatever texts it
		// already had.
		if (!"".equals(list.get(position)) && list.get(position) != null) {
			baseItem.product_serialnumber.setText(list.get(position).toString());
			// PRODUCT_TYPE "X431ADiag" shows "X431 iDiag" unless CUSTOME_IDIAG is "iCarScan". That
			// customer, and every other product type, show the app_name string.
			if (MySharedPreferences.getStringValue(context, "PRODUCT_TYPE").equals("X431ADiag")) {
				baseItem.product_name.setText("X431 iDiag");
				if (MySharedPreferences.getStringValue(context, "CUSTOME_IDIAG").equals("iCarScan")) {
					baseItem.product_name.setText(context.getString(R.string.app_name));
				}

			} else {
				baseItem.product_name.setText(context.getString(R.string.app_name));
			}
		}
		// Listeners are set again on every call, recycled rows included, so the captured position
		// always matches the row now shown.
		baseItem.device_update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.obtainMessage(2, list.get(position)).sendToTarget();
			}
		});
		baseItem.examine_carline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DownLoadCarListActivity.class);
				intent.putExtra("serNumber", list.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views, looked up once at inflation and reused through the row's tag.
	 */
	class Item {
		TextView product_name;  //TextView的对象
		TextView product_serialnumber;//TextView的对象
		TextView activation_time; //TextView的对象
		Button device_update;
		TextView examine_carline;
	}
}
