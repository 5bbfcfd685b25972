/*
 * Binds a list of CntSynNews to rows of diagnosis_database_item, writing each article's title into
 * the row's title TextView. The caller's list is kept by reference and read on every call, so
 * count and rows always follow it.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.CntSynNews;

import java.util.List;

/**
 * Lists news articles, one title a row. Rows added to the list given are shown after
 * notifyDataSetChanged.
 */
public class DiagnosisdatabaseNewAdapter extends BaseAdapter {
	private List<CntSynNews> data;
	private LayoutInflater inflater;

	public DiagnosisdatabaseNewAdapter(List<CntSynNews> data, Context context) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when rows are inserted ahead of others.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; only its title is rewritten below, so the layout
			// must hold a TextView with id title and no other view keeps an earlier row's text.
			convertView = inflater.inflate(R.layout.diagnosis_database_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(data.get(position).getTitle());
		return convertView;
	}
}
