/*
 * The screen's state sits in a few fields. mMenuWaiting lets one answer through to the waiting
 * bridge. mLivePage, with mLiveView and mLiveAdapter, decides whether a live page is redrawn in
 * place or rebuilt. mStreamLeft drops stream updates after the user backs out. Answers travel
 * through static fields of EasyDiagConstant and CToJava: a menu answer sets feedback and wakes the
 * bridge, while the other pages set their value first and then a flag. Bluetooth events reach
 * mHandler on the main looper, and the diagnosis thread starts once, on the first device-name
 * message.
 */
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.DataValueAdapter;
import com.mibevik.adapter.FaultCodeAdapter;
import com.mibevik.adapter.StremAdapter;
import com.mibevik.adapter.USAFORD_StremAdapter;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.MenuData;
import com.mibevik.entity.SpecialFunction;
import com.mibevik.entity.SptActiveTest;
import com.mibevik.entity.SptActiveTestButton;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptInputNumric;
import com.mibevik.entity.SptInputStringEx;
import com.mibevik.entity.SptMessageBoxText;
import com.mibevik.entity.SptTroubleTest;
import com.mibevik.entity.SptVwDataStreamIdItem;
import com.mibevik.entity.Spt_Combination_Menu;
import com.mibevik.entity.Spt_Nobuttonbox_Text;
import com.mibevik.entity.Spt_Progressbar_Box;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expedition.cto.PublicMethod;
import com.mibevik.expedition.ndk.DynamicDepot;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.ReportProduceTool;
import com.mibevik.util.SimpleDialog;
import com.zenmeno.customobjects.DataStreamReportInfo;
import com.zenmeno.customobjects.FaultCodeReportInfo;
import com.zenmeno.listener.OnDataStreamListener;
import com.zenmeno.listener.OnVWDataStreamListener;
import com.zenmeno.rcu.socket.DiaLogController;
import com.zenmeno.thread.CreatePDFThread;
import com.zenmeno.thread.MemoryThread;
import com.zenmeno.thread.MemoryThreadPage;
import com.zenmeno.thread.MemoryThreadVW;

import java.io.File;
import java.util.ArrayList;

/**
 * 车辆诊断界面
 * <p>
 * Connects the vehicle interface whose address is stored (SelectDerviceActivity chooses one when
 * none is), then runs the diagnosis library on its own thread and shows the pages it broadcasts
 * through CToJava: menus as a list, the other pages as dialogs. Each answer goes back through
 * the fields CToJava waits on. The live pages (action tests, special functions and the data
 * streams that the stream threads hand on) are refreshed in place while they are shown.
 */
public class CarDiagnoseActivity extends BaseActivity implements PublicMethod {
	private static final int REQUEST_CONNECT_DEVICE = 1;

	/**
	 * Every broadcast action the receiver is registered for; an action handled in mPageReceiver
	 * must also be listed here, or it never arrives.
	 */
	private static final String[] PAGES = { "feedbackMeauData", "feedbackMeauWithHelpData",
			"SPT_DS_MENU_ID", "SPT_FILE_MENU", "SPT_NOBUTTONBOX_TEXT", "SPT_MESSAGEBOX_TEXT",
			"SPT_INPUTBOX_TEXT", "SPT_INPUTSTRING", "SPT_INPUT_NUMERIC", "SPT_INPUTSTRING_EX",
			"SPT_NOWAITMESSAGEBOX_TEXT", "SPT_PROGRESSBAR_BOX", "SPT_AGING_WINDOW",
			"SPT_SHOW_PICTURE", "showdiagpicture", "SPT_EXIT_SHOW_WINDOW", "SPT_TROUBLE_CODE",
			"SPT_TROUBLE_CODE_FROZEN", "SPT_TROUBLE_CODE_ID_EX", "SPT_TROUBLE_CODE_FROZEN_EX",
			"SPT_TROUBLE_CODE_ID_BY_COMBINE", "SPT_TROUBLE_CODE_FROZEN_BY_COMBINE",
			"SPT_TROUBLE_CODE_ID_EX_BY_COMBINE", "SPT_TROUBLE_CODE_FROZEN_EX_BY_COMBINE",
			"SPT_TROUBLE_CODE_ID_BY_LOOPMODE", "SPT_STREAM_SELECT_ID_EX", "SPT_ACTIVE_TEST",
			"SPT_FIXED_ITEM_ACTIVE_TEST", "SPT_SPECIAL_FUNCTION_ID", "SPT_COMBINATION_MENU" };
	/** The kinds of data stream: EX pages (0x12), VW pages (0x13), paged (34). */
	private static final String STREAM_EX = "EX", STREAM_VW = "VW", STREAM_PAGE = "PAGE";
	/** The list pages' dialogs are light, as their rows' dark texts need (Theme.Light's dialogs are dark). */
	private static final int LIGHT_DIALOG = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;

