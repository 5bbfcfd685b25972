package com.mibevik.expedition.BluetoothChat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.MenuData;
import com.mibevik.entity.SptInputNumric;
import com.mibevik.entity.SptInputStringEx;
import com.mibevik.entity.SptMessageBoxText;
import com.mibevik.entity.Spt_Nobuttonbox_Text;
import com.mibevik.entity.Spt_Progressbar_Box;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expedition.ndk.DynamicDepot;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.zenmeno.rcu.socket.DiaLogController;

import java.io.File;
import java.util.ArrayList;

/**
 * 车辆诊断界面
 * <p>
 * Connects the vehicle interface whose address is stored (SelectDerviceActivity chooses one when
 * none is), then runs the diagnosis library on its own thread and shows the pages it broadcasts
 * through CToJava: menus as a list, the other pages as dialogs. Each answer goes back through
 * the fields CToJava waits on.
 */
public class CarDiagnoseActivity extends BaseActivity {
	private static final int REQUEST_CONNECT_DEVICE = 1;

	private static final String[] PAGES = { "feedbackMeauData", "feedbackMeauWithHelpData",
			"SPT_DS_MENU_ID", "SPT_FILE_MENU", "SPT_NOBUTTONBOX_TEXT", "SPT_MESSAGEBOX_TEXT",
			"SPT_INPUTBOX_TEXT", "SPT_INPUTSTRING", "SPT_INPUT_NUMERIC", "SPT_INPUTSTRING_EX",
			"SPT_NOWAITMESSAGEBOX_TEXT", "SPT_PROGRESSBAR_BOX", "SPT_AGING_WINDOW",
			"SPT_SHOW_PICTURE", "showdiagpicture", "SPT_EXIT_SHOW_WINDOW" };

