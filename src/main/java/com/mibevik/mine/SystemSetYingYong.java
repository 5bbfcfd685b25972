/*
 * Runs the application settings screen: a serial number row, a metric or imperial unit choice, a
 * models display toggle and a password change entry, each backed by a MySharedPreferences key.
 * onCreate registers a receiver for the "changenumber" broadcast before building the views, and
 * onDestroy unregisters it. On that broadcast the serial text is reloaded from serialNoKey. Stored
 * values are applied to the widgets before their listeners are attached, so restoring state writes
 * nothing and sends no broadcast.
 */
package com.mibevik.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.expeditionphone.ModiPassWordActivity;
import com.mibevik.expeditionphone.RegisterSN;
import com.mibevik.expeditionphone.SerialNumberActivity;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;

import java.util.List;

public class SystemSetYingYong extends ChildBaseActivity{

	protected LinearLayout car_maintain;
	private RelativeLayout modi_pwd;
	private Context context;
	private RelativeLayout serial_number;
	private TextView serial;
	private RadioButton gongzhi;
	private RadioButton yingzhi;
	private ToggleButton slipButton;

	/**
	 * Runs on the main thread and reads serialNoKey afresh on each broadcast; actions other than
	 * changenumber change nothing.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String number = MySharedPreferences.getStringValue(context, "serialNoKey");
			if(action.equals("changenumber")){
				serial.setText(number);
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set_yingyong);
		MyApplication.getInstance().addActivity(this);
		
		context = this;
		registerBoradcastReceiver();
		creatView();
	}

	private void creatView() {
		setTitle(R.string.appsetting);
		btn_right.setVisibility(View.GONE);
		serial_number = (RelativeLayout) findViewById(R.id.re_sset_yingyong1);
		serial = (TextView) findViewById(R.id.serial_number_text);
		gongzhi = (RadioButton) findViewById(R.id.rb_sset_yingyong21);
		yingzhi = (RadioButton) findViewById(R.id.rb_sset_yingyong22);
		modi_pwd = (RelativeLayout) findViewById(R.id.modi_pwd);
		// Only the exact value Imperial selects imperial; null, empty or any other value, e.g.
		// Metric, shows metric.
		if(MySharedPreferences.getStringValue(context, "conversion") == null ||
				MySharedPreferences.getStringValue(context, "conversion").equals("")){
			yingzhi.setChecked(false);
			gongzhi.setChecked(true);
		}else if(MySharedPreferences.getStringValue(context, "conversion").equals("Imperial")){
			yingzhi.setChecked(true);
			gongzhi.setChecked(false);
		}else {
			yingzhi.setChecked(false);
			gongzhi.setChecked(true);
		}
		// Each radio listener writes its unit and unchecks the other. Tapping imperial: conversion
		// becomes Imperial, gongzhi is unchecked, its listener fires with false and writes
		// Imperial again, so the final value stays Imperial.
		yingzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1){
						MySharedPreferences.setString(context, "conversion", "Imperial");
						gongzhi.setChecked(false);
					}else{
						MySharedPreferences.setString(context, "conversion", "Metric");
					}
				
			}
		});
		gongzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1){
						MySharedPreferences.setString(context, "conversion", "Metric");
						yingzhi.setChecked(false);
					}else{
						MySharedPreferences.setString(context, "conversion", "Imperial");
					}
			}
		});
		
		// A null serial leaves the layout's default text in place.
		String sNumber = MySharedPreferences.getStringValue(context, "serialNoKey");
		if (sNumber != null) {
			serial.setText(sNumber);
		}
		serial_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The target depends on the serial count in the local database: zero opens
				// registration, one or more open the serial list.
				List<String> list = DBDao.getInstance(context).querytAllSerialNo(MainActivity.database);
				int sizeSN = list.size();
				if (sizeSN <= 0) {// 没有序列号，打开序列号注册页面
					Intent intent = new Intent(context, RegisterSN.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,SerialNumberActivity.class);
					context.startActivity(intent);
				}
			}
		});

		slipButton = (ToggleButton) findViewById(R.id.tb_sset_yingyong31);
		// Stored "1" checks the toggle; "0", null or any other value leaves it unchecked.
		String ifshow = MySharedPreferences.getStringValue(context, "ifshow");
		if(ifshow!=null&&ifshow.equals("1")){
			slipButton.setChecked(true);
		}else if(ifshow!=null&&ifshow.equals("0")){
			slipButton.setChecked(false);
		}else{
			slipButton.setChecked(false);
		}
		slipButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean CheckState) {
				// Checked stores 1 and broadcasts Display_models; unchecked stores 0 and
				// broadcasts Show_models, for any receiver registered for those actions.
				if (CheckState) {
					MySharedPreferences.setString(context, "ifshow","1");
					Intent intent = new Intent("Display_models");
					context.sendBroadcast(intent);
				} else {
					MySharedPreferences.setString(context,"ifshow", "0");
					Intent intent = new Intent("Show_models");
					context.sendBroadcast(intent);
				}
			}
		});

		modi_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty or null CCKey counts as logged out, so the login prompt shows instead
				// of the password screen.
				String cc= MySharedPreferences.getStringValue(context,"CCKey");
				if(TextUtils.isEmpty(cc)){
					SimpleDialog.ToastToLogin(context);
				}else{
					Intent intent = new Intent(context, ModiPassWordActivity.class);
					startActivity(intent);
				}

			}
		});
	}
	public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changenumber");
        // Registered on this activity; the unregisterReceiver call in onDestroy is its matching
        // release.
        context.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver!=null){
			unregisterReceiver(mBroadcastReceiver);
		}
	}
}