	private TextView mStatus;
	private ListView mMenuList;
	private BluetoothChatService mChatService;
	/**
	 * Set on the first device-name message; a later reconnect sends the name again but must not
	 * start a second library thread.
	 */
	private boolean mDiagnoseStarted = false;
	/** True while a menu waits for the user's choice. */
	private boolean mMenuWaiting = false;
	/**
	 * At most one page dialog is kept, because showPageDialog closes the old one first.
	 */
	private AlertDialog mPageDialog;
	/** The live page the page dialog shows (a stream kind or the page's action), else null. */
	private String mLivePage;
	/** The user has left the data stream: its late pages are not shown. */
	private boolean mStreamLeft = false;
	/**
	 * Its type depends on mLivePage (StremAdapter, USAFORD_StremAdapter or DataValueAdapter), and
	 * the refresh paths cast it on that basis, so the two must change together.
	 */
	private BaseAdapter mLiveAdapter;
	private View mLiveView;
	/** The action of the action-test page being shown. */
	private String mActiveTestPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_diagnose);
		mStatus = (TextView) findViewById(R.id.bluetooth_zhuangtai);
		mMenuList = (ListView) findViewById(R.id.diagnose_menu);
		mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checked before answerMenu clears mMenuWaiting, so only a tap that will be
				// answered adds its item to the report path.
				if (mMenuWaiting) {
					ReportProduceTool.getInstall().appendPath(ReportProduceTool.tempMenuList,
							ReportProduceTool.tempMenuList.get(position));
				}
				// Sent as two bytes; because showMenu skips entry 0, tapped position p stands for
				// entry p + 1 of the menu.
				answerMenu(ByteHexHelper.intToTwoHexBytes(position));
			}
		});
		IntentFilter filter = new IntentFilter();
		for (String page : PAGES) {
			filter.addAction(page);
		}
		// Context.RECEIVER_NOT_EXPORTED exists from API 33 on and limits the receiver to this
		// app's broadcasts; older versions take the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mPageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mPageReceiver, filter);
		}
		// Without a remote session (DiagType "1", set by its start) the diagnosis is a local one.
		if (MySharedPreferences.getStringValue(this, "DiagType").length() == 0) {
			MySharedPreferences.setString(this, "DiagType", EasyDiagConstant.LOCAL_DIAG);
		}
		// showStream moves its work onto the UI thread, so these listeners may be called from any
		// thread; each list is copied into an ArrayList<Object> so all three kinds share one path.
		MemoryThread.setOnDataStreamListener(new OnDataStreamListener() {
			@Override
			public void onHandleData(ArrayList<SptExDataStreamIdItem> items) {
				showStream(new ArrayList<Object>(items), STREAM_EX);
			}
		});
		MemoryThreadPage.setOnDataStreamListener(new OnDataStreamListener() {
			@Override
			public void onHandleData(ArrayList<SptExDataStreamIdItem> items) {
				showStream(new ArrayList<Object>(items), STREAM_PAGE);
			}
		});
		MemoryThreadVW.setOnVWDataStreamListener(new OnVWDataStreamListener() {
			@Override
			public void onHandleData(ArrayList<SptVwDataStreamIdItem> items) {
				showStream(new ArrayList<Object>(items), STREAM_VW);
			}
		});
		// The report's vehicle: the make tapped on the car grid, else a remote session's software.
		String car = MySharedPreferences.getStringValue(this, "savesoftPackageId");
		ReportProduceTool.getInstall().setCarName(car.length() > 0 ? car : MySharedPreferences.getStringValue(this, "SoftPackageId"));
		mChatService = new BluetoothChatService(mHandler);
		// Shared through EasyDiagConstant so that code outside this screen reaches the same
		// service.
		EasyDiagConstant.mChatService = mChatService;
		String address = MySharedPreferences.getStringValue(this, "BluetoothDeviceAddress");
		// An empty stored address opens the device chooser; its result continues in
		// onActivityResult.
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
			// The chosen address is stored, so the next visit connects at once without the
			// chooser.
			if (resultCode == RESULT_OK) {
				String address = data.getStringExtra(SelectDerviceActivity.EXTRA_DEVICE_ADDRESS);
				MySharedPreferences.setString(this, "BluetoothDeviceAddress", address);
				connectDevice(address);
			} else {
				// Cancelling the chooser closes the screen, since no device was chosen to connect
				// to.
				finish();
			}
		}
	}

	private void connectDevice(String address) {
		// getRemoteDevice throws IllegalArgumentException for an address that is not a valid
		// Bluetooth address.
		mChatService.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
	}

	/**
	 * Runs the diagnosis library on its own thread; its report is saved (in a remote session also as
	 * a PDF in the remotediag folder, named as the report) and the screen closes when it returns.
	 */
	private void startDiagnose() {
		// Set on the main thread before the new thread starts, so a second device-name message
		// handled afterwards cannot start another.
		mDiagnoseStarted = true;
		// Each diagnosis keeps its operating record (CToJava writes one while this is "0").
		MySharedPreferences.setString(this, "generateOperatingRecord", "0");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Everything after this call runs once, when the library returns; the pages arrive
				// meanwhile through mPageReceiver.
				new DynamicDepot().DiagnoseMain();
				String name = ReportProduceTool.saveReport(CarDiagnoseActivity.this);
				if (MySharedPreferences.getStringValue(CarDiagnoseActivity.this, "DiagType").equals(EasyDiagConstant.REMOTE_DIAG)) {
					// name is the saved report's file name with ".txt" replaced by ".pdf", so
					// a.txt becomes remotediag/a.pdf under the serial-number and product paths.
					new CreatePDFThread(CarDiagnoseActivity.this, mHandler, EasyDiagConstant.LOCAL_SERIALNO_PATH
							+ EasyDiagConstant.PRODUCT_PATH_TYPE + "remotediag/" + name.replace(".txt", ".pdf"),
							MySharedPreferences.getStringValue(CarDiagnoseActivity.this, "RemoteDiagReport")).start();
				}
				// Posted to the main looper so the screen closes on the UI thread; the PDF thread
				// has only been started at that point, not finished.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}, "diagnose").start();
	}

	/**
	 * Bound to the main looper, so the Bluetooth threads, the diagnosis thread and CreatePDFThread
	 * can all send to it while the handling runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BluetoothChatService.MESSAGE_STATE_CHANGE:
				// STATE_CONNECTED changes no text here; the connected text comes with
				// MESSAGE_DEVICE_NAME.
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
				// arg1 is a string resource id, so the resource overload of makeText is used.
				Toast.makeText(CarDiagnoseActivity.this, msg.arg1, Toast.LENGTH_LONG).show();
				break;
			case EasyDiagConstant.MESSAGE_SEND_PDFFILE:
				Toast.makeText(CarDiagnoseActivity.this, R.string.remotediag_pdf_saved, Toast.LENGTH_LONG).show();
				break;
			case EasyDiagConstant.MESSAGE_CREATE_PDF_FAIL:
				Toast.makeText(CarDiagnoseActivity.this, R.string.remotediag_pdf_failed, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/** Hands a menu choice (or the back code) to the waiting diagnosis thread. */
	private void answerMenu(byte[] choice) {
		// Ignored unless a page is waiting and a bridge exists, so a double tap or a late button
		// cannot answer twice.
		if (!mMenuWaiting || EasyDiagConstant.bridge == null) {
			return;
		}
		mMenuWaiting = false;
		// feedback is written before putData, so the thread it wakes reads this choice.
		EasyDiagConstant.feedback = choice;
		EasyDiagConstant.bridge.putData();
	}

	@Override
	public void onBackPressed() {
		// Back answers a waiting menu with the back code instead of leaving; with nothing waiting,
		// the screen closes as usual.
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
		// Clearing mLivePage makes the next live page rebuild its view rather than refresh the old
		// one.
		mLivePage = null;
	}

	private void showPageDialog(AlertDialog dialog) {
		closePageDialog();
		mPageDialog = dialog;
		// Not cancelable, so Back or a touch outside cannot dismiss a page without its answer.
		mPageDialog.setCancelable(false);
		mPageDialog.show();
	}

	/** Shows a picture file; a file that is missing says so. */
	private void showPicture(String path, DialogInterface.OnClickListener ok) {
		View view = getLayoutInflater().inflate(R.layout.showdiagpicture, null);
		// decodeFile also returns null for a file it cannot decode, and that file likewise gets
		// the not-found text.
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
			// Any new page clears the flag, so a stream page that comes after it shows again.
			mStreamLeft = false;
			// The live pages return before closePageDialog, so their open dialog is refreshed
			// rather than closed.
			if (action.equals("SPT_ACTIVE_TEST") || action.equals("SPT_FIXED_ITEM_ACTIVE_TEST")) {
				mActiveTestPage = action;
				activeTextMethod((SptActiveTest) extras.getSerializable("ACTIVE_TEST"),
						!MySharedPreferences.getStringValue(CarDiagnoseActivity.this, "DiagType").equals(EasyDiagConstant.REMOTE_DIAG));
				return;
			} else if (action.equals("SPT_SPECIAL_FUNCTION_ID")) {
				showSpecialFunctions((ArrayList<SpecialFunction>) extras.getSerializable(action));
				return;
			}
			// Every other page replaces whatever dialog is open.
			closePageDialog();
			if (action.equals("feedbackMeauData") || action.equals("feedbackMeauWithHelpData")) {
				// These two menu actions keep their list under "menuData"; the next two keep it
				// under the action name itself.
				showMenu((ArrayList<MenuData>) extras.getSerializable("menuData"));
			} else if (action.equals("SPT_DS_MENU_ID") || action.equals("SPT_FILE_MENU")) {
				showMenu((ArrayList<MenuData>) extras.getSerializable(action));
			} else if (action.equals("SPT_NOBUTTONBOX_TEXT")) {
				Spt_Nobuttonbox_Text box = (Spt_Nobuttonbox_Text) extras.getSerializable("Nobuttonbox");
				// A fixed type of 5 here, whereas the input boxes below take their type from the
				// "type" extra.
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
				// The array must hold at least two strings.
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
				// Set once the dialog is up; the library waits on this flag.
				CToJava.progressbarFlag = true;
			} else if (action.equals("SPT_AGING_WINDOW")) {
				showPageDialog(new AlertDialog.Builder(CarDiagnoseActivity.this)
						.setMessage(extras.getString(action))
						.setPositiveButton(R.string.diag_continue, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only pressing continue sets agingFlag; until then the library
								// keeps waiting.
								CToJava.agingFlag = true;
							}
						}).create());
			} else if (action.equals("SPT_SHOW_PICTURE")) {
				// The library names the picture; it lies beside the text library.
				showPicture(new File(new File(EasyDiagConstant.OBD2_EN_GGP_PATH).getParentFile(),
						extras.getString(action)).getPath(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Set only when OK is pressed; a missing picture still gets its OK
								// button, so the page can always be answered.
								CToJava.haveData = true;
							}
						});
			} else if (action.equals("showdiagpicture")) {
				// This picture is answered like a menu: mMenuWaiting lets OK's answerMenu through
				// with the no-button code.
				mMenuWaiting = true;
				showPicture(extras.getString(action), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answerMenu(EasyDiagConstant.noButton);
					}
				});
			} else if (action.startsWith("SPT_TROUBLE_CODE")) {
				// Pages with FROZEN in their action are shown but not added to the report.
				if (!action.contains("FROZEN")) {
					reportTroubleCodes((ArrayList<SptTroubleTest>) extras.getSerializable(action));
				}
				showTroubleCodes((ArrayList<SptTroubleTest>) extras.getSerializable(action), extras.getInt("type"));
			} else if (action.equals("SPT_STREAM_SELECT_ID_EX")) {
				// A page whose items all start chosen has its own choice screen.
				Intent select = new Intent(CarDiagnoseActivity.this, extras.getBoolean("isSelectAll")
						? StreamSelectActivityTwo.class : StreamSelectActivity.class);
				// All the extras, isSelectAll included, go on to the chosen screen unchanged.
				select.putExtras(extras);
				startActivity(select);
			} else if (action.equals("SPT_COMBINATION_MENU")) {
				showCombinationMenu((Spt_Combination_Menu) extras.getSerializable(action));
			} else if (action.equals("SPT_EXIT_SHOW_WINDOW")) {
				Toast.makeText(CarDiagnoseActivity.this, R.string.exitDynamicDepot, Toast.LENGTH_SHORT).show();
				// Stopping the service closes the reader and cancels the shared timer before the
				// screen finishes.
				mChatService.stop();
				finish();
			}
		}
	};

	/** Entry 0 of a menu is its head; the items follow. */
	private void showMenu(ArrayList<MenuData> menu) {
		ArrayList<String> items = new ArrayList<String>();
		// Starts at 1, so a menu of size 0 or 1 shows an empty list, and tapped row p stands for
		// entry p + 1.
		for (int i = 1; i < menu.size(); i++) {
			items.add(menu.get(i).getMenuContent());
		}
		mMenuList.setAdapter(new ArrayAdapter<String>(this, R.layout.car_diagnose_item, R.id.car_context, items));
		// Kept so that a tap can add its row's text to the report path.
		ReportProduceTool.tempMenuList = items;
		mMenuWaiting = true;
	}

	/** The trouble codes shown go into the session's report. */
	private static void reportTroubleCodes(ArrayList<SptTroubleTest> codes) {
		for (SptTroubleTest code : codes) {
			FaultCodeReportInfo info = new FaultCodeReportInfo();
			info.setId(code.getTroubleId());
			// Only the code is trimmed; the other texts go into the report as sent.
			info.setCode(code.getTroubleCodeContent().trim());
			info.setDescription(code.getTroubleDescribeContent());
			info.setStatus(code.getTroubleStateContent());
			ReportProduceTool.getInstall().addFaultCodeInfo(info);
		}
	}

	/** The data-stream values shown go into the session's report (a VW item carries its unit). */
	private static void reportStream(ArrayList<Object> items, String kind) {
		for (Object item : items) {
			DataStreamReportInfo info = new DataStreamReportInfo();
			if (kind.equals(STREAM_VW)) {
				SptVwDataStreamIdItem vw = (SptVwDataStreamIdItem) item;
				info.setId(vw.getStreamTextId());
				info.setName(vw.getStreamTextIdContent());
				info.setValue(vw.getStreamStr());
				info.setUnit(vw.getStreamUnitIdContent());
			} else {
				SptExDataStreamIdItem ex = (SptExDataStreamIdItem) item;
				info.setId(ex.getStreamTextId());
				info.setName(ex.getStreamTextIdContent());
				info.setValue(ex.getStreamStr());
				// EX items have no unit read here, so their stream state fills the unit slot.
				info.setUnit(ex.getStreamState());
			}
			ReportProduceTool.getInstall().addDataStreamInfo(info);
		}
	}

	/**
	 * A trouble-code page: code, description and state of each code. On the EX pages (37-43) one
	 * code can be chosen (FaultCodeAdapter); the others look a code up (FaultCodeSearchActivity).
	 * Next answers the chosen code's position (0 when none is), back the back code.
	 */
	private void showTroubleCodes(ArrayList<SptTroubleTest> codes, int type) {
		// Left in a static field of FaultCodeSearchActivity for that screen to use.
		FaultCodeSearchActivity.troubleCodes = codes;
		// Choices live in the static FaultCodeAdapter.states that Next reads, so they are cleared
		// first or an earlier page's choice would carry over.
		FaultCodeAdapter.clearState();
		ListView list = (ListView) getLayoutInflater().inflate(R.layout.fault_code, null);
		// type 37 or above turns choosing on; type 36, for example, gives a list without choice.
		list.setAdapter(new FaultCodeAdapter(codes, this, type >= 37));
		mMenuWaiting = true;
		showPageDialog(new AlertDialog.Builder(this, LIGHT_DIALOG).setTitle(R.string.fault_code_name).setView(list)
				.setPositiveButton(R.string.next_page, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stays 0 when nothing is chosen; if several positions are true, the last
						// one met in keySet order wins.
						int chosen = 0;
						for (Integer position : FaultCodeAdapter.states.keySet()) {
							if (FaultCodeAdapter.states.get(position)) {
								chosen = position;
							}
						}
						// Written before answerMenu wakes the library, so the library reads this
						// code along with the answer.
						EasyDiagConstant.streamNextCode = EasyDiagConstant.noInterruptStreamCode;
						answerMenu(ByteHexHelper.intToTwoHexBytes(chosen));
					}
				}).setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EasyDiagConstant.streamNextCode = EasyDiagConstant.noButton;
						answerMenu(EasyDiagConstant.previousMenu);
					}
				}).create());
	}

	/**
	 * An action test: its live items and its buttons. The library shows the test again and again
	 * and waits for each showing: it is answered at once, with the button pressed since the last
	 * one (its position) or with none.
	 */
	@Override
	public void activeTextMethod(final SptActiveTest sptActiveTest, final Boolean isClickMaster) {
		// The receiver sets mActiveTestPage just before calling here, so it names the action of
		// this showing.
		boolean fixedItems = mActiveTestPage.equals("SPT_FIXED_ITEM_ACTIVE_TEST");
		// A new or different action test builds its view and adapter; the same test shown again
		// only refreshes its items and keeps the dialog open.
		if (!mActiveTestPage.equals(mLivePage)) {
			mLiveView = getLayoutInflater().inflate(fixedItems ? R.layout.usaford_stream : R.layout.stream, null);
			// The fixed-item test takes the usaford layout and adapter; the refresh branches cast
			// mLiveAdapter to the matching type.
			mLiveAdapter = fixedItems ? new USAFORD_StremAdapter(this, sptActiveTest.getActiveTestStreams())
					: new StremAdapter(this, sptActiveTest.getActiveTestStreams());
			((ListView) mLiveView.findViewById(R.id.stream_list)).setAdapter(mLiveAdapter);
			showPageDialog(new AlertDialog.Builder(this, LIGHT_DIALOG).setView(mLiveView).create());
			// Set after showPageDialog, because its closePageDialog clears mLivePage.
			mLivePage = mActiveTestPage;
		} else if (fixedItems) {
			((USAFORD_StremAdapter) mLiveAdapter).refresh(sptActiveTest.getActiveTestStreams());
		} else {
			((StremAdapter) mLiveAdapter).refresh(sptActiveTest.getActiveTestStreams());
		}
		LinearLayout buttons = (LinearLayout) mLiveView.findViewById(R.id.stream_buttons);
		// The buttons are rebuilt on every showing from the set that came with it.
		buttons.removeAllViews();
		for (final SptActiveTestButton button : sptActiveTest.getActiveTestButtons()) {
			Button view = new Button(this);
			view.setText(button.getActiveButtonContent());
			// Disabled in a remote session, where the receiver passes false.
			view.setEnabled(isClickMaster);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only stores the pressed button's site, which goes with the next answer; the
					// byte cast keeps its low 8 bits, so a site of 200 is sent as -56.
					EasyDiagConstant.activeNextCode = new byte[] { (byte) button.getActiveButtonSite() };
				}
			});
			buttons.addView(view);
		}
		// Set last, once the page is in place, so the waiting library goes on.
		CToJava.activeFlag = true;
	}

	/**
	 * Special functions: per function its title, a table of its column titles and contents, and
	 * its buttons. The library goes on at once and shows the page again; a button pressed goes
	 * with the next answer (its position).
	 */
	private void showSpecialFunctions(ArrayList<SpecialFunction> functions) {
		// The view is built once, and only its contents are redrawn while the page stays;
		// mLivePage is set after showPageDialog for the same reason as in activeTextMethod.
		if (!"SPT_SPECIAL_FUNCTION_ID".equals(mLivePage)) {
			mLiveView = getLayoutInflater().inflate(R.layout.special_function, null);
			showPageDialog(new AlertDialog.Builder(this, LIGHT_DIALOG).setView(mLiveView).create());
			mLivePage = "SPT_SPECIAL_FUNCTION_ID";
		}
		LinearLayout list = (LinearLayout) mLiveView.findViewById(R.id.special_function_list);
		// The old rows are removed before the new ones are added, so rows never pile up across
		// showings.
		list.removeAllViews();
		for (SpecialFunction function : functions) {
			View view = getLayoutInflater().inflate(R.layout.special_function_item, list, false);
			((TextView) view.findViewById(R.id.special_function_title)).setText(function.getCustomTitle());
			// Titles first, then contents, in one flat list that the grid wraps by column count: 3
			// titles and 6 contents in 3 columns give a header row and two data rows.
			ArrayList<String> cells = new ArrayList<String>(function.getColumsTitleList());
			cells.addAll(function.getColumsContentList());
			GridView table = (GridView) view.findViewById(R.id.special_function_table);
			// At least one column, so a count of 0 or less still lays out the cells.
			table.setNumColumns(Math.max(function.getColumsCount(), 1));
			table.setAdapter(new ArrayAdapter<String>(this, R.layout.car_diagnose_item, R.id.car_context, cells));
			LinearLayout buttons = (LinearLayout) view.findViewById(R.id.special_function_buttons);
			// A null button list gives no buttons.
			for (int i = 0; function.getButtonList() != null && i < function.getButtonList().size(); i++) {
				// The byte cast makes positions above 127 negative.
				final byte position = (byte) i;
				Button button = new Button(this);
				button.setText(function.getButtonList().get(i));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only stored; it goes with the next answer, when the library shows the
						// page again.
						EasyDiagConstant.continueSpecia = new byte[] { position };
					}
				});
				buttons.addView(button);
			}
			list.addView(view);
		}
	}

	/** The combination menu: its groups; a group answers its number, back the back code. */
	private void showCombinationMenu(final Spt_Combination_Menu menu) {
		ListView list = (ListView) getLayoutInflater().inflate(R.layout.combination_menu, null);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.car_diagnose_item, R.id.car_context, menu.getData()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A group answers getFirstNum plus the tapped position as two bytes: a first
				// number of 4 and the third row (position 2) answer 6.
				answerCombination(ByteHexHelper.intToTwoHexBytes(menu.getFirstNum() + position));
			}
		});
		showPageDialog(new AlertDialog.Builder(this, LIGHT_DIALOG).setView(list)
				.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answerCombination(EasyDiagConstant.previousMenu);
					}
				}).create());
	}

	private void answerCombination(byte[] group) {
		// The dialog is closed before the flag is set, so the page is gone by the time the library
		// goes on.
		closePageDialog();
		// Written before combinationFlag, so the library sees the group once it sees the flag.
		EasyDiagConstant.CombinationMenu = group;
		CToJava.combinationFlag = true;
	}

	/**
	 * The items of a data-stream page (from the stream threads): a list of name, value and unit,
	 * refreshed while shown. Back leaves the stream; the paged stream turns its pages.
	 */
	private void showStream(final ArrayList<Object> items, final String kind) {
		// Everything runs on the UI thread, including the mStreamLeft check, so it is ordered with
		// leaveStream and the receiver.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// After Back, late updates from the stream thread are dropped until the next page
				// broadcast clears mStreamLeft.
				if (mStreamLeft) {
					return;
				}
				// Every update is added to the report, refreshes included, so a stream left open
				// adds an entry per item per update.
				reportStream(items, kind);
				// When the same kind is already shown, only the adapter's items change and the
				// dialog and its buttons stay.
				if (kind.equals(mLivePage)) {
					((DataValueAdapter) mLiveAdapter).refresh(items);
					return;
				}
				closePageDialog();
				ListView list = (ListView) getLayoutInflater().inflate(R.layout.data_stream, null);
				mLiveAdapter = new DataValueAdapter(items, CarDiagnoseActivity.this, kind);
				list.setAdapter(mLiveAdapter);
				AlertDialog.Builder builder = new AlertDialog.Builder(CarDiagnoseActivity.this, LIGHT_DIALOG).setView(list)
						.setNegativeButton(R.string.back, null);
				if (kind.equals(STREAM_PAGE)) {
					builder.setNeutralButton(R.string.pre_page, null).setPositiveButton(R.string.next_page, null);
				}
				AlertDialog dialog = builder.create();
				showPageDialog(dialog);
				// Set after showPageDialog, because its closePageDialog clears mLivePage.
				mLivePage = kind;
				// Listeners are set on the shown buttons, not through the builder. getButton is
				// null before show, and a listener set this way does not dismiss the dialog, which
				// paging needs; Back closes it itself in leaveStream.
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						leaveStream(kind);
					}
				});
				if (kind.equals(STREAM_PAGE)) {
					dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							turnPage(1);
						}
					});
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							turnPage(2);
						}
					});
				}
			}
		});
	}

	/** The paged stream's button (1 the page before, 2 the next, 0xff leave) goes with the next page's answer at once. */
	private void turnPage(int button) {
		// One byte; 0xff becomes -1 in it.
		EasyDiagConstant.spt_data_stream_button = new byte[] { (byte) button };
		// Set after the button, so a reader that sees the flag finds the button already written.
		EasyDiagConstant.isDataStreamChange = true;
	}

	private void leaveStream(String kind) {
		if (kind.equals(STREAM_PAGE)) {
			// The paged stream leaves through its 0xff button; the other kinds set the back code.
			turnPage(0xff);
		} else {
			EasyDiagConstant.streamNextCode = EasyDiagConstant.noButton;
			// True only when leaving the EX stream.
			EasyDiagConstant.isDataStreamBack = kind.equals(STREAM_EX);
		}
		// Drops the updates still on their way until the next page broadcast.
		mStreamLeft = true;
		closePageDialog();
	}

	@Override
	protected void onDestroy() {
		// The listeners are static on the thread classes, so clearing them stops callbacks into
		// this finished screen.
		MemoryThread.setOnDataStreamListener(null);
		MemoryThreadPage.setOnDataStreamListener(null);
		MemoryThreadVW.setOnVWDataStreamListener(null);
		closePageDialog();
		// Matches the registration in onCreate.
		unregisterReceiver(mPageReceiver);
		// Closes the reader and cancels the shared timer, so no connection messages follow the
		// screen.
		mChatService.stop();
		super.onDestroy();
	}
}
