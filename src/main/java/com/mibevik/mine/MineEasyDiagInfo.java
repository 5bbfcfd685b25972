/*
 * Loads the signed-in user's profile and expert data on a worker thread, hands both to the
 * main-thread handler, and keeps the values in fields that show() copies into the text views. Row
 * clicks start editing screens seeded from those fields. Edited values come back through the
 * registered broadcast receiver, which updates the matching field and redraws. The receiver lives
 * from onCreate to onDestroy. The area row is the exception: it is started for a result, and the
 * whole record is reloaded from the server when it returns.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.mine.model.ExpertSkill;
import com.mibevik.mine.model.GetTechInfoResult;
import com.mibevik.mine.model.Professional;
import com.mibevik.mine.model.TechInfoData;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.Tools;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 我的信息: the logged-in user's base information (name, e-mail, area) and expert information
 * (introduction, work unit, skill level, professional skills), fetched through HttpInfoProvider.
 * Each row opens its editing screen with the extras that screen reads; the new value comes back
 * in the broadcast that screen sends (the area is fetched again after SetCountryActivity).
 */
public class MineEasyDiagInfo extends ChildBaseActivity implements View.OnClickListener {
	/**
	 * Message codes for mHandler: the worker sends 101 with the loaded data, and 103 when either
	 * call fails or throws.
	 */
	private static final int GET_INFO_COMPLETE = 101;
	private static final int REQUEST_FAILURE = 103;
	/**
	 * Request code for SetCountryActivity; onActivityResult reloads only for this code.
	 */
	private static final int SET_AREA_CODE = 1;
	/**
	 * Skill level strings indexed by the numeric maintenance level code, so code "0" shows class1
	 * and "4" shows class5.
	 */
	private static final int[] LEVELS = { R.string.class1, R.string.class2, R.string.class3, R.string.class4,
			R.string.class5 };
	/**
	 * Broadcast actions the receiver listens for, one per editing screen. The last four are the
	 * editing classes' simple names, so the senders and this filter must agree on those names.
	 */
	private static final String[] ACTIONS = { "changename", "changeemail", "unbindEmail",
			SystemTanchuIntroduce.class.getSimpleName(), SystemTanchuWorkdanwei.class.getSimpleName(),
			SystemTanchuWxjsdj.class.getSimpleName(), SystemProfessional.class.getSimpleName() };
	private Context context;
	private TextView tv_name, tv_email, tv_area, tv_introduce, tv_workunit, tv_skillsclass, tv_profeskills;
	/**
	 * Values last loaded or received; they feed both show() and the extras passed to the editing
	 * screens.
	 */
	private String name, email, is_bind_email, area, introduce, work_unit, car_info, maintenance_leve_Code;
	/**
	 * Skill names joined for display, kept apart from car_info, which holds the raw skills JSON.
	 */
	private String car_info_text;
	/**
	 * Avatar URL, passed only to the QR card screen.
	 */
	private String face_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_easydiaginfo);
		MyApplication.getInstance().addActivity(this);
		context = this;
		setTitle(R.string.my_information);
		// The header's right button opens the user's QR card.
		btn_right.setImageResource(R.drawable.btn_qr_card);
		btn_right.setContentDescription(getString(R.string.dimensionalcard));
		btn_right.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_workunit = (TextView) findViewById(R.id.tv_workunit);
		tv_skillsclass = (TextView) findViewById(R.id.tv_skillsclass);
		tv_profeskills = (TextView) findViewById(R.id.tv_profeskills);
		int[] rows = { R.id.rl_name, R.id.rl_email, R.id.rl_area, R.id.rl_introduce, R.id.rl_workunit,
				R.id.rl_skillsclass, R.id.rl_profeskills };
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
		// One filter holds every action, so a single receiver serves all the editing screens.
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS) {
			filter.addAction(action);
		}
		registerReceiver(mBroadcastReceiver, filter);
		// Created once here; getInfo shows it and the handler dismisses it on either outcome.
		progressDialog = new ProgressDialog(context);
		getInfo();
	}

	/**
	 * Shows the loading dialog and runs both network calls off the main thread. Every path that
	 * returns or throws an Exception ends in exactly one handler message, which dismisses the
	 * dialog.
	 */
	private void getInfo() {
		progressDialog.show();
		// Swaps the dialog's content for the loading layout once it is showing.
		progressDialog.setContentView(R.layout.layout_loading_dialog);
		new Thread() {
			@Override
			public void run() {
				try {
					// The stored country code and token; both calls below use them.
					String cc = MySharedPreferences.getStringValue(context, "CCKey");
					String token = MySharedPreferences.getStringValue(context, "TokenKey");
					HttpInfoProvider provider = HttpInfoProvider.getInstance();
					UserInfo user = provider.getBaseUserInfo(cc, "2013120200000002", null,
							AndroidToLan.getLanguage(context), token);
					GetTechInfoResult tech = provider.getTechInfo(token, cc);
					// Both calls must succeed: the user answer's code is text ("0") and the tech
					// answer's is an int (0). If either fails, the failure toast is shown and the
					// fields keep their old values.
					if ("0".equals(user.getCode()) && tech.getCode() == 0) {
						TechInfoData data = tech.getData();
						// The skills come back as the JSON the skills screen wrote; that screen
						// shows them again from its list.
						List<ExpertSkill> skills = TextUtils.isEmpty(data.getCar_info()) ? null
								: HttpInfoProvider.getJSONMapper().<List<ExpertSkill>> readValue(data.getCar_info(),
										new TypeReference<List<ExpertSkill>>() {
										});
						// The shared static skills list is cleared and replaced, so the skills
						// screens see the skills loaded here.
						SystemProfessional.getProfessionalList().clear();
						SystemProfessional.setProfessionalList(skills);
						// Joins the soft names, each followed by "、"; for example, A and B give
						// "A、B、" before Tools.getFormatResult is applied.
						StringBuilder text = new StringBuilder();
						for (Professional bean : SystemProfessional.getProfessionalList()) {
							text.append(bean.getSoftName()).append("、");
						}
						// Sends the user, the tech data and the skills text as one Object array;
						// the handler reads them back at indexes 0, 1 and 2.
						mHandler.obtainMessage(GET_INFO_COMPLETE, new Object[] { user, data,
								Tools.getFormatResult(text.toString()) }).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(REQUEST_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(REQUEST_FAILURE);
				}
			}
		}.start();
	}

	/**
	 * Created with the activity on the main thread, so its messages run there and may update
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, whatever the outcome.
			progressDialog.dismiss();
			if (msg.what == GET_INFO_COMPLETE) {
				Object[] info = (Object[]) msg.obj;
				UserInfo user = (UserInfo) info[0];
				TechInfoData data = (TechInfoData) info[1];
				name = user.getNick_name();
				email = user.getEmail();
				is_bind_email = user.getIs_bind_email();
				area = user.getCountry();
				face_url = user.getFace_url();
				introduce = data.getIntroduce();
				work_unit = data.getWork_unit();
				maintenance_leve_Code = data.getMaintenance_leve();
				car_info = data.getCar_info();
				car_info_text = (String) info[2];
				show();
			} else {
				Toast.makeText(context, R.string.get_info_failed, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Copies the fields into the views; called after a load and after each received edit.
	 */
	private void show() {
		tv_name.setText(name);
		tv_email.setText(email);
		tv_area.setText(area);
		tv_introduce.setText(introduce);
		tv_workunit.setText(work_unit);
		// An empty level shows nothing. Otherwise the code is parsed as an index into LEVELS; for
		// example, "2" shows class3.
		tv_skillsclass.setText(TextUtils.isEmpty(maintenance_leve_Code) ? ""
				: getString(LEVELS[Integer.parseInt(maintenance_leve_Code)]));
		tv_profeskills.setText(car_info_text);
	}

	/**
	 * Updates only the field or fields the action names, then redraws every view; the other fields
	 * keep what was loaded.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("changename".equals(action)) {
				name = intent.getStringExtra("name");
			} else if ("changeemail".equals(action)) {
				email = intent.getStringExtra("email");
				// A new e-mail marks it bound ("1"), and unbinding clears it and marks "0"; the
				// e-mail screen gets this flag as is_bind_email on its next start.
				is_bind_email = "1";
			} else if ("unbindEmail".equals(action)) {
				email = "";
				is_bind_email = "0";
			} else if (SystemTanchuIntroduce.class.getSimpleName().equals(action)) {
				introduce = intent.getStringExtra("introduce");
			} else if (SystemTanchuWorkdanwei.class.getSimpleName().equals(action)) {
				work_unit = intent.getStringExtra("work_unit");
			} else if (SystemTanchuWxjsdj.class.getSimpleName().equals(action)) {
				maintenance_leve_Code = intent.getStringExtra("maintenance_leve_Code");
			} else if (SystemProfessional.class.getSimpleName().equals(action)) {
				car_info = intent.getStringExtra("car_info");
				car_info_text = intent.getStringExtra("car_info_text");
			}
			// Also runs for an unmatched action, which leaves the views as they were.
			show();
		}
	};

	/**
	 * Starts the screen for the clicked row with the current values as extras, under the extra
	 * names each screen reads.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.rl_name) {
			intent = new Intent(context, SystemTanchuName.class);
			intent.putExtra("text", name);
		} else if (id == R.id.rl_email) {
			intent = new Intent(context, SystemTanchuEmail.class);
			intent.putExtra("is_bind_email", is_bind_email);
			intent.putExtra("text", email);
		} else if (id == R.id.btn_right) {
			// The QR card gets the name, the area and the avatar URL.
			intent = new Intent(context, SystemTanchuErweima.class);
			intent.putExtra("name", name);
			intent.putExtra("address", area);
			intent.putExtra("path", face_url);
		} else if (id == R.id.rl_area) {
			// Started for a result; the area is then reloaded from the server, not received in a
			// broadcast.
			startActivityForResult(new Intent(context, SetCountryActivity.class), SET_AREA_CODE);
			return;
		} else {
			if (id == R.id.rl_introduce) {
				intent = new Intent(context, SystemTanchuIntroduce.class);
			} else if (id == R.id.rl_workunit) {
				intent = new Intent(context, SystemTanchuWorkdanwei.class);
			} else if (id == R.id.rl_skillsclass) {
				intent = new Intent(context, SystemTanchuWxjsdj.class);
			} else {
				intent = new Intent(context, SystemProfessional.class);
				// sendFlag true is passed only from this screen.
				intent.putExtra("sendFlag", true);
			}
			intent.putExtra("introduce", introduce);
			intent.putExtra("work_unit", work_unit);
			intent.putExtra("car_info", car_info);
			intent.putExtra("maintenance_leve_Code", maintenance_leve_Code);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any result code, including a cancelled one.
		if (requestCode == SET_AREA_CODE) {
			getInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}
}