	private TextView mStatus;
	private ListView mMenuList;
	private BluetoothChatService mChatService;
	private boolean mDiagnoseStarted = false;
	/** True while a menu waits for the user's choice. */
	private boolean mMenuWaiting = false;
	private AlertDialog mPageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_diagnose);
		mStatus = (TextView) findViewById(R.id.bluetooth_zhuangtai);
		mMenuList = (ListView) findViewById(R.id.diagnose_menu);
		mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				answerMenu(ByteHexHelper.intToTwoHexBytes(position));
			}
		});
		IntentFilter filter = new IntentFilter();
		for (String page : PAGES) {
			filter.addAction(page);
		}
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mPageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mPageReceiver, filter);
		}
		// Without a remote session (DiagType "1", set by its start) the diagnosis is a local one.
		if (MySharedPreferences.getStringValue(this, "DiagType").length() == 0) {
			MySharedPreferences.setString(this, "DiagType", EasyDiagConstant.LOCAL_DIAG);
		}
		mChatService = new BluetoothChatService(mHandler);
		EasyDiagConstant.mChatService = mChatService;
		String address = MySharedPreferences.getStringValue(this, "BluetoothDeviceAddress");
		if (address.length() == 0) {
			startActivityForResult(new Intent(this, SelectDerviceActivity.class), REQUEST_CONNECT_DEVICE);
		} else {
			connectDevice(address);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CONNECT_DEVICE) {
			if (resultCode == RESULT_OK) {
				String address = data.getStringExtra(SelectDerviceActivity.EXTRA_DEVICE_ADDRESS);
				MySharedPreferences.setString(this, "BluetoothDeviceAddress", address);
				connectDevice(address);
			} else {
				finish();
			}
		}
	}

	private void connectDevice(String address) {
		mChatService.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
	}

	/** Runs the diagnosis library on its own thread; the screen closes when it returns. */
	private void startDiagnose() {
		mDiagnoseStarted = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				new DynamicDepot().DiagnoseMain();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}, "diagnose").start();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BluetoothChatService.MESSAGE_STATE_CHANGE:
				if (msg.arg1 == BluetoothChatService.STATE_CONNECTING) {
					mStatus.setText(R.string.title_connecting);
				} else if (msg.arg1 == BluetoothChatService.STATE_NONE) {
					mStatus.setText(R.string.title_not_connected);
				}
				break;
			case BluetoothChatService.MESSAGE_DEVICE_NAME:
				mStatus.setText(getString(R.string.title_connected_to) + " " + msg.obj);
				if (!mDiagnoseStarted) {
					startDiagnose();
				}
				break;
			case BluetoothChatService.MESSAGE_TOAST:
				Toast.makeText(CarDiagnoseActivity.this, msg.arg1, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/** Hands a menu choice (or the back code) to the waiting diagnosis thread. */
	private void answerMenu(byte[] choice) {
		if (!mMenuWaiting || EasyDiagConstant.bridge == null) {
			return;
		}
		mMenuWaiting = false;
		EasyDiagConstant.feedback = choice;
		EasyDiagConstant.bridge.putData();
	}

	@Override
	public void onBackPressed() {
		if (mMenuWaiting) {
			answerMenu(EasyDiagConstant.previousMenu);
		} else {
			super.onBackPressed();
		}
	}

	private void closePageDialog() {
		SimpleDialog.dismissDiagnoseDialog();
		if (mPageDialog != null && mPageDialog.isShowing()) {
			mPageDialog.dismiss();
		}
		mPageDialog = null;
	}

	private void showPageDialog(AlertDialog dialog) {
		closePageDialog();
		mPageDialog = dialog;
		mPageDialog.setCancelable(false);
		mPageDialog.show();
	}

	/** Shows a picture file; a file that is missing says so. */
	private void showPicture(String path, DialogInterface.OnClickListener ok) {
		View view = getLayoutInflater().inflate(R.layout.showdiagpicture, null);
		Bitmap bitmap = new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
		if (bitmap != null) {
			((ImageView) view.findViewById(R.id.car_img)).setImageBitmap(bitmap);
		} else {
			((TextView) view.findViewById(R.id.picture_name)).setText(getString(R.string.pictureNotFound) + " " + path);
		}
		showPageDialog(new AlertDialog.Builder(this).setView(view).setPositiveButton(R.string.Ok, ok).create());
	}

	private final BroadcastReceiver mPageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			closePageDialog();
			if (action.equals("feedbackMeauData") || action.equals("feedbackMeauWithHelpData")) {
				showMenu((ArrayList<MenuData>) extras.getSerializable("menuData"));
			} else if (action.equals("SPT_DS_MENU_ID") || action.equals("SPT_FILE_MENU")) {
				showMenu((ArrayList<MenuData>) extras.getSerializable(action));
			} else if (action.equals("SPT_NOBUTTONBOX_TEXT")) {
				Spt_Nobuttonbox_Text box = (Spt_Nobuttonbox_Text) extras.getSerializable("Nobuttonbox");
				DiaLogController.diaLogControllerRemote(CarDiagnoseActivity.this, 5, box.getTitle(), box.getContent());
			} else if (action.equals("SPT_MESSAGEBOX_TEXT")) {
				SptMessageBoxText box = (SptMessageBoxText) extras.getSerializable(action);
				DiaLogController.diaLogControllerRemote(CarDiagnoseActivity.this, box.getDialogType(),
						box.getDialogTitle(), box.getDialogContent());
			} else if (action.equals("SPT_INPUTBOX_TEXT") || action.equals("SPT_INPUTSTRING")) {
				Spt_Nobuttonbox_Text box = (Spt_Nobuttonbox_Text) extras.getSerializable(action);
				DiaLogController.diaLogControllerRemote(CarDiagnoseActivity.this, extras.getInt("type"),
						box.getTitle(), box.getContent());
			} else if (action.equals("SPT_INPUT_NUMERIC")) {
				SptInputNumric box = (SptInputNumric) extras.getSerializable(action);
				DiaLogController.diaLogControllerRemote2(CarDiagnoseActivity.this, 15, box.getDialogTitle(),
						box.getDialogContent(), box.getInputHint(), box.getDigit());
			} else if (action.equals("SPT_INPUTSTRING_EX")) {
				SptInputStringEx box = (SptInputStringEx) extras.getSerializable(action);
				DiaLogController.diaLogControllerRemote2(CarDiagnoseActivity.this, 16, box.getDialogTitle(),
						box.getDialogContent(), box.getInputHint(), 0);
			} else if (action.equals("SPT_NOWAITMESSAGEBOX_TEXT")) {
				// Shown without waiting: the library goes on at once.
				String[] texts = extras.getStringArray(action);
				SimpleDialog.noButtonDialog(CarDiagnoseActivity.this, texts[0], texts[1]);
				CToJava.nowaitmessageboxtext = true;
			} else if (action.equals("SPT_PROGRESSBAR_BOX")) {
				Spt_Progressbar_Box box = (Spt_Progressbar_Box) extras.getSerializable(action);
				ProgressDialog progress = new ProgressDialog(CarDiagnoseActivity.this);
				progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progress.setTitle(box.getTitle());
				progress.setMessage(box.getContent());
				showPageDialog(progress);
				progress.setProgress(box.getProgressbarLen());
				CToJava.progressbarFlag = true;
			} else if (action.equals("SPT_AGING_WINDOW")) {
				showPageDialog(new AlertDialog.Builder(CarDiagnoseActivity.this)
						.setMessage(extras.getString(action))
						.setPositiveButton(R.string.diag_continue, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CToJava.agingFlag = true;
							}
						}).create());
			} else if (action.equals("SPT_SHOW_PICTURE")) {
				// The library names the picture; it lies beside the text library.
				showPicture(new File(new File(EasyDiagConstant.OBD2_EN_GGP_PATH).getParentFile(),
						extras.getString(action)).getPath(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CToJava.haveData = true;
							}
						});
			} else if (action.equals("showdiagpicture")) {
				mMenuWaiting = true;
				showPicture(extras.getString(action), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answerMenu(EasyDiagConstant.noButton);
					}
				});
			} else if (action.equals("SPT_EXIT_SHOW_WINDOW")) {
				Toast.makeText(CarDiagnoseActivity.this, R.string.exitDynamicDepot, Toast.LENGTH_SHORT).show();
				mChatService.stop();
				finish();
			}
		}
	};

	/** Entry 0 of a menu is its head; the items follow. */
	private void showMenu(ArrayList<MenuData> menu) {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 1; i < menu.size(); i++) {
			items.add(menu.get(i).getMenuContent());
		}
		mMenuList.setAdapter(new ArrayAdapter<String>(this, R.layout.car_diagnose_item, R.id.car_context, items));
		mMenuWaiting = true;
	}

	@Override
	protected void onDestroy() {
		closePageDialog();
		unregisterReceiver(mPageReceiver);
		mChatService.stop();
		super.onDestroy();
	}
}
