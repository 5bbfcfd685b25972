/*
 * Binds software DTOs to rows showing the name, version, one serial number shared by all rows, and
 * a checkbox. Checkbox state is read by position from the static isSelected map in
 * SoftwareOptionsActivity, so that map must hold an entry for every position shown.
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
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.SoftwareOptionsActivity;

import java.util.List;

public class SoftwareOptionsAdapter extends BaseAdapter {

    /**
     * 上下文
     */

    private Context context;

    /**
     * 布局加载器
     */
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call; it only holds whichever row was bound last.
     */
    ViewHolder viewHolder = null;

    /**
     * 数据
     */
    private List<X431PadSoftDTO> listResult;
    /**
     * The same value is written into every row.
     */
    private String serialNo;

    public SoftwareOptionsAdapter(List<X431PadSoftDTO> list, String serialNo, final Context context) {
        super();
        this.context = context;
        this.serialNo = serialNo;

        inflater = LayoutInflater.from(context);
        this.listResult = list;

    }

    @Override
    public int getCount() {

        return listResult.size() > 0 ? listResult.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return listResult.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view with no tag is treated as new, so its holder is built again.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.software_options_item, null, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.softwareName);
            viewHolder.version = (TextView) convertView.findViewById(R.id.softwareVer);
            viewHolder.serialNum = (TextView) convertView.findViewById(R.id.softwareSer);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // EOBD2 is displayed as EOBD; getSoftName must be non-null for the equals call.
        viewHolder.name.setText(listResult.get(position).getSoftName().equals("EOBD2") ? "EOBD" : listResult.get(position).getSoftName());
        viewHolder.version.setText(listResult.get(position).getVersionNo());
        viewHolder.serialNum.setText(serialNo);
        // Unboxing the stored Boolean needs an entry at this position in the activity's map.
        viewHolder.checkbox.setChecked(SoftwareOptionsActivity.isSelected.get(position));
        return convertView;
    }

    /**
     * Views found once per inflated row; status is not looked up in getView.
     */
    public class ViewHolder {
        public TextView name;
        public TextView version;
        public TextView serialNum;
        public CheckBox checkbox;
        public TextView status;
    }

}
