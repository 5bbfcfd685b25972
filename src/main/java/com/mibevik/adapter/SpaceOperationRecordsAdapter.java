/*
 * Fills space_operation_records_item rows from a list of OperatingRecordInfo, each field placed
 * into its own formatted string resource. The list is the caller's, read on every call, and a view
 * holder in the row tag spares repeated lookups.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.OperatingRecordInfo;

import java.util.List;

/**
 * 操作记录: one row a diagnosis record, with its serial number, time, place and vehicle.
 */
public class SpaceOperationRecordsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OperatingRecordInfo> lists;

    public SpaceOperationRecordsAdapter(List<OperatingRecordInfo> lists, Context context){
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    /**
     * The position doubles as the item id, so ids change when records are inserted ahead of
     * others.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;
        if (convertView == null) {
            item = new Item();
            // Inflated without a parent; the four TextViews are found once and kept in the tag for
            // when the row is recycled.
            convertView = inflater.inflate(R.layout.space_operation_records_item, null);
            item.serialNo = (TextView) convertView.findViewById(R.id.record_serial_textView);
            item.time = (TextView) convertView.findViewById(R.id.record_time_textView);
            item.site = (TextView) convertView.findViewById(R.id.record_site_textView);
            item.car = (TextView) convertView.findViewById(R.id.record_car_textView);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        OperatingRecordInfo record = lists.get(position);
        // getString with an argument formats the resource, so each record_* string needs one
        // placeholder for its field; all four texts are rewritten for every row, so a recycled row
        // shows only the current record.
        item.serialNo.setText(context.getString(R.string.record_serial_number, record.getSerialNumber()));
        item.time.setText(context.getString(R.string.record_test_time, record.getTestTime()));
        item.site.setText(context.getString(R.string.record_test_site, record.getTestSite()));
        item.car.setText(context.getString(R.string.record_test_car, record.getTestCar()));
        return convertView;
    }

    /**
     * Holder for the four TextViews, filled once per inflated row and fetched from the tag
     * afterwards.
     */
    public class Item {
        TextView serialNo;
        TextView time;
        TextView site;
        TextView car;
    }

}
