/*
 * Shows a list of stream entries, each with a name, a value, a unit and a check box. Check states
 * are kept in a static map keyed by row position. That map is shared by every instance and is also
 * reached through the static getIsSelected and updateIsSelected methods. Building an adapter
 * replaces the map with one entry per row, all set to false. The check box appears only when the
 * unit is non-empty and DataStreamUtils.isNumeric accepts the value.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.SptActiveTestStream;
import com.mibevik.expedition.BluetoothChat.DataStreamUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class USAFORD_StremAdapter extends BaseAdapter{
	private ArrayList<SptActiveTestStream> activeTestList = new ArrayList<SptActiveTestStream>();
	/**
	 * Because this field is static, there is one map for all instances, and each constructor call
	 * replaces it.
	 */
	private static HashMap<Integer,Boolean> isSelected;// 用来控制CheckBox的选中状况

	private Context context;
	private LayoutInflater inflater;
	public USAFORD_StremAdapter(Context context,ArrayList<SptActiveTestStream> activeTestList){
		this.context=context;
		this.activeTestList=activeTestList;
        // A new map is created on every construction, so selections made through an earlier
        // instance are dropped.
        isSelected = new HashMap<Integer, Boolean>();
        inflater = LayoutInflater.from(context);
        initDate();
	}
    // 初始化isSelected的数据
    private void initDate() {
        for (int i = 0; i < activeTestList.size(); i++) {
            getIsSelected().put(i, false);
        }
    }
	@Override
	public int getCount() {
		// This equals size() in every case, and the list must not be null.
		return (activeTestList.size() > 0) ? activeTestList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activeTestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The map is not touched here, so selections stay keyed by position. Rows beyond the old size
	 * have no entry and show as unchecked.
	 */
	public void refresh(ArrayList<SptActiveTestStream> list){
		this.activeTestList = list;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.usaford_stream_item, null);
			viewHolder.flagIcon = (CheckBox) convertView.findViewById(R.id.data_stream_select_icon);
			viewHolder.name = (TextView)convertView.findViewById(R.id.oneText);
			viewHolder.value = (TextView)convertView.findViewById(R.id.twoText);
			viewHolder.units = (TextView)convertView.findViewById(R.id.threeText);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // The shown text is trimmed, but the visibility check below tests the untrimmed unit, so a
        // unit made only of spaces counts as non-empty.
        viewHolder.name.setText(activeTestList.get(position).getDataStreamContent().trim());
        viewHolder.value.setText(activeTestList.get(position).getDataStreamStr().trim());
        viewHolder.units.setText(activeTestList.get(position).getUnit().trim());
		// A missing key reads as unchecked. The state is set on every bind because recycled rows
		// keep the previous check state.
		viewHolder.flagIcon.setChecked(getIsSelected().get(position) == null? false : getIsSelected().get(position));
		// INVISIBLE rather than GONE keeps the check box's space in the row layout.
		if(!"".equals(activeTestList.get(position).getUnit()) && DataStreamUtils.isNumeric(activeTestList.get(position).getDataStreamStr())) {
			viewHolder.flagIcon.setVisibility(View.VISIBLE);
		}else {
			viewHolder.flagIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
    /**
     * The shared map is cleared and refilled in place, so references obtained from getIsSelected
     * still see the new contents. It always returns true and does not refresh any view.
     */
    public static boolean updateIsSelected(HashMap<Integer,Boolean> tm){
    	isSelected.clear();
    	isSelected.putAll(tm);
    	return true;
    }
	public class ViewHolder{
		public CheckBox flagIcon;
		public TextView name;
		public TextView value;
		public TextView units;
	}
}
