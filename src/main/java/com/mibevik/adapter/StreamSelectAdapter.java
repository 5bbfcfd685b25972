/*
 * Shows stream names as rows with a check box whose state lives in the static isSelected map of
 * StreamSelectActivity, keyed by row position. The constructor seeds that map with one value for
 * every position, and getView reads it back on each bind. Because the map is shared and static,
 * the activity and this adapter see the same selection state.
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
import com.mibevik.expedition.BluetoothChat.StreamSelectActivity;

import java.util.ArrayList;
import java.util.List;

public class StreamSelectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SptStreamSelectIdItem> list;
    /**
     * Holds the holder of the row bound most recently, so it is replaced on every getView call.
     */
    Item item = null;

    public StreamSelectAdapter(ArrayList<SptStreamSelectIdItem> list, List<Integer> choicedList, Context context, boolean isSelect) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        initDate(isSelect);
    }

    /**
     * Writes isSelect for positions 0 to size-1, overwriting earlier entries; the list must be
     * non-null here.
     */
    private void initDate(boolean isSelect) {
        for(int i =0;i < list.size();i++){
            StreamSelectActivity.isSelected.put(i, isSelect);
        }
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }


    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view without a tag is inflated again instead of cast, so only tagged views
        // are reused.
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
        // Unboxing needs a map entry for this position; the seeding in initDate supplies one for
        // every index of the list given at construction.
        item.checkBox.setChecked(StreamSelectActivity.isSelected.get(position));
        return convertView;
    }

    public class Item {
        public TextView textName;
        public CheckBox checkBox;
    }

}
