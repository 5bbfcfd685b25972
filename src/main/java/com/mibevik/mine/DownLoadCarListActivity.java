package com.mibevik.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.x431frame.R;

/**
 * The car software downloaded for a serial number (extra serNumber), which a device's row opens.
 * Only its title so far: the list comes with the issue "Software download".
 */
public class DownLoadCarListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(R.string.device_carline);
		setContentView(title);
	}
}
