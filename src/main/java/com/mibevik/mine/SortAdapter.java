/*
 * Adapts a list of SortModel rows to a ListView, reusing row views and filling in only the name.
 * updateListView swaps the whole backing list and refreshes.
 */
package com.mibevik.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;

import java.util.List;

/**
 * The rows of a list sorted by sort letters (im_countrylist_item): each shows its name in
 * title_wuhong. getPositionForSection finds where a letter's rows start, for the letter bar.
 */
public class SortAdapter extends BaseAdapter {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** Shows another list, such as the rows a search keeps. */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts the list held now, which updateListView may have replaced.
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
		// Inflates a row only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.im_countrylist_item, null);
		}
		((TextView) convertView.findViewById(R.id.title_wuhong)).setText(list.get(position).getName());
		return convertView;
	}

	/** The first row whose sort letter is the given one, or -1 when no row has it. */
	public int getPositionForSection(char section) {
		// Linear scan from the top, comparing the first char of each sort key. With a sorted list,
		// the first match is where that letter's block starts; for example, keys A, A, B give 2
		// for 'B'.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortKey().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
