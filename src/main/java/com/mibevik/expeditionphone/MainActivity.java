/*
 * Builds the app's home screen and holds the static state other screens read: the database, the
 * session restored from shared preferences, and the links of a remote diagnosis. onCreate restores
 * the session, watches the login-info provider and starts the upgrade thread. When the stored
 * DiagType is a remote diagnosis, it also registers for the link's status and starts the socket
 * task and the floating window. It then builds the grid of one region's makes, wires the left bar
 * and shows at most one first-run pop-up; a subclass must make those three calls itself. All
 * clicks come to one onClick, which slides the menu, swaps the panel's content or refills the grid
 * with another region.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvenix.Observer.UserLoginInfoObserver;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.BaseDiagAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.db.UpgradeRunnable;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expedition.BluetoothChat.CarDiagnoseActivity;
import com.mibevik.expeditionphone.inteface.IMainActivityInterface;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.GetCarInfo;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.MenuHorizontalScrollView;
import com.mibevik.view.Panel;
import com.zenmeno.customobjects.RemoteDiagHandler;
import com.zenmeno.rcu.socket.SocketCall;
import com.zenmeno.rcu.socket.SocketSendThread;
import com.zenmeno.service.FloatingWindowService;
import com.zenmeno.thread.SocketAsy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen: the car makes of one region in a grid, the left button bar (slid in by the menu
 * button) that opens the app's areas, the panel those areas are shown in, and the first-run pop-ups.
 */
public class MainActivity extends BaseActivity implements IMainActivityInterface, View.OnClickListener {
	/** The main screen, for the files that need a context and hold none. */
	public static Context contexts;
	/** The country code; the screens that use it fill it from the locale while it is empty. */
	public static String country;
	/** The app's database, opened when the main screen starts. */
	public static SQLiteDatabase database;
	public static List<X431PadSoftDTO> hadShoppedCarList;
	/** The main screen to return to: this class, or the product's subclass (createMainActivity). */
	public static Intent mMainActivityIntent;
	/** Shows the area a left button opens (news, customers, ...) in place of the car grid. */
	public static Panel panel;
	/** The diagnosis language chosen for the vehicle software, such as "EN"; "" for none. */
	public static String Diagnoselanguage = "";
	/**
	 * Read once, when the class is loaded.
	 */
	public static String mPhoneModel = Build.MODEL;
	/** Sends the pages of a remote diagnosis to the peer; null without a remote session. */
	public static SocketSendThread socketSendThread;
	/** Whether the share link / description of the software being shared came (GetShareUrlAsy, GetShareTextAsy). */
	public static boolean mIsShareUrl, mIsShareTexts;
	/**
	 * Whether the share is a software's card (its description and link, to the technician ring and
	 * friends too) rather than a picture of its own (ShareMyApplicationUtil).
	 */
	public static boolean mIsShowImage;
	/** The link of a remote diagnosis (SocketCall.createRemoteDiag); null without one. */
	public static SocketCall socketCall;
	/** The relay of a remote diagnosis, as the start broadcast (iDiagReceiver) or the address service gives it. */
	public static String SOCKET_IP;
	/**
	 * The relay's port, paired with SOCKET_IP.
	 */
	public static int SOCKET_PORT;

	/** The left buttons, in the order of initLeftBtnNew's index. */
	private static final int[] LEFT_BTNS = {R.id.btn_maindb, R.id.btn_advisory, R.id.btn_user, R.id.btn_space};
	/** The region buttons and their settings, in the order of region(int). */
	private static final int[] REGION_BTNS = {R.id.China_cars_Button, R.id.Japanese_cars_Button,
			R.id.European_cars_Button, R.id.United_States_cars_Button};
	/**
	 * The setting at index i decides whether the button REGION_BTNS[i] shows, so the two arrays
	 * must keep the same length and order.
	 */
	private static final String[] REGION_KEYS = {"LOAD_CN_CAR", "LOAD_AS_CAR", "LOAD_EU_CAR", "LOAD_AM_CAR"};

	/** The link's events of a remote diagnosis (SocketCall's "RemoteDiagStatus"), shown by RemoteDiagHandler. */
	private BroadcastReceiver remoteDiagStatus;

