/*
 * Array adapter for the language list. Each row shows one language name and a radio button,
 * checked only on the position given to setSelectPosition.
 */
package com.mibevik.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.x431frame.R;

class LanguageSettingsAdapter extends ArrayAdapter<String> {
	private int resource;
	private Context mContext;
	/**
	 * -1 means no row is checked.
	 */
	private int mSelectedPosition = -1;

	public LanguageSettingsAdapter(Context context, int resource,String[] objects) {
		super(context, resource,objects);
		mContext = context;
		this.resource = resource;
	}

	public void setSelectPosition(int position) {
		mSelectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String languages = getItem(position);
		LinearLayout languagesListView;
		if (convertView == null) {

			languagesListView = new LinearLayout(getContext());
			LayoutInflater inflater;
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(resource, languagesListView, true);

		} else {
			languagesListView = (LinearLayout) convertView;

		}
		RadioButton radiobutton = (RadioButton) languagesListView
				.findViewById(R.id.rb_language_item);
		TextView textView = (TextView) languagesListView
				.findViewById(R.id.tv_language_item);
		textView.setText(languages);
		if (mSelectedPosition == position) {
			radiobutton.setChecked(true);
		} else {
			radiobutton.setChecked(false);
		}
		return languagesListView;
	}
}
