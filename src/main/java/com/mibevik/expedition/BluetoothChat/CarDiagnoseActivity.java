package com.mibevik.expedition.BluetoothChat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.x431frame.R;

/**
 * The diagnosis screen that a car make in the main screen's grid opens. Only its title so far: the
 * diagnosis itself comes with the issue "Diagnosis engine".
 */
public class CarDiagnoseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(R.string.vehicle_diagnose);
		setContentView(title);
	}
}
