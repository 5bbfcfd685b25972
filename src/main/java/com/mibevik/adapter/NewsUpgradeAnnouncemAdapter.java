/*
 * Binds a list of CntSynUpdateInfo to rows of news_upgrade, writing each entry's title into the
 * row's title TextView. The list is the caller's, read on every call, so its size gives the row
 * count.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.CntSynUpdateInfo;

import java.util.List;

/**
 * Lists upgrade announcements or sales messages, one title a row. Rows added to the list given are
 * shown after notifyDataSetChanged.
 */
public class NewsUpgradeAnnouncemAdapter extends BaseAdapter {
	private List<CntSynUpdateInfo> dataList;
	private LayoutInflater inflater;

	public NewsUpgradeAnnouncemAdapter(List<CntSynUpdateInfo> dataList, Context context) {
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when entries are inserted ahead of
		// others.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a new row is inflated; a recycled one is reused and just its title is replaced,
			// so the layout needs a TextView with id title.
			convertView = inflater.inflate(R.layout.news_upgrade, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(dataList.get(position).getTitle());
		return convertView;
	}
}
