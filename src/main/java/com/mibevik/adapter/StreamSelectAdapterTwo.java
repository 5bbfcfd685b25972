/*
 * Binds stream names to rows with a check box, using the static isSelected map of
 * StreamSelectActivityTwo as the position-keyed selection store. Construction fills that map with
 * the given isSelect value for each list index, and each bind sets the check box from the entry
 * for its position. Adapter and activity therefore share one selection state.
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
import com.mibevik.entity.SptStreamSelectIdItem;
import com.mibevik.expedition.BluetoothChat.StreamSelectActivityTwo;

import java.util.ArrayList;
import java.util.List;

public class StreamSelectAdapterTwo extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SptStreamSelectIdItem> list;
    /**
     * Reassigned on each getView call, so it only ever refers to the latest row's holder.
     */
    Item item = null;

    public StreamSelectAdapterTwo(ArrayList<SptStreamSelectIdItem> list, List<Integer> choicedList, Context context, boolean isSelect) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        initDate(isSelect);
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }


    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Gives every index from 0 to size-1 the same starting state, replacing earlier values; it
     * needs a non-null list.
     */
    private void initDate(boolean isSelect) {
        for(int i =0;i < list.size();i++){
            StreamSelectActivityTwo.isSelected.put(i, isSelect);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views with no tag are treated as new and inflated, which avoids casting a missing
        // holder.
        if (convertView != null && convertView.getTag() != null) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();
            convertView = inflater.inflate(R.layout.stream_select_item, null);
            item.textName = (TextView) convertView.findViewById(R.id.textName);
            item.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(item);
        }
        item.textName.setText(list.get(position).getStreamSelectStr());
        // The map must hold a value for this position, or unboxing the null throws; initDate
        // supplies values for the indices present at construction.
        item.checkBox.setChecked(StreamSelectActivityTwo.isSelected.get(position));

        return convertView;
    }

    public class Item {
        public TextView textName;
        public CheckBox checkBox;
    }

}
