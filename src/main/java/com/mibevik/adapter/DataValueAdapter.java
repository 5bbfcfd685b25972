/*
 * Shows data stream values as a label, a value and a third column. It reads VW-type items when
 * dataStreamType is VW and extended items otherwise. Besides binding rows, getView tracks a page
 * size in the static EasyDiagConstant.spt_datastream_id_ex_page. It saves that value to
 * preferences, and uses setPage to stop tracking after the first bind that does not extend it.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptVwDataStreamIdItem;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;

public class DataValueAdapter extends BaseAdapter {
	private ArrayList<Object> list;
	private Context context;
	private String dataStreamType;
	private LayoutInflater inflater;

	public DataValueAdapter(ArrayList<Object> list, Context context,
			String dataStreamType) {
		super();
		this.list = list;
		this.context = context;
		this.dataStreamType = dataStreamType;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		return list.size() > 0 ? list.size() : 0;
	}

	public void refresh(ArrayList<Object> streamList) {
		// The old reference is dropped and the new list used as given; the view refreshes only
		// through notifyDataSetChanged.
		list=null;
		this.list = streamList;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	/**
	 * True until the first bind that fails the page-growth test; once false, it stays false for
	 * this adapter.
	 */
	boolean setPage = true;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.data_stream_value_item,
					null);
			item.label = (TextView) convertView.findViewById(R.id.oneText);
			item.content = (TextView) convertView.findViewById(R.id.twoText);
			item.state = (TextView) convertView.findViewById(R.id.threeText);

			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();

		}
		// While tracking is on and no page size is saved yet, a bind past the current value sets
		// it to position minus one: if the value is 3 and row 5 is bound, it becomes 4. The first
		// bind that fails this test turns tracking off for good. That bind also saves the value if
		// it exceeds the stored one.
		if (EasyDiagConstant.spt_datastream_id_ex_page < position
				&& setPage
				&& MySharedPreferences.getSharedPref(context).getInt(
						"spt_datastream_id_ex_page", 0) <= 0) {
			EasyDiagConstant.spt_datastream_id_ex_page = position - 1;
		} else {
			setPage = false;
			if (EasyDiagConstant.spt_datastream_id_ex_page > MySharedPreferences
					.getSharedPref(context).getInt(
							"spt_datastream_id_ex_page", 0))
				MySharedPreferences.setInt(context,
						"spt_datastream_id_ex_page",
						EasyDiagConstant.spt_datastream_id_ex_page);
		}

		// Items are cast according to dataStreamType, so the list must hold only
		// SptVwDataStreamIdItem for VW and only SptExDataStreamIdItem otherwise, or a
		// ClassCastException follows. The VW third column shows the unit, the other the stream
		// state.
		if (dataStreamType != null && ("VW".equals(dataStreamType))) {
			item.label
					.setText(((SptVwDataStreamIdItem) list.get(position))
							.getStreamTextIdContent());
			item.content.setText(ByteHexHelper
					.replaceBlank(((SptVwDataStreamIdItem) list.get(position))
							.getStreamStr()));
			item.state.setText(ByteHexHelper.replaceBlank(
					((SptVwDataStreamIdItem) list.get(position))
							.getStreamUnitIdContent()));
		} else {
			item.label
					.setText(((SptExDataStreamIdItem) list.get(position))
							.getStreamTextIdContent());
			item.content
					.setText(ByteHexHelper
							.replaceBlank(((SptExDataStreamIdItem) list
									.get(position)).getStreamStr()));
			item.state.setText(ByteHexHelper
					.replaceBlank(((SptExDataStreamIdItem) list.get(position))
							.getStreamState()));
		}
		return convertView;
	}

	class Item {
		TextView label;
		TextView content;
		TextView state;
	}

}
