/*
 * Callback that reports a named item's new checked state to listeners.
 */
package com.mibevik.listener;

public interface OnChangedListener{		
		public void OnChanged(String strName, boolean checkState);
}
