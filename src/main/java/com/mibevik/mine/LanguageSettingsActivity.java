/*
 * Language picker. It lists the names from R.array.languages with a radio mark on the chosen row,
 * and restores that row from MySharedPreferences. Tapping a row only moves the mark in memory. The
 * right button saves the position, stops the chat service and socket send thread, and clears the
 * saved Bluetooth device address. It then closes this screen and SystemSet, starts the main
 * activity again and kills the process.
 */
package com.mibevik.mine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

public class LanguageSettingsActivity extends ChildBaseActivity {

	private Context mContext;
	private int  languageId;
	/**
	 * -1 means no row is chosen.
	 */
	private int mSelectedPosition = -1;
	private LanguageSettingsAdapter adapter;
    private ListView lv_language_type;
    private ImageButton btn_right ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mContext = this;
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.language_settings);		
		createView();
	}
	
	private void createView(){
		setTitle(R.string.tv_system_language_settings);
		 // Mode 0 is MODE_PRIVATE. The chosen language is stored here under the key "id".
		 final SharedPreferences languagePre  = mContext.getSharedPreferences("language_choice", 0);
		final String[] languages = mContext.getResources().getStringArray(R.array.languages);
	    lv_language_type = (ListView)findViewById(R.id.lv_language_type);
		adapter = new LanguageSettingsAdapter(mContext, R.layout.language_settings_item,languages);
		// The adapter is told about the restored position only when it is not -1.
		mSelectedPosition  = MySharedPreferences.getIntValue(mContext, "mSelectedPosition");
		if (mSelectedPosition != -1) {
			adapter.setSelectPosition(mSelectedPosition);
		}
		lv_language_type.setAdapter(adapter);
		lv_language_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The choice is kept only in memory until the right button is pressed.
				mSelectedPosition = arg2;
				adapter.setSelectPosition(arg2);
				adapter.notifyDataSetChanged();
				
				// Positions 0 through 24 give the same number as the id, and any other position
				// gives 0. The save handler then replaces languageId with mSelectedPosition.
				switch (arg2) {
				case 0:
					languageId = 0;
					break;
				case 1:
					languageId = 1;
					break;
				case 2:
					languageId = 2;
					break;
				case 3:
					languageId = 3;
					break;
				case 4:
					languageId = 4;
					break;
				case 5:
					languageId = 5;
					break;
				case 6:
					languageId = 6;
					break;
				case 7:
					languageId = 7;
					break;
				case 8:
					languageId = 8;
					break;
				case 9:
					languageId = 9;
					break;
				case 10:
					languageId = 10;
					break;
				case 11:
					languageId = 11;
					break;
				case 12:
					languageId = 12;
					break;
				case 13:
					languageId = 13;
					break;
				case 14:
					languageId = 14;
					break;
				case 15:
					languageId = 15;
					break;
				case 16:
					languageId = 16;
					break;
				case 17:
					languageId = 17;
					break;
				case 18:
					languageId = 18;
					break;
				case 19:
					languageId = 19;
					break;
				case 20:
					languageId = 20;
					break;
				case 21:
					languageId = 21;
					break;
				case 22:
					languageId = 22;
					break;
				case 23:
					languageId = 23;
					break;
				case 24:
					languageId = 24;
					break;					
				default:
					languageId = 0;
					break;
				}					
			}
		});
		// Looks up the right-hand button in this layout and keeps it in this class's own field.
		btn_right = (ImageButton)findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both stores get the same position. If no row was ever chosen, -1 is written.
				MySharedPreferences.setInt(mContext,"mSelectedPosition",mSelectedPosition);
				languageId = mSelectedPosition;
				// commit writes synchronously, so the choice is stored before the process is
				// killed below.
				languagePre.edit().putInt("id", languageId).commit();
				
				// Stops the chat service and socket thread before the process ends. The static
				// thread reference is cleared too.
				if (EasyDiagConstant.mChatService != null) {
					EasyDiagConstant.mChatService.stop();
				}
				if (MainActivity.socketSendThread != null) {
					MainActivity.socketSendThread.stopThread();
					MainActivity.socketSendThread = null;
				}
				
				MySharedPreferences.getSharedPref(LanguageSettingsActivity.this).edit().putString("BluetoothDeviceAddress", "").commit();
				LanguageSettingsActivity.this.finish();
				// Closes the settings screen too, if one is open, along with this one.
				if (SystemSet.SystemSetinstance != null) {
					SystemSet.SystemSetinstance.finish();
			    }
				// The main screen is asked for before the process ends, so it starts again in the new language.
				Intent intent=new Intent();
				ComponentName comp= MainActivity.mMainActivityIntent.getComponent();
				intent.setComponent(comp);
				 intent.setAction("android.intent.action.VIEW");
				 startActivity(intent);		
				   android.os.Process.killProcess(android.os.Process.myPid());
				   System.exit(0);
			}
		});
	}
}
