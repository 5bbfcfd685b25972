/*
 * Callback contract: an implementer receives each batch of SptExDataStreamIdItem entries as one
 * ArrayList.
 */
package com.zenmeno.listener;

import com.mibevik.entity.SptExDataStreamIdItem;

import java.util.ArrayList;

public interface OnDataStreamListener {
	public void onHandleData(ArrayList<SptExDataStreamIdItem>mSptDataStreamIdItems);
}
