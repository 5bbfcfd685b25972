/*
 * Reuses the whole selection screen of StreamSelectActivity and changes only the adapter and the
 * map of checked states, through the parent's two hooks.
 */
package com.mibevik.expedition.BluetoothChat;

import android.widget.BaseAdapter;

import com.mibevik.adapter.StreamSelectAdapterTwo;
import com.mibevik.entity.SptStreamSelectIdItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The data-stream choice of a selection page whose items all start checked (isSelectAll), with
 * checked states of its own that StreamSelectAdapterTwo shows.
 */
public class StreamSelectActivityTwo extends StreamSelectActivity {
	/**
	 * Hides the parent's static map; the parent reaches this one only through the overridden
	 * selected().
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	@Override
	protected BaseAdapter adapter(ArrayList<SptStreamSelectIdItem> items, boolean selectAll) {
		return new StreamSelectAdapterTwo(items, null, this, selectAll);
	}

	@Override
	protected HashMap<Integer, Boolean> selected() {
		return isSelected;
	}
}
