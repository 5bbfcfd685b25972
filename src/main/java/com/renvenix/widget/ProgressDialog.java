package com.renvenix.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * createContentView always returns null here, so this dialog shows the message panel. progressBar
 * is never assigned in this class.
 */
public class ProgressDialog extends BaseDialog {

	private ProgressBar progressBar = null;
	private View mContentView = null;

	public ProgressDialog(Context context) {
		super(context);
	}
	
	@Override
	public View createContentView() {
		return mContentView;
	}
	
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
}
