/*
 * Declares callbacks that receive a view's height, width, left offset and position array, plus a
 * global-layout notification.
 */
package com.mibevik.callback;

public interface SizeCallBack 
{
	public void getViewSize(int height, int width, int left, int[] position);

	public void onGlobalLayout();
	
}
