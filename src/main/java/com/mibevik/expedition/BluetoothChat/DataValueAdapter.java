/*
 * Backs a list view of diagnostic data-stream rows, filling each row's label, value and third
 * column from either VW or Ex data-stream items chosen by the type string given at construction.
 * Views are recycled through a holder stored in the row's tag. While rows are drawn, getView also
 * raises a shared page-size value in EasyDiagConstant and saves it to shared preferences, so
 * drawing rows has a side effect beyond display.
 */
package com.mibevik.expedition.BluetoothChat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptVwDataStreamIdItem;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;

public class DataValueAdapter extends BaseAdapter
{

    /**
     * Every element must be the item class matching dataStreamType, or the casts in getView throw
     * ClassCastException.
     */
    private ArrayList<Object> list;

    private Context context;
    private LayoutInflater inflater;

    private String dataStreamType; // 区分是VW 车型 还是 Expedition 车型
    /**
     * Starts true and is cleared the first time a row misses the page-tracking test; nothing sets
     * it back, so tracking stops for this adapter's lifetime.
     */
    boolean setPage;

    public DataValueAdapter(ArrayList<Object> list, Context context, String dataStreamType) {
        setPage = true;
        this.list = list;
        this.context = context;
        this.dataStreamType = dataStreamType;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * up on the next redraw.
     */
    public void refresh(ArrayList<Object> list) {
        this.list = null;
        this.list = list;
        this.notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Item item;
        if (convertView == null) {
            item = new Item();
            convertView = inflater.inflate(R.layout.data_stream_value_item, null);
            item.label = ((TextView) convertView.findViewById(R.id.oneText));
            item.content = ((TextView) convertView.findViewById(R.id.twoText));
            item.state = ((TextView) convertView.findViewById(R.id.threeText));
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        // Track the page size from the first visible rows and persist it once known
        if (EasyDiagConstant.spt_datastream_id_ex_page < position && setPage &&
                MySharedPreferences.getSharedPref(context).getInt("spt_datastream_id_ex_page", 0) <= 0) {
            // Example: with the saved value 0 and the static value 3, drawing row 5 sets it to 4;
            // drawing row 2 next goes to the else branch.
            EasyDiagConstant.spt_datastream_id_ex_page = position - 1;
        } else {
            setPage = false;
            // Saves only when larger than the stored value, so the stored page size never
            // decreases.
            if (EasyDiagConstant.spt_datastream_id_ex_page>
                    MySharedPreferences.getSharedPref(context).getInt("spt_datastream_id_ex_page", 0)) {
                MySharedPreferences.setInt(context, "spt_datastream_id_ex_page", EasyDiagConstant.spt_datastream_id_ex_page);
            }
        }

        // Only the exact string "VW" picks this branch; null or any other value falls to the Ex
        // branch.
        if (dataStreamType != null && "VW".equals(dataStreamType)) {
            item.label.setText(((SptVwDataStreamIdItem) list.get(position)).getStreamTextIdContent());
            item.content.setText(ByteHexHelper.replaceBlank(((SptVwDataStreamIdItem) list.get(position)).getStreamStr()));
            item.state.setText(ByteHexHelper.replaceBlank(((SptVwDataStreamIdItem) list.get(position)).getStreamUnitIdContent()));
        } else {
            item.label.setText(((SptExDataStreamIdItem) list.get(position)).getStreamTextIdContent());
            item.content.setText(ByteHexHelper.replaceBlank(((SptExDataStreamIdItem) list.get(position)).getStreamStr()));
            item.state.setText(ByteHexHelper.replaceBlank(((SptExDataStreamIdItem) list.get(position)).getStreamState()));
        }

        return convertView;
    }

    /**
     * Holder cached in each row's tag, so a recycled row skips the findViewById lookups.
     */
    class Item {

        TextView label;

        TextView content;

        TextView state;
    }

}
