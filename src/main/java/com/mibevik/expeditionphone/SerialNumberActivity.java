/*
 * Lists the serial numbers stored in the local database and makes the tapped one the serial in
 * use. The choice is saved under serialNoKey, copied into EasyDiagConstant.mSerialNo and announced
 * with the "changenumber" broadcast. The screen then closes with RESULT_OK. When it was opened
 * with flag "upgrade", it also opens the key upgrade screen before closing.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.SerialNamberListAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

/**
 * 序列号列表: the serial numbers registered through the app; the one picked becomes the serial in
 * use (serialNoKey), which the settings show again on "changenumber", and the result is RESULT_OK.
 */
public class SerialNumberActivity extends Activity {
	/**
	 * The serial numbers as read once in onCreate. Tapped positions index straight into it, so it
	 * must stay the same list the adapter was given.
	 */
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serial_number);
		MyApplication.getInstance().addActivity(this);
		list = DBDao.getInstance(this).querytAllSerialNo(MainActivity.database);
		ListView listView = (ListView) findViewById(R.id.serial_listview);
		listView.setAdapter(new SerialNamberListAdapter(list, this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String serialNo = list.get(position);
				// The preference is written before the broadcast, so any receiver that reads
				// serialNoKey on "changenumber" already finds the new value.
				MySharedPreferences.setString(SerialNumberActivity.this, "serialNoKey", serialNo);
				EasyDiagConstant.mSerialNo = serialNo;
				sendBroadcast(new Intent("changenumber"));
				// Opened by the user centre's upgrade row: the upgrade goes on with the chosen serial.
				if ("upgrade".equals(getIntent().getStringExtra("flag"))) {
					startActivity(new Intent(SerialNumberActivity.this, KeyToUpgradeActivity.class));
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes without calling setResult, so the caller sees RESULT_CANCELED and
				// the stored serial stays as it was.
				finish();
			}
		});
	}
}
