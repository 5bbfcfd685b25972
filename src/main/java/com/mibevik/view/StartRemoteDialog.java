/*
 * A dialog that shows the my_dialog layout and passes clicks on its remote-start button to a
 * listener supplied by its creator. The listener is set in the constructor, and the button is
 * wired up in onCreate once the layout exists.
 */
package com.mibevik.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renvenix.x431frame.R;

public class StartRemoteDialog extends Dialog implements
		View.OnClickListener {
	private StartRemoteDialogListener listener;
	private Button startRemoteBtn;
	
	public StartRemoteDialog(Context context, int theme,StartRemoteDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews runs, because findViewById only finds views in
		// the content that is already set.
		setContentView(R.layout.my_dialog);
		initViews();
		
	}
	
	private void initViews(){
		startRemoteBtn = (Button) findViewById(R.id.remote_start_button);
		startRemoteBtn.setOnClickListener(this);
	}

	public interface StartRemoteDialogListener {
		public void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		// Every click on the button comes here. A listener passed in as null would throw at this
		// point.
		listener.onClick(v);
	}
}
