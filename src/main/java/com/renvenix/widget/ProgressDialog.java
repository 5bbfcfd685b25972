package com.renvenix.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.renvenix.x431frame.R;

/**
 * Dialog whose content is the progress bar of layout_progress, in place of the message panel.
 */
public class ProgressDialog extends BaseDialog {

	private ProgressBar progressBar = null;
	private View mContentView = null;

	public ProgressDialog(Context context) {
		super(context);
		mContentView = LayoutInflater.from(context).inflate(R.layout.layout_progress, null);
		progressBar = (ProgressBar) mContentView.findViewById(android.R.id.progress);
	}
	
	@Override
	public View createContentView() {
		return mContentView;
	}
	
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
}
