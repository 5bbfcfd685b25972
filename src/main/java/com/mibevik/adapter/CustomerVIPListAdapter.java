/*
 * Lists VIP customers in sort-key order. Each row shows a letter header on the first row of its
 * group, a name, a car type and plate, and an unread-warning badge. getView binds through a
 * recycled row holder. On each bind it reloads the unread count from
 * MyCustomerWarnSharedPreferences, keyed by the customer's serial number and the stored CCKey
 * value, and writes it back onto the VIPUser. refresh swaps in a whole new list. The
 * SectionIndexer part supplies position and section lookups but no section objects.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.VIPUser;
import com.mibevik.util.MyCustomerWarnSharedPreferences;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.SideBar;

import java.util.List;

public class CustomerVIPListAdapter extends BaseAdapter implements
		SectionIndexer {
	private Context context;
	List<VIPUser> list;
	/**
	 * Holds whichever item getView bound last; every call overwrites it.
	 */
	VIPUser order;
	private SideBar mBar;
	private LayoutInflater inflater;

	public CustomerVIPListAdapter(Context context, List<VIPUser> list,
			SideBar siderBar) {
		super();
		this.context = context;
		this.list = list;
		mBar = siderBar;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void refresh(List<VIPUser> seaList) {
		list = seaList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int postion) {

		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A new holder is built on each call, but when a row is recycled it is replaced by the
		// row's tag, so only the holder from the first inflation is kept.
		Item baseItem = new Item();
		order = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vipuser_item, null);
			baseItem.sort_key_layout = (LinearLayout) convertView
					.findViewById(R.id.sort_key_layout);
			baseItem.letter = (TextView) convertView
					.findViewById(R.id.sort_key);

			baseItem.vip_user_name = (TextView) convertView
					.findViewById(R.id.vip_user_name);
			baseItem.vip_user_cartype = (TextView) convertView
					.findViewById(R.id.vip_user_cartype);
			baseItem.newWarnNum = (TextView) convertView
					.findViewById(R.id.newWarnNum);
			baseItem.vip_user_carno = (TextView) convertView
					.findViewById(R.id.vip_user_carno);

			convertView.setTag(baseItem);
		} else {
			baseItem = (Item) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// The header shows only when this row is the first whose upper-cased sort key starts with
		// this row's first char.
		if (position == getPositionForSection(section)) {
			baseItem.letter.setVisibility(View.VISIBLE);
			baseItem.letter.setText(order.getSortKey());

			baseItem.sort_key_layout.setVisibility(View.VISIBLE);
		} else {
			// Hiding sort_key_layout hides the letter along with it. Both branches set it because
			// recycled rows carry the previous row's state.
			baseItem.sort_key_layout.setVisibility(View.GONE);
		}

		// Falls back to the serial number when the name is null or empty.
		if (order.getName() != null && order.getName() != ""&& order.getName().length() != 0) {

			baseItem.vip_user_name.setText(order.getName());
		} else {
			baseItem.vip_user_name.setText(order.getSerNo());
		}

		baseItem.vip_user_cartype.setText(order.getCarType());
		baseItem.vip_user_carno.setText(order.getCar_no());

		// The count is read again on every bind, so the badge shows the stored value. A count of
		// zero or less hides the badge.
		order.setWarn_un_readNun(MyCustomerWarnSharedPreferences.getIntValue(context, order.getSerNo(), MySharedPreferences.getStringValue(context, "CCKey")));
		if (order.getWarn_un_readNun() > 0) {
			baseItem.newWarnNum.setText(order.getWarn_un_readNun()+"");
			baseItem.newWarnNum.setVisibility(View.VISIBLE);
		} else {
			baseItem.newWarnNum.setVisibility(View.GONE);
		}


		return convertView;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortKey();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortKey().charAt(0);
	}

	@Override
	public Object[] getSections() {
		// Returns no section objects; the position-based lookups do the indexing.
		return null;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public class Item {
		TextView letter;
		TextView vip_user_name;
		TextView vip_user_cartype;
		TextView vip_user_carno;
		TextView newWarnNum;
		LinearLayout sort_key_layout;
	}
}
