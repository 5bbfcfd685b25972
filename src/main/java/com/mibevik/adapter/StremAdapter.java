/*
 * Shows active-test data stream entries as three-column rows of name, value and unit. Row views
 * are inflated once and reused through a ViewHolder in the tag. refresh swaps in a new list and
 * asks the list view to redraw it.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.SptActiveTestStream;

import java.util.ArrayList;

public class StremAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list made here is replaced by the constructor argument, so the adapter always uses
     * the caller's list object.
     */
    private ArrayList<SptActiveTestStream> activeTestList = new ArrayList<SptActiveTestStream>();

    public StremAdapter(Context context, ArrayList<SptActiveTestStream> activeTestList) {
        this.context = context;
        this.activeTestList = activeTestList;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return activeTestList.size() > 0 ? activeTestList.size() : 0;
    }


    public Object getItem(int position) {
        return activeTestList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the reference without copying, so later changes to list show up on the next redraw.
     */
    public void refresh(ArrayList<SptActiveTestStream> list) {
        this.activeTestList = list;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.stream_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.oneText);
            viewHolder.value = (TextView) convertView.findViewById(R.id.twoText);
            viewHolder.units = (TextView) convertView.findViewById(R.id.threeText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each of content, value string and unit must be non-null, as trim() is called on each;
        // surrounding spaces are removed, so "  12.5 " is shown as "12.5".
        viewHolder.name.setText(activeTestList.get(position).getDataStreamContent().trim());
        viewHolder.value.setText(activeTestList.get(position).getDataStreamStr().trim());
        viewHolder.units.setText(activeTestList.get(position).getUnit().trim());

        return convertView;
    }

    /**
     * Caches the name, value and unit TextViews so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView name;
        TextView value;
        TextView units;
    }
}
