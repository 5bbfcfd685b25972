/*
 * Runs the data-stream choice screen. The items arrive in the SPT_STREAM_SELECT_ID_EX extra, and
 * the checked states live in a static map that is reached only through selected(). Taps and the
 * select-all box change the map and refresh the adapter. OK and back turn the map into a mask and
 * wake the waiting thread through EasyDiagConstant.bridge. A subclass overrides adapter() and
 * selected() to use another adapter and another map.
 */
package com.mibevik.expedition.BluetoothChat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.StreamSelectAdapter;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.SptStreamSelectIdItem;
import com.mibevik.expeditionphone.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据流选择
 * <p>
 * Shows the data-stream items of the diagnosis library's selection page (0x11) to be checked one
 * by one or all at once; OK answers the mask of the checked items (a bit per item, the first
 * item's the highest bit of the first byte), back answers a mask with none. OK with none
 * checked is refused.
 */
public class StreamSelectActivity extends BaseActivity {
	/** The checked state of each item, by position; StreamSelectAdapter shows it. */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private ArrayList<SptStreamSelectIdItem> mItems;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stream_select);
		mItems = (ArrayList<SptStreamSelectIdItem>) getIntent().getSerializableExtra("SPT_STREAM_SELECT_ID_EX");
		boolean selectAll = getIntent().getBooleanExtra("isSelectAll", false);
		mAdapter = adapter(mItems, selectAll);
		ListView list = (ListView) findViewById(R.id.stream_select_list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the tapped item's state; the map must already hold an entry for that
				// position.
				selected().put(position, !selected().get(position));
				mAdapter.notifyDataSetChanged();
			}
		});
		CheckBox all = (CheckBox) findViewById(R.id.stream_select_all);
		all.setChecked(selectAll);
		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Sets every item to the box's state, so unchecking the box clears all of them.
				for (int i = 0; i < mItems.size(); i++) {
					selected().put(i, isChecked);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.stream_select_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byte[] mask = mask();
				// At least one set bit is needed; an all-zero mask shows the toast and keeps the
				// screen open.
				for (byte b : mask) {
					if (b != 0) {
						answer(mask);
						return;
					}
				}
				Toast.makeText(StreamSelectActivity.this, R.string.pleaseselect, Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.stream_select_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected BaseAdapter adapter(ArrayList<SptStreamSelectIdItem> items, boolean selectAll) {
		return new StreamSelectAdapter(items, null, this, selectAll);
	}

	protected HashMap<Integer, Boolean> selected() {
		return isSelected;
	}

	private byte[] mask() {
		// One bit per item, rounded up to whole bytes: 10 items give (10 + 7) / 8 = 2 bytes.
		byte[] mask = new byte[(mItems.size() + 7) / 8];
		for (int i = 0; i < mItems.size(); i++) {
			if (selected().get(i)) {
				// Item i sets bit 7 - i % 8 of byte i / 8: item 0 gives 0x80 in byte 0, and item 9
				// gives 0x40 in byte 1.
				mask[i / 8] |= 0x80 >> (i % 8);
			}
		}
		return mask;
	}

	/** Hands the mask to the waiting diagnosis thread, with the number of stream rows a page holds. */
	private void answer(byte[] mask) {
		// Without a bridge nothing is handed over and the screen does not finish.
		if (EasyDiagConstant.bridge == null) {
			return;
		}
		EasyDiagConstant.setStreamItemNum(this);
		EasyDiagConstant.streamNextCode = EasyDiagConstant.noInterruptStreamCode;
		// The mask is stored before putData so the woken thread finds it already in place.
		EasyDiagConstant.feedback = mask;
		EasyDiagConstant.bridge.putData();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back does not call super; it answers a mask of the same size with no bit set, and
		// answer() then finishes the screen.
		answer(new byte[(mItems.size() + 7) / 8]);
	}
}
