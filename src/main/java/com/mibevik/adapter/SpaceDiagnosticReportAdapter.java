/*
 * Adapts Report entries to rows inflated from my_diagnostic_report_item, with binding rules that
 * match SpaceDiagnosticRecordAdapter. Each row view carries an Item holder in its tag so recycled
 * views skip the view lookups. A report name containing "_local" is shortened by a fixed count and
 * labelled by extension; a name containing "REMOTEDIAG" gets fixed texts; the creation time is
 * always written.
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

public class SpaceDiagnosticReportAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as the caller's own list object, so the adapter sees later edits to it.
     */
    private List<Report> lists ;

    public SpaceDiagnosticReportAdapter(List<Report> lists, Context context){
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
            convertView = inflater.inflate(R.layout.my_diagnostic_report_item, null);

            item.images_name = (TextView) convertView.findViewById(R.id.item_name_textView);
            item.serialNo = (TextView) convertView.findViewById(R.id.item_time_textView);
            item.time = (TextView) convertView.findViewById(R.id.item_number_textView);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

		// Because this check comes first, a name holding both "_local" and "REMOTEDIAG" takes the
		// local path.
		if (lists.get(position).getReportName().contains("_local")) {
			String report_name = null;
			// Local report names carry a fixed-length suffix that is cut off for display
			if(lists.get(position).getReportName().contains(".x431")){
				// The name must have at least 25 characters here, or 24 in the else branch, for
				// substring to succeed; a 30-character .x431 name keeps 5.
				report_name = lists.get(position).getReportName().substring(0,lists.get(position).getReportName().length()-25);
				item.serialNo.setText(context.getResources().getString(R.string.file_x431));
			}else{
				report_name = lists.get(position).getReportName().substring(0,lists.get(position).getReportName().length()-24);
				// .x431 is checked first, so a name containing both .x431 and .txt is labelled as
				// x431.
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
		// Runs for all rows, including those whose name matched neither branch and therefore got
		// no name or type text.
		item.time.setText(lists.get(position).getCreationTime());

        return convertView;
    }

    /**
     * Cached per row view: the name, type-label and time TextViews, looked up once at inflation.
     */
    public class Item {
        TextView images_name;
        TextView serialNo;
        TextView time;
    }

}
