/*
 * Callback contract like OnDataStreamListener, but each batch holds SptVwDataStreamIdItem entries.
 */
package com.zenmeno.listener;

import com.mibevik.entity.SptVwDataStreamIdItem;

import java.util.ArrayList;

public interface OnVWDataStreamListener {
	public void onHandleData(ArrayList<SptVwDataStreamIdItem>mSptVwDataStreamIdItems);

}
