/*
 * Lets the user pick one of the phone's paired Bluetooth devices and returns its address to the
 * caller as the activity result. The rows and mDevices are filled in the same order, so a row's
 * position is also the index of its device in mDevices. Nothing is scanned for; only bonded
 * devices appear.
 */
package com.mibevik.expedition.BluetoothChat;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431frame.R;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;

/**
 * 选择蓝牙设备
 * <p>
 * Lists the paired devices; the one tapped is stored (prefs RemoteDiagBluetoothName and
 * RemoteDiagBluetoothDeviceAddress) and its address handed back in EXTRA_DEVICE_ADDRESS.
 */
public class SelectDerviceActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	/**
	 * Same order as the rows shown; stays empty when nothing is paired.
	 */
	private final ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Set first so that leaving with back, without tapping a row, reports RESULT_CANCELED to
		// the caller.
		setResult(Activity.RESULT_CANCELED);
		ArrayList<String> names = new ArrayList<String>();
		mDevices.addAll(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
		for (BluetoothDevice device : mDevices) {
			names.add(device.getName() + "\n" + device.getAddress());
		}
		if (names.isEmpty()) {
			// This placeholder row has no device behind it.
			names.add(getString(R.string.none_paired));
		}
		ListView list = (ListView) findViewById(R.id.paired_devices);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.device_name, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores a tap on the placeholder row: with no devices, position 0 is past the
				// end of mDevices.
				if (position >= mDevices.size()) {
					return;
				}
				BluetoothDevice device = mDevices.get(position);
				MySharedPreferences.setString(SelectDerviceActivity.this, "RemoteDiagBluetoothName", device.getName());
				MySharedPreferences.setString(SelectDerviceActivity.this, "RemoteDiagBluetoothDeviceAddress", device.getAddress());
				setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress()));
				finish();
			}
		});
	}
}
