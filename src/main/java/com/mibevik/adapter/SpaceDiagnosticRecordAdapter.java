/*
 * Binds a list of Report entries to list rows, each showing a display name, a file-type label and
 * a creation time. getView inflates a row only when no recycled view is passed in, caching its
 * three TextViews in an Item holder kept in the view's tag so later binds skip findViewById. The
 * shape of the report name picks the texts: names with "_local" get a trimmed name and a label
 * from their extension, and names with "REMOTEDIAG" get fixed remote-diagnosis strings.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.Report;

import java.util.List;

public class SpaceDiagnosticRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so each count and bind reads the caller's list as it stands
     * at that moment.
     */
    private List<Report> lists ;

    public SpaceDiagnosticRecordAdapter(List<Report> lists, Context context){
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return lists.size()>0?lists.size():0;
    }


    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;
        if (convertView == null) {
            item = new Item();
            convertView = inflater.inflate(R.layout.space_diagnostic_report_item, null);

            item.images_name = (TextView) convertView.findViewById(R.id.item_name_textView);
            item.serialNo = (TextView) convertView.findViewById(R.id.item_time_textView);
            item.time = (TextView) convertView.findViewById(R.id.item_number_textView);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        // "_local" is tested before "REMOTEDIAG", so a name containing both is shown as a local
        // report.
        if (lists.get(position).getReportName().contains("_local")) {
            String report_name = null;
            // Local report names carry a fixed-length suffix that is cut off for display
            if(lists.get(position).getReportName().contains(".x431")){
                // The .x431 case drops 25 trailing characters and the other cases 24, so the name
                // must be at least that long; for example, a 40-character .x431 name keeps its
                // first 15 characters.
                report_name = lists.get(position).getReportName().substring(0,lists.get(position).getReportName().length()-25);
                item.serialNo.setText(context.getResources().getString(R.string.file_x431));
            }else{
                report_name = lists.get(position).getReportName().substring(0,lists.get(position).getReportName().length()-24);
                // Only .txt and .jpg get a label in this branch, so any other extension sets no
                // type text.
                if(lists.get(position).getReportName().contains(".txt")){
                    item.serialNo.setText(context.getResources().getString(R.string.file_txt));
                }else if(lists.get(position).getReportName().contains(".jpg")){
                    item.serialNo.setText(context.getResources().getString(R.string.file_jpg));
                }
            }
            item.images_name.setText(report_name+"-"+context.getResources().getString(R.string.bgtext));

        } else if (lists.get(position).getReportName().contains("REMOTEDIAG")) {
            item.serialNo.setText(context.getResources().getString(R.string.file_txt));
            item.images_name.setText(context.getResources().getString(R.string.remotediag_report));
        }
        // Set for every row, so a name that matches neither branch updates only this field.
        item.time.setText(lists.get(position).getCreationTime());

        return convertView;
    }

    /**
     * Row holder: images_name shows the report name, serialNo the file-type label and time the
     * creation time.
     */
    public class Item {
        TextView images_name;
        TextView serialNo;
        TextView time;
    }

}
