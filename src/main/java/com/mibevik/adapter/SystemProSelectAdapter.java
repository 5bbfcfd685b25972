/*
 * Keeps one tick per row in the selected array, parallel to the list: rows write into it through
 * their check boxes, and getSelectResult reads it back. setList must run before any rows show, as
 * the count comes from that array.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renvenix.x431frame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select list of systems (system_proselect_item): each row is a check box named after its
 * system; getSelectResult gives the ticked ones in list order.
 */
public class SystemProSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    /**
     * Starts empty so that before setList the count is 0 and getSelectResult returns an empty list
     * without touching the null list.
     */
    private boolean[] selected = new boolean[0];

    public SystemProSelectAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<String> list) {
        this.list = list;
        // A new list clears every tick; a null list gives zero rows. Setting three names makes
        // selected {false, false, false}.
        selected = new boolean[list != null ? list.size() : 0];
    }

    public ArrayList<String> getSelectResult() {
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                // Indices line up because the array was sized from this list: ticking rows 0 and 2
                // of {A, B, C} yields [A, C].
                result.add(list.get(i));
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        // The count is the array's length, not list.size(), so the two agree only as of the last
        // setList.
        return selected.length;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; a recycled row is reused and fully rebound below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.system_proselect_item, null);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        // The listener is cleared first, so binding a recycled row does not tick another system.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(list.get(position));
        checkBox.setChecked(selected[position]);
        // A fresh listener per bind captures this row's position, so ticking row 1 sets
        // selected[1] alone; the tick survives scrolling because setChecked above restores it from
        // the array.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selected[position] = isChecked;
            }
        });
        return convertView;
    }
}
