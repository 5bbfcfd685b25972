package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Holds image maps by reference and reports their count, but supplies no row views.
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
		// Returns null for every row, so a list that asks for a view of any position gets no row
		// to show.
		return null;
	}
}
