/*
 * Callback interface that receives a ScrollEvent once a scroll has finished.
 */
package com.mibevik.event;

public interface OnScrollCompleteListener {
	public void onScrollComplete(ScrollEvent event);
}