	/**
	 * The sliding container; clickMenuBtn slides the left bar in or out.
	 */
	private MenuHorizontalScrollView scrollView;
	/**
	 * The grid's adapter, refilled in place when another region is picked.
	 */
	private BaseDiagAdapter baseDiagAdapter;
	//protection statement pop
	public AlertDialog reputPopupWindow;
	/**
	 * Read when the statement's button is pressed; when it is ticked, the statement stays away at
	 * later starts.
	 */
	private CheckBox reput_check;
	//startup notic pop
	public AlertDialog toastPopupWindow;
	/**
	 * Read when the notice's button is pressed; when it is ticked, the notice stays away at later
	 * starts.
	 */
	private CheckBox toast_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingmenumain);
		MyApplication.getInstance().addActivity(this);
		contexts = this;
		// Opened before anything here reads MainActivity.database, such as carItems, and it stays
		// open for RegisterProt.
		database = DBDao.getInstance(this).getConnection();
		// The stored session, as a login keeps it.
		EasyDiagConstant.mCC = MySharedPreferences.getStringValue(this, "CCKey");
		EasyDiagConstant.mUserName = MySharedPreferences.getStringValue(this, "UserNameKwy");
		// The login's own row in the login-info provider; 0, no row, before any login.
		EasyDiagConstant.mToken = String.valueOf(MySharedPreferences.getIntValue(this, "LoginInfoIdKey"));
		// Another app's login into the login-info provider posts UserLoginInfoObserver's notification.
		getContentResolver().registerContentObserver(Uri.parse("content://com.renvenix.x431frame.provider/LOGIN_INFO"),
				true, new UserLoginInfoObserver(new Handler()));
		// Runs UpgradeRunnable on a thread of its own, so onCreate does not wait for it.
		new Thread(new UpgradeRunnable(this)).start();
		// Overridable, so a product's subclass can point mMainActivityIntent at itself; it runs
		// before the screen is built.
		createMainActivity();
		EasyDiagConstant.ScreenHeight = getResources().getDisplayMetrics().heightPixels;
		// Started by iDiagReceiver for a remote diagnosis: the link to the relay and its overlay.
		if (MySharedPreferences.getStringValue(this, "DiagType").equals(EasyDiagConstant.REMOTE_DIAG)) {
			// Declared final so the anonymous receiver can use it; each broadcast becomes one
			// message on it.
			final RemoteDiagHandler handler = new RemoteDiagHandler(this);
			remoteDiagStatus = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The broadcast's type extra becomes the message's what; a broadcast without
					// it sends 0.
					handler.sendEmptyMessage(intent.getIntExtra("type", 0));
				}
			};
			// The overload with flags exists from API 33. RECEIVER_NOT_EXPORTED accepts only
			// broadcasts from within the app, and older versions get the plain overload.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(remoteDiagStatus, new IntentFilter("RemoteDiagStatus"), Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(remoteDiagStatus, new IntentFilter("RemoteDiagStatus"));
			}
			new SocketAsy(this).execute();
			startService(new Intent(this, FloatingWindowService.class));
		}
		// The product's subclass makes these three calls itself, after this onCreate.
		if (getClass() == MainActivity.class) {
			initLeftBtnNew(this, 0);
			mainView();
			checkIfFirstCome();
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered only in the remote case, so a normal start has nothing to
		// unregister.
		if (remoteDiagStatus != null) {
			unregisterReceiver(remoteDiagStatus);
		}
		super.onDestroy();
	}

	public void createMainActivity() {
		mMainActivityIntent = new Intent(this, MainActivity.class);
	}

	/**
	 * Marks the left button at index as the selected one (0 diagnosis, 1 news, 2 customers, 3 my
	 * space) and listens to them all.
	 */
	public void initLeftBtnNew(Activity activity, int index) {
		// Every call sets the listener on all four buttons again, and only the button at index
		// gets the selected colour. An index outside 0 to 3 leaves all four unselected.
		for (int i = 0; i < LEFT_BTNS.length; i++) {
			View button = activity.findViewById(LEFT_BTNS[i]);
			button.setOnClickListener(this);
			button.setBackgroundResource(i == index ? R.color.leftBtnClick : R.color.leftBtnUnClick);
		}
	}

	/**
	 * The car grid: one region's makes at a time, the first region whose setting is on; the region
	 * buttons show the others, and a region whose setting is off has no button.
	 */
	public void mainView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		findViewById(R.id.menuBtn).setOnClickListener(this);
		// The panel covers the main layout and is added to the container, where the left buttons
		// later fill it with their areas.
		panel = new Panel(this, (RelativeLayout) findViewById(R.id.mainLayout),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		((LinearLayout) findViewById(R.id.container)).addView(panel);
		List<HashMap<String, Object>> cars = new ArrayList<HashMap<String, Object>>();
		// Backwards, so that the grid ends up with the first region that is on.
		for (int i = REGION_BTNS.length - 1; i >= 0; i--) {
			// Example: with LOAD_CN_CAR off and LOAD_AS_CAR and LOAD_EU_CAR on, the loop hides
			// America's and China's buttons and sets Europe's list, then Asia's, so the grid opens
			// on Asia. With every setting off, all four buttons hide and the grid is empty.
			View button = findViewById(REGION_BTNS[i]);
			// A missing setting counts as off.
			if (MySharedPreferences.getBooleanValue(this, REGION_KEYS[i], false)) {
				button.setOnClickListener(this);
				cars = region(i);
			} else {
				button.setVisibility(View.GONE);
			}
		}
		// carItems turns the raw region list into the rows the adapter reads.
		baseDiagAdapter = createBaseDiagAdapter(carItems(cars));
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(baseDiagAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen make, which the diagnosis, its trouble-code help and its records read.
				HashMap<String, Object> car = (HashMap<String, Object>) parent.getItemAtPosition(position);
				MySharedPreferences.setString(MainActivity.this, "savesoftPackageId", car.get("softPackageId").toString());
				// getIdentifier turns the entry name back into the string's id, so the saved name
				// is in the current locale.
				MySharedPreferences.setString(MainActivity.this, "saveSoftName", getString(getResources()
						.getIdentifier(car.get("name").toString(), "string", getPackageName())));
				startActivity(new Intent(MainActivity.this, CarDiagnoseActivity.class));
			}
		});
	}

	private static List<HashMap<String, Object>> region(int i) {
		// addData runs on every call before the region's list is returned; any index other than 0
		// to 2 gives the America list.
		GetCarInfo.addData();
		switch (i) {
		case 0:
			return GetCarInfo.china;
		case 1:
			return GetCarInfo.asiaLists;
		case 2:
			return GetCarInfo.euroLists;
		default:
			return GetCarInfo.amerLists;
		}
	}

	/**
	 * GetCarInfo holds resource ids, and BaseDiagAdapter looks the names and icons up by their field
	 * names. It also reads each row's softPackageId, the make's name in capitals as the diagnostic
	 * packages are named (EOBD2), and its download state: flag (1 when the make's software is
	 * downloaded for the stored serial number) and NewFlag (a newer version is out; nothing learns
	 * that before the upgrade screen asks, so no).
	 */
	private List<HashMap<String, Object>> carItems(List<HashMap<String, Object>> cars) {
		// New maps are built each time, so GetCarInfo's own lists are never changed here.
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		String serialNo = MySharedPreferences.getStringValue(this, "serialNoKey");
		// The app's language, converted by AndroidToLan for the download lookup.
		String lan = AndroidToLan.toLan(AndroidToLan.getLanguage(this));
		for (HashMap<String, Object> car : cars) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			for (String key : new String[] {"icon", "name", "name_zh"}) {
				// Each of icon, name and name_zh is a resource id in GetCarInfo's row, and becomes
				// its entry name here.
				item.put(key, getResources().getResourceEntryName((Integer) car.get(key)));
			}
			// Example: a name entry "eobd2" gives the package id "EOBD2".
			item.put("softPackageId", item.get("name").toString().toUpperCase());
			// One database query per make, each on the shared connection.
			item.put("flag", DBDao.getInstance(this).isDownload(item.get("softPackageId").toString(), serialNo, lan, database) ? 1 : 0);
			item.put("NewFlag", false);
			items.add(item);
		}
		return items;
	}

	@Override
	public BaseDiagAdapter createBaseDiagAdapter(List<HashMap<String, Object>> list) {
		// Subclasses can give the grid another adapter; the language is the app's current one.
		return new BaseDiagAdapter(this, list, AndroidToLan.getLanguage(this));
	}

	@Override
	public Intent createSoftInfoIntent() {
		// The software info screen opened from here; a subclass can return its own.
		return new Intent(this, SoftInfoActivity.class);
	}

	/**
	 * The launch intent's IfShowDialog picks the pop-up: 2 (the default) the statement, 1 the notice;
	 * each shows until the user ticks its box. At most one shows.
	 */
	@Override
	public void checkIfFirstCome() {
		boolean showRep = MySharedPreferences.getBooleanValue(this, "IfShowResponsibilityKey", true);
		boolean showToa = MySharedPreferences.getBooleanValue(this, "IfShowNoticKey", true);
		// Example: a launch without the extra gets 2 and shows the statement. Once its box has
		// been ticked, the same launch shows nothing, since the notice needs 1.
		int ifShowDialog = getIntent().getIntExtra("IfShowDialog", 2);
		if (showRep && ifShowDialog == 2) {
			initPopupWindow();
		} else if (showToa && ifShowDialog == 1) {
			initToastPopupWindow();
		}
	}

	/** The statement; only its button or its close icon ends it. */
	@Override
	public void initPopupWindow() {
		// Inflated without a parent; its size comes when it becomes the dialog's content.
		RelativeLayout reput_lay = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.reputation_pop, null);
		reput_check = (CheckBox) reput_lay.findViewById(R.id.repu_select);
		reput_lay.findViewById(R.id.repu_btn).setOnClickListener(this);
		reput_lay.findViewById(R.id.repu_close).setOnClickListener(this);
		reputPopupWindow = new AlertDialog.Builder(this).create();
		// Neither outside touches nor the back key close it.
		reputPopupWindow.setCanceledOnTouchOutside(false);
		reputPopupWindow.setCancelable(false);
		// show comes before setContentView because an AlertDialog installs its own layout when
		// first shown, which would replace content set earlier.
		reputPopupWindow.show();
		reputPopupWindow.setContentView(reput_lay, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The notice; only its button ends it. */
	@Override
	public void initToastPopupWindow() {
		RelativeLayout toast_lay = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.main_notic, null);
		toast_check = (CheckBox) toast_lay.findViewById(R.id.main_selected);
		toast_lay.findViewById(R.id.readbtn).setOnClickListener(this);
		toastPopupWindow = new AlertDialog.Builder(this).create();
		toastPopupWindow.setCanceledOnTouchOutside(false);
		toastPopupWindow.setCancelable(false);
		// Shown first for the same reason as the statement.
		toastPopupWindow.show();
		toastPopupWindow.setContentView(toast_lay, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.menuBtn) {
			// Each left button also ends with clickMenuBtn, so picking an area slides the bar away
			// again.
			scrollView.clickMenuBtn();
		} else if (id == R.id.btn_maindb) {
			// Back to the car grid from the area the panel shows.
			panel.closePanel();
			initLeftBtnNew(this, 0);
			scrollView.clickMenuBtn();
		} else if (id == R.id.btn_advisory) {
			// The news, market news first; their tab bar leads to the other lists.
			panel.removePanelContainer();
			// The panel's old content is removed before the new layout goes in, and then the panel
			// is opened.
			panel.fillPanelContainer(new NewsMarketLayout(this));
			panel.openthreePanelContainer();
			initLeftBtnNew(this, 1);
			scrollView.clickMenuBtn();
		} else if (id == R.id.btn_user) {
			// The customers, the add-customer form first; their tab bar leads to the other views.
			panel.removePanelContainer();
			panel.fillPanelContainer(new ClientAddCustomerLayout(this));
			panel.openthreePanelContainer();
			initLeftBtnNew(this, 2);
			scrollView.clickMenuBtn();
		} else if (id == R.id.btn_space) {
			// The user centre, a screen of its own; its menu button comes back here.
			startActivity(new Intent(this, CarExpertsDiagnoseReportActivity.class));
			// The panel is left as it is; only the bar slides back.
			scrollView.clickMenuBtn();
		} else if (id == R.id.repu_btn) {
			// Accepting leads on to the login whether the box is ticked or not; ticked, the
			// statement does not show again.
			if (reput_check.isChecked()) {
				MySharedPreferences.setBoolean(this, "IfShowResponsibilityKey", false);
			}
			reputPopupWindow.dismiss();
			// The main screen finishes and the login opens in its place.
			finish();
			startActivity(new Intent(this, LoginActivity2.class));
		} else if (id == R.id.repu_close) {
			// Closing opens the login only when no user name is stored. Either way the main screen
			// finishes, and the tick is not saved.
			if (TextUtils.isEmpty(MySharedPreferences.getStringValue(this, "UserNameKwy"))) {
				startActivity(new Intent(this, LoginActivity2.class));
			}
			finish();
			reputPopupWindow.dismiss();
		} else if (id == R.id.readbtn) {
			// The notice only closes; the main screen stays.
			if (toast_check.isChecked()) {
				MySharedPreferences.setBoolean(this, "IfShowNoticKey", false);
			}
			toastPopupWindow.dismiss();
		} else {
			// Any other click is matched against the region buttons, and a match refills the same
			// adapter with that region's rows.
			for (int i = 0; i < REGION_BTNS.length; i++) {
				if (id == REGION_BTNS[i]) {
					baseDiagAdapter.refresh(carItems(region(i)));
				}
			}
		}
	}
}
