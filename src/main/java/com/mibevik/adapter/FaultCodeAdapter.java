/*
 * Lists diagnostic trouble codes with their description and state, and gives each row's radio
 * button one of two roles chosen at construction. In the first role the buttons form a single
 * choice across the whole list, tracked in the static states map keyed by position. In the other
 * role the button shows a search icon and opens FaultCodeSearchActivity for that code. When the
 * stored DiagType is "1", the button is made unclickable in either role. Because states is static
 * it outlives the adapter, so clearState resets it between lists.
 */
package com.mibevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.SptTroubleTest;
import com.mibevik.expedition.BluetoothChat.FaultCodeSearchActivity;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FaultCodeAdapter extends BaseAdapter {
	
	/**
	 * Maps row position to checked flag for the single-choice role. Every instance shares it, and
	 * each position drawn without an entry gets false.
	 */
	public static HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<SptTroubleTest> list;
	private boolean mIsExPorject=true;
	
	public FaultCodeAdapter(ArrayList<SptTroubleTest> list, Context context,boolean isExProject) {
		this.list = list;
		this.mContext = context;
		this.mIsExPorject=isExProject;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}
	@SuppressWarnings("unchecked")
	public void refresh(ArrayList<SptTroubleTest> list) {
		// Swaps in the new list and redraws; the selection states stay as they were, still keyed
		// by position.
		this.list = null;
		this.list = list;
		this.notifyDataSetChanged();
	}
	public static void clearState(){
		if(states !=null){
			states.clear();
		}
		
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item baseItem;
		if (convertView == null) {
			baseItem = new Item();
			convertView = inflater.inflate(R.layout.fault_code_item, null);
			baseItem.code_name = (RadioButton) convertView.findViewById(R.id.radio_button_code_name);
			baseItem.code_description = (TextView) convertView.findViewById(R.id.code_description);
			baseItem.code_status = (TextView) convertView.findViewById(R.id.code_status);
			convertView.setTag(baseItem);
		} else {
			baseItem = (Item) convertView.getTag();

		}
		// Each text passes through ByteHexHelper.replaceBlank before display, and the code text
		// also gets a leading space.
		baseItem.code_name.setText(" " + ByteHexHelper.replaceBlank(list.get(position).getTroubleCodeContent()));
		baseItem.code_description.setText(ByteHexHelper.replaceBlank(list.get(position).getTroubleDescribeContent()));
		baseItem.code_status.setText(ByteHexHelper.replaceBlank(list.get(position).getTroubleStateContent()));
		 if(mIsExPorject){
			 final RadioButton radioButton=(RadioButton) convertView.findViewById(R.id.radio_button_code_name);
			 if(MySharedPreferences.getStringValue(mContext,"DiagType").equals("1")){
				 radioButton.setClickable(false);
			 }else{
				 radioButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						radioButton.toggle();
						
						/** 充值清理操作 */
						Iterator<Integer> iter = states.keySet()
								.iterator();
						while (iter.hasNext()) {
							int key = iter.next();
							states.put(key, false);
						}

						states.put(position, radioButton.isChecked());
						notifyDataSetChanged();
					}
				});
				 boolean res=false;
					/** 当前选项为选中状态 */
					if (states.get(position) != null&& states.get(position)) {
						res = true;
					} else {
						res = false;
						states.put(position, false);
					}
					baseItem.code_name.setChecked(res);
				
			 }
			 
		 }else{
			 final RadioButton radioButton=(RadioButton) convertView.findViewById(R.id.radio_button_code_name);
			 if(MySharedPreferences.getStringValue(mContext,"DiagType").equals("1")){
				 radioButton.setClickable(false);
			 }else{
				 radioButton.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.fault_code_search));
				 radioButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String carId =MySharedPreferences.getStringValue(mContext,"savesoftPackageId"); 
						
						// "DEMO" is searched as "GM". The query is the package id, a space, then
						// the cleaned code, e.g. id "BMW" and code "P0101" give "BMW P0101".
						if("DEMO".equals(carId))
							carId="GM";
						Intent intent=new Intent(mContext,FaultCodeSearchActivity.class);
						intent.putExtra("search_content",carId+" "+ByteHexHelper.replaceBlank(list.get(position).getTroubleCodeContent()));
						mContext.startActivity(intent);
					}
				});
			 }
		 }
		 
		
	
		return convertView;
	}

	/**
	 * Works like refresh: it swaps the list and redraws without touching the selection states.
	 */
	public void updataList(ArrayList<SptTroubleTest> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class Item {
		RadioButton code_name;
		/** 描述 */
		TextView code_description;
		/** 状态 */
		TextView code_status;

	}

}
