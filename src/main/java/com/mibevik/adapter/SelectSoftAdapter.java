/*
 * Lists one row per map and shows only the value stored under "softName" as the row's text.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;

import java.util.HashMap;
import java.util.List;

/**
 * Holds image maps by reference and shows each one's "softName" in a row.
 */
public class SelectSoftAdapter extends BaseAdapter
{
	private Context context;
	private List<HashMap<String, Object>> listImage;
	private LayoutInflater inflater;
	public SelectSoftAdapter(Context context, List<HashMap<String, Object>> listImage) 
	{
		this.context = context;
		this.listImage = listImage;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() 
	{
		return (listImage.size() > 0) ? listImage.size() : 0;
	}

	@Override
	public Object getItem(int arg0) 
	{
		return listImage.get(arg0);
	}

	@Override
	public long getItemId(int arg0) 
	{
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) 
	{
		// Recycled rows skip inflation, but there is no holder, so the name view is looked up
		// again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.soft_select_item, null);
		}
		((TextView) convertView.findViewById(R.id.soft_select_name)).setText(String.valueOf(listImage.get(position).get("softName")));
		return convertView;
	}
}
