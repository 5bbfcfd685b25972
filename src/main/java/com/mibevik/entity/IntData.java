/*
 * Serializable pair of an integer item and its checkbox state, which starts unchecked.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 数据流fragment中所有数据流item对应的对象
 *
 */
public class IntData implements Serializable {

	/**
	 * Kept fixed, so serialized forms with a matching field layout still load.
	 */
	private static final long serialVersionUID = 1L;

	private int item;

	private boolean itemCheckedState = false;// 数据流item对应的复选框的选中状态

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public boolean getItemCheckedState() {
		return itemCheckedState;
	}

	public void setItemCheckedState(boolean itemCheckedState) {
		this.itemCheckedState = itemCheckedState;
	}
}
