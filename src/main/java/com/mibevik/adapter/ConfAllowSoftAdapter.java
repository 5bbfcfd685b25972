/*
 * Backs a list of diagnostic software entries, each row with a checkbox, a name and a version. The
 * checked state lives in the static isSelected map, keyed by row position. The constructor resets
 * that map to false for every index of the given list, and getView reads it back, except that a
 * fixed set of names is always shown checked. Tapping a row's detail text sends that row's
 * DiagSoftDesc to the supplied Handler as a message with what 0, so the owning screen handles that
 * action.
 */
package com.mibevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.DiagSoftDesc;
import com.mibevik.util.MySharedPreferences;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ConfAllowSoftAdapter extends BaseAdapter {
	private List<DiagSoftDesc> mList;
	private Context mContext;
	/**
	 * Static, so every instance shares it and it outlives the adapter. The constructor only
	 * overwrites indexes 0 to size-1, so entries left by an earlier, longer list remain.
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Handler handler;

	public ConfAllowSoftAdapter(Context context, List<DiagSoftDesc> softDescs,
			Handler handler) {
		this.mContext = context;
		this.mList = softDescs;
		this.handler = handler;
		for (int i = 0; i < softDescs.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {

		return mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no row state carries over
		// between positions.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.auto_select_software_item, null);
		CheckBox cb_checked = (CheckBox) view.findViewById(R.id.cb_auto_select);
		TextView text = (TextView) view.findViewById(R.id.softwareName);
		TextView title = (TextView) view.findViewById(R.id.softwareVer);
		TextView tv_software_detail = (TextView) view
				.findViewById(R.id.tv_software_detail);
		tv_software_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message.what 0 is the only code sent; obj carries the tapped entry itself.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = mList.get(position);
				handler.sendMessage(msg);
			}
		});
		// The preference decides which names are forced on. When it matches, the reset-type names
		// join the demo and EOBD ones, and the forced true is also written to isSelected. In the
		// other branch the box is only ticked on screen, and isSelected keeps its stored value.
		boolean isIDIAg=MySharedPreferences.getStringValue(mContext, "CUSTOME_IDIAG").equals("iCarScan");
		if (isIDIAg) {
			if (("DEMO".equals(mList.get(position).getSoftName())
					|| "EOBD".equals(mList.get(position).getSoftName())
					|| "演示程序".equals(mList.get(position).getSoftName())
					|| "RESET BRAKE".equals(mList.get(position).getSoftName())
					|| "RESETBRAKE".equals(mList.get(position).getSoftName())
					|| "刹车片归零".equals(mList.get(position).getSoftName())
					|| "RESET OIL".equals(mList.get(position).getSoftName())
					|| "OIL RESET".equals(mList.get(position).getSoftName())
					|| "保养灯归零".equals(mList.get(position).getSoftName())
					|| "RESET SAS".equals(mList.get(position).getSoftName())
					|| "RESETSAS".equals(mList.get(position).getSoftName())
					|| "转向角复位".equals(mList.get(position).getSoftName()))) {
				cb_checked.setChecked(true);
				isSelected.put(position, cb_checked.isChecked());
			} else {
				cb_checked.setChecked(isSelected.get(position));
			}
		} else {
			if ("DEMO".equals(mList.get(position).getSoftName())
					|| "EOBD".equals(mList.get(position).getSoftName())
					|| "演示程序".equals(mList.get(position).getSoftName())) {
				cb_checked.setChecked(true);
			} else {
				cb_checked.setChecked(isSelected.get(position));
			}
		}

		text.setText(mList.get(position).getSoftName());
		// The version label is the max version number with a V in front.
		title.setText("V" + mList.get(position).getMaxVersionNo());
		return view;
	}

}
