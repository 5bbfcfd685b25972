/*
 * Shows a pick list of diagnostic software that a user may choose up to a purchased allowance
 * from, then asks the server to register the choice and moves on to SoftwareOptionsActivity. The
 * incoming list comes from the launching Intent. It is filtered, and it is topped up with default
 * entries that are not yet downloaded, before ConfAllowSoftAdapter displays it. Row taps toggle
 * entries in the adapter's static isSelected map and update mCurrentCount. The Next button reads
 * that map by position and starts DownloadSelectedTask. The adapter can also post a message to
 * mHandler, which starts GetSoftwareDetailInfoTask to open SoftInfoActivity for one entry. When
 * the CUSTOME_IDIAG preference equals "iCarScan", a second set of rules applies: five default
 * packages are exempt from the count and taken from MainActivity.hadShoppedCarList.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.WSResult;
import com.car.result.X431PadSoftListResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.ConfAllowSoftAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.entity.DiagSoftDesc;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.ToastTools;
import com.mibevik.webservice.ProductService;
import com.mibevik.webservice.X431PadDiagSoftService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutoSelectSoftwareActivity extends Activity implements View.OnClickListener {

	private static final boolean DEBUG = false; 
	private static final String TAG = AutoSelectSoftwareActivity.class.getSimpleName();
	private Context mContext;
	private TextView mSelectedAmountView, mTotalAmountView, mDownloadToastView;
	private ListView mSoftwareListview;
	private Button returnBtn, downLoadBtn;
	/**
	 * mAllowSelectSoftSize is the purchased allowance from the Intent. mCurrentCount counts rows
	 * checked by taps in this screen, and mLanId is the numeric language ID sent to the detail
	 * service.
	 */
	private int mAllowSelectSoftSize, mLanId, mCurrentCount;
	private String cc, token, serialNo;
	/**
	 * The list taken from the Intent and then edited in place by getSoftwares. Its indexes must
	 * match the adapter positions, because addSoftwares and addiCarScanSoftwares look up
	 * ConfAllowSoftAdapter.isSelected by index.
	 */
	private List<DiagSoftDesc> mDiagSoftDescs;
	private ProgressDialog mProgressDialog;
	private ConfAllowSoftAdapter adapter;
	/**
	 * These flags are public static, so they outlive this activity instance. getSoftwares sets
	 * each one when it prepends the matching default entry, and initView clears them before that
	 * runs.
	 */
	public static boolean isHasEobd = false;
	public static boolean isHasDemo = false;
	public static boolean isHasResetBrake = false;
	public static boolean isHasResetOil = false;
	public static boolean isHasResetSas = false;
	/**
	 * Written by the GetSoftwareDetailInfoTask constructor and read in its doInBackground. This
	 * shared outer field, not the task's own diagSoftDesc, decides which software ID is queried.
	 */
	private int mSoftId;

	/**
	 * Created while the activity is constructed, so messages from the adapter are handled on the
	 * main thread and can start AsyncTasks and show toasts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// For what == 0, the adapter passes a DiagSoftDesc in obj. A non-null entry starts
				// the detail lookup, and a null one only shows the verify-failure toast.
				DiagSoftDesc diagSoftDesc = (DiagSoftDesc) msg.obj;
				if (diagSoftDesc != null) {
					getSoftwareDetailInfo(diagSoftDesc);
				} else {
					ToastTools.showShortToast(mContext, getResources().getString(R.string.set_verify_failure));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_select_software);
		// Half the display height plus 150 pixels. For example, a 1280-pixel display gives 790.
		// The value is stored into the window's LayoutParams object.
		int height = getWindowManager().getDefaultDisplay().getHeight();// 获取高
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = height / 2 + 150;
		mContext = this;
		MyApplication.getInstance().addActivity((Activity) mContext);
		// initView must run first, because getSoftwares writes to the text views and list view it
		// looks up and uses the serialNo it reads from preferences.
		initView();
		getSoftwares();
	}

	/**
	 * Called from mHandler. Each call builds a new task, because an AsyncTask instance can be
	 * executed only once.
	 */
	protected void getSoftwareDetailInfo(DiagSoftDesc diagSoftDesc) {
		GetSoftwareDetailInfoTask task = new GetSoftwareDetailInfoTask(diagSoftDesc);
		task.execute();
	}

	private void getSoftwares() {
		// 返回购买软件的总数
		Intent intent = getIntent();
		// The allowance defaults to 0 when the extra is absent, which later sends the screen to
		// the amount_error toast.
		mAllowSelectSoftSize = intent.getIntExtra("allowSelectSoftSize", 0);
		mDiagSoftDescs = (List<DiagSoftDesc>) intent.getSerializableExtra("diagSoftDescs");
		// This preference value picks between the two rule sets used all through this class. It is
		// compared with equals on the value itself.
		String temp = MySharedPreferences.getStringValue(mContext, "CUSTOME_IDIAG");
		// 购买的软件Demo和EOBD2避免重复下载，购买后不显示
		String demoMaxVersionNo = "";
		// These IDs and the empty version strings stay in place when no DEMO or EOBD2 entry is
		// removed below. The synthetic entries then fall back to them.
		int demoMaxVersionDetailId = 167025;
		String eobd2MaxVersionNo = "";
		int eobd2MaxVersionDetailId = 178758;
		Iterator<DiagSoftDesc> iterator = mDiagSoftDescs.iterator();
		// In the default mode, purchased DEMO and EOBD2 entries are removed from the list and
		// their version data is saved, so that they can come back as the synthetic entries added
		// below. Entries with no name are dropped in both modes.
		if (!temp.equals("iCarScan")) {
			while (iterator.hasNext()) {
				DiagSoftDesc desc = iterator.next();
				if ("DEMO".equals(desc.getSoftName()) || "演示程序".equals(desc.getSoftName())) {
					demoMaxVersionNo = desc.getMaxVersionNo();
					demoMaxVersionDetailId = desc.getMaxVersionDetailId();

					// Removal goes through the iterator, because removing from mDiagSoftDescs
					// inside the loop would throw ConcurrentModificationException.
					iterator.remove();
				} else if ("EOBD2".equals(desc.getSoftName())) {
					eobd2MaxVersionNo = desc.getMaxVersionNo();
					eobd2MaxVersionDetailId = desc.getMaxVersionDetailId();
					iterator.remove();
				} else if (TextUtils.isEmpty(desc.getSoftName())) {
					iterator.remove();
				}
			}
		} else {
			while (iterator.hasNext()) {
				DiagSoftDesc desc = iterator.next();
				if (TextUtils.isEmpty(desc.getSoftName())) {
					iterator.remove();
				}
			}
		}
		// A synthetic entry is added only when DBDao reports the package as not yet downloaded for
		// this serial number and the device's language.
		if (!temp.equals("iCarScan")) {
			DiagSoftDesc eobdDesc = null;
			DiagSoftDesc demsDesc = null;
			Boolean hasEOBDInstalled =  DBDao.getInstance(mContext).isDownload("EOBD2", serialNo, AndroidToLan.toLan(AndroidToLan.getLanguage(mContext)), DBDao.getInstance(this).getConnection());
			if(!hasEOBDInstalled){
				eobdDesc = new DiagSoftDesc();
				eobdDesc.setSoftName("EOBD");
				eobdDesc.setSoftId(4605);
				// If no purchased EOBD2 entry was seen, a fixed version string is used. Otherwise
				// the saved version number is reused, while the detail ID is always the saved or
				// default one.
				if (eobd2MaxVersionNo.equals("")) {
					eobdDesc.setMaxVersionNo("22.22");
				} else {
					eobdDesc.setMaxVersionNo(eobd2MaxVersionNo);
				}
				eobdDesc.setMaxVersionDetailId(eobd2MaxVersionDetailId);
				// Inserting at index 0 puts the default entries at the top. Because DEMO is
				// inserted after EOBD, the final order is DEMO, then EOBD, then the purchased
				// list.
				mDiagSoftDescs.add(0, eobdDesc);
				isHasEobd = true;
			}
			Boolean hasDemoInstalled = DBDao.getInstance(mContext).isDownload("DEMO", serialNo,AndroidToLan.toLan(AndroidToLan.getLanguage(mContext)), DBDao.getInstance(this).getConnection());
			if(!hasDemoInstalled){
				demsDesc = new DiagSoftDesc();
				demsDesc.setSoftName("DEMO");
				demsDesc.setSoftId(4551);
				if (demoMaxVersionNo.equals("")) {
					demsDesc.setMaxVersionNo("14.65");
				} else {
					demsDesc.setMaxVersionNo(demoMaxVersionNo);
				}
				demsDesc.setMaxVersionDetailId(demoMaxVersionDetailId);
				mDiagSoftDescs.add(0, demsDesc);
				isHasDemo = true;
			}
		}else{
			DiagSoftDesc eobdDesc = null;
			DiagSoftDesc demsDesc = null;
			DiagSoftDesc resetBrakeDesc = null;
			DiagSoftDesc resetOilDesc = null;
			DiagSoftDesc resetSasDesc = null;
			// In the second mode, each of the five packages that is not yet downloaded is copied
			// from MainActivity.hadShoppedCarList by matching its softPackageID. If the shopped
			// list is null or has no match, nothing is added for that package.
			if(!DBDao.getInstance(mContext).isDownload("EOBD2", serialNo, AndroidToLan.toLan(AndroidToLan.getLanguage(mContext)), DBDao.getInstance(this).getConnection())){
				eobdDesc = new DiagSoftDesc();
				if (MainActivity.hadShoppedCarList != null && MainActivity.hadShoppedCarList.size() > 0) {
					for (X431PadSoftDTO info : MainActivity.hadShoppedCarList) {
						
						String softPackageID = info.getSoftPackageID();
						if (softPackageID != null && softPackageID.equals("EOBD2")) {
							 eobdDesc.setSoftName(info.getSoftName());
							 eobdDesc.setSoftId(Integer.valueOf(info.getSoftId()));
							 // Removes the first character of the version string. The soft ID and
							 // detail ID strings are parsed with Integer.valueOf, which throws on
							 // text that is not numeric.
							 eobdDesc.setMaxVersionNo(info.getVersionNo().substring(1));
							 eobdDesc.setMaxVersionDetailId(Integer.valueOf(info.getVersionDetailId()));
							 mDiagSoftDescs.add(0, eobdDesc);
							 isHasEobd = true;
							 break;
						}
					}
				}
			}
			// Unlike the EOBD2 loop above, this loop and the next three have no break, so every
			// matching shopped entry is prepended.
			if(!DBDao.getInstance(mContext).isDownload("DEMO", serialNo, AndroidToLan.toLan(AndroidToLan.getLanguage(mContext)), DBDao.getInstance(this).getConnection())){
				demsDesc = new DiagSoftDesc();
				if (MainActivity.hadShoppedCarList != null && MainActivity.hadShoppedCarList.size() > 0) {
					for (X431PadSoftDTO info : MainActivity.hadShoppedCarList) {

						String softPackageID = info.getSoftPackageID();
						if (softPackageID != null && softPackageID.equals("DEMO")) {
							demsDesc.setSoftName(info.getSoftName());
							demsDesc.setSoftId(Integer.valueOf(info.getSoftId()));
							demsDesc.setMaxVersionNo(info.getVersionNo().substring(1));
							demsDesc.setMaxVersionDetailId(Integer.valueOf(info.getVersionDetailId()));
							mDiagSoftDescs.add(0, demsDesc);
							isHasDemo = true;
						}
					}
				}
			}
			// The insert order is EOBD, DEMO, RESETBRAKE, RESETOIL, RESETSAS, each at index 0. The
			// top of the list therefore ends as RESETSAS, RESETOIL, RESETBRAKE, DEMO, EOBD.
			if(!DBDao.getInstance(mContext).isDownload("RESETBRAKE", serialNo, AndroidToLan.toLan(AndroidToLan.getLanguage(mContext)), DBDao.getInstance(this).getConnection())){
				resetBrakeDesc = new DiagSoftDesc();
				if (MainActivity.hadShoppedCarList != null && MainActivity.hadShoppedCarList.size() > 0) {
					for (X431PadSoftDTO info : MainActivity.hadShoppedCarList) {

						String softPackageID = info.getSoftPackageID();
						if (softPackageID != null && softPackageID.equals("RESETBRAKE")) {
							resetBrakeDesc.setSoftName(info.getSoftName());
							resetBrakeDesc.setSoftId(Integer.valueOf(info.getSoftId()));
							resetBrakeDesc.setMaxVersionNo(info.getVersionNo().substring(1));
							resetBrakeDesc.setMaxVersionDetailId(Integer.valueOf(info.getVersionDetailId()));
							mDiagSoftDescs.add(0, resetBrakeDesc);
							isHasResetBrake = true;
						}
					}
				}
			}
			if(!DBDao.getInstance(mContext).isDownload("RESETOIL", serialNo, AndroidToLan.toLan(AndroidToLan.getLanguage(mContext)), DBDao.getInstance(this).getConnection())){
				resetOilDesc = new DiagSoftDesc();
				if (MainActivity.hadShoppedCarList != null && MainActivity.hadShoppedCarList.size() > 0) {
					for (X431PadSoftDTO info : MainActivity.hadShoppedCarList) {

						String softPackageID = info.getSoftPackageID();
						if (softPackageID != null && softPackageID.equals("RESETOIL")) {
							resetOilDesc.setSoftName(info.getSoftName());
							resetOilDesc.setSoftId(Integer.valueOf(info.getSoftId()));
							resetOilDesc.setMaxVersionNo(info.getVersionNo().substring(1));
							resetOilDesc.setMaxVersionDetailId(Integer.valueOf(info.getVersionDetailId()));
							mDiagSoftDescs.add(0, resetOilDesc);
							isHasResetOil = true;
						}
					}
				}
			}
			if(!DBDao.getInstance(mContext).isDownload("RESETSAS", serialNo, AndroidToLan.toLan(AndroidToLan.getLanguage(mContext)), DBDao.getInstance(this).getConnection())){
				resetSasDesc = new DiagSoftDesc();
				if (MainActivity.hadShoppedCarList != null && MainActivity.hadShoppedCarList.size() > 0) {
					for (X431PadSoftDTO info : MainActivity.hadShoppedCarList) {

						String softPackageID = info.getSoftPackageID();
						if (softPackageID != null && softPackageID.equals("RESETSAS")) {
							resetSasDesc.setSoftName(info.getSoftName());
							resetSasDesc.setSoftId(Integer.valueOf(info.getSoftId()));
							resetSasDesc.setMaxVersionNo(info.getVersionNo().substring(1));
							resetSasDesc.setMaxVersionDetailId(Integer.valueOf(info.getVersionDetailId()));
							mDiagSoftDescs.add(0, resetSasDesc);
							isHasResetSas = true;
						}
					}
				}
			}
		}
		// The list is shown only when there is a positive allowance and at least one entry.
		// Otherwise only the amount_error toast appears and no adapter is set, so the Next
		// handlers must not be relied on in that state.
		if (mAllowSelectSoftSize > 0 && mDiagSoftDescs.size() > 0) {
			mTotalAmountView.setText(mAllowSelectSoftSize + "");
			if (!temp.equals("iCarScan")) {
				mDownloadToastView.setText(getResources().getString(R.string.download_toast) + mAllowSelectSoftSize + getResources().getString(R.string.download_toast1));
			}else{
				mDownloadToastView.setText(getResources().getString(R.string.download_toast) + mAllowSelectSoftSize + getResources().getString(R.string.download_toast_icarscan));
			}

			// The adapter gets mHandler so that rows can request a detail lookup through message
			// 0.
			adapter = new ConfAllowSoftAdapter(mContext, mDiagSoftDescs, mHandler);
			mSoftwareListview.setItemsCanFocus(true);
			mSoftwareListview.setAdapter(adapter);
			mSoftwareListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DiagSoftDesc item = (DiagSoftDesc) parent.getItemAtPosition(position);
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_auto_select);
					// A tap goes ahead when it would uncheck a row, or when fewer than the allowed
					// number are checked. For example, with an allowance of 2 and mCurrentCount at
					// 2, tapping an unchecked row goes to the over-limit toast instead.
					if (checkBox.isChecked() || !checkBox.isChecked() && mCurrentCount != mAllowSelectSoftSize) {
						String softName=item.getSoftName();
						String temp = MySharedPreferences.getStringValue(mContext, "CUSTOME_IDIAG");
						if (!temp.equals("iCarScan")) {
							// The default entries cannot be toggled by a tap. Returning early
							// leaves both their checkbox and mCurrentCount unchanged.
							if (softName==null||"DEMO".equals(softName) || "EOBD".equals(softName) || "演示程序".equals(softName)) {
								return;
							}else{
								checkBox.toggle();
							}
						}else{
							if (softName==null||"DEMO".equals(softName) || "EOBD".equals(softName) || "演示程序".equals(softName)||"RESET BRAKE".equals(softName)
									|| "RESETBRAKE".equals(softName)||"刹车片归零".equals(softName)
									|| "RESET OIL".equals(softName)||"OIL RESET".equals(softName)||"保养灯归零".equals(softName)
									|| "RESET SAS".equals(softName)||"RESETSAS".equals(softName)||"转向角复位".equals(softName)
									) {
								return;
							}else{
								checkBox.toggle();
							}

						}
						// The adapter's static map is keyed by list position. It is the only
						// record of selection that the Next handlers read.
						ConfAllowSoftAdapter.isSelected.put(position, checkBox.isChecked());
						if (checkBox.isChecked()) {
							mSelectedAmountView.setText(String.valueOf(++mCurrentCount));
						} else {
							mSelectedAmountView.setText(String.valueOf(--mCurrentCount));
						}
					} else if (!checkBox.isChecked() && mCurrentCount == mAllowSelectSoftSize) {
						ToastTools.showToast(
								mContext,
								getResources().getString(R.string.software_amount_over)
										+ mAllowSelectSoftSize);
					}
				}
			});
		} else {
			Toast.makeText(mContext, R.string.amount_error, Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		returnBtn = (Button) findViewById(R.id.back);
		returnBtn.setOnClickListener(this);
		downLoadBtn = (Button) findViewById(R.id.next);
		downLoadBtn.setOnClickListener(this);
		mSelectedAmountView = (TextView) findViewById(R.id.tv_selected_amount);
		mTotalAmountView = (TextView) findViewById(R.id.tv_total_amount);
		mSoftwareListview = (ListView) findViewById(R.id.softwareListview);
		mDownloadToastView = (TextView) findViewById(R.id.tv_download_toast);
		cc = MySharedPreferences.getStringValue(mContext, "CCKey");
		serialNo = MySharedPreferences.getStringValue(mContext, "serialNoKey");
		token = MySharedPreferences.getStringValue(mContext, "TokenKey");
		// Language and credentials are read once here. The background tasks later use these cached
		// fields.
		mLanId = AndroidToLan.getLanId(AndroidToLan.getLanguage(mContext));
		// The static flags from any earlier visit are cleared before getSoftwares sets them again.
		// The three reset flags are cleared only in the second mode, which is the only mode that
		// sets them.
		isHasEobd = false;
		isHasDemo = false;
		String temp = MySharedPreferences.getStringValue(mContext, "CUSTOME_IDIAG");
		if(temp.equals("iCarScan")){
			isHasResetBrake = false;
			isHasResetOil = false;
			isHasResetSas = false;
		}

	}

	@Override
	public void onClick(View v) {
		// Back just closes the screen. Next applies whichever selection rule matches the current
		// CUSTOME_IDIAG mode.
		int viewId = v.getId();
		if (viewId == R.id.back) {
			finish();
		} else if (viewId == R.id.next) {

			String temp = MySharedPreferences.getStringValue(mContext, "CUSTOME_IDIAG");
			 if (!temp.equals("iCarScan")) {

			addSoftwares();

			}else{
				addiCarScanSoftwares();
			}
		}
	}
	
	//添加选中的软件
	private void addSoftwares() {

		// Walks the list by index and reads the adapter's isSelected for each position, so list
		// order and adapter order must stay the same.
		List<DiagSoftDesc> softDescs = new ArrayList<DiagSoftDesc>();
		for (int i = 0; i < mDiagSoftDescs.size(); i++) {

			if (ConfAllowSoftAdapter.isSelected.get(i)) {
				softDescs.add(mDiagSoftDescs.get(i));
			}
		}
		// 要下载的软件的数量
		int amount = softDescs.size();

		if (amount > 0) {
			// The default mode needs exactly the full allowance. For example, with an allowance of
			// 3 and 2 selected, the still_can_select toast is formatted with 1.
			if (amount == mAllowSelectSoftSize) {
				toDownloadSoftwares(softDescs);

			} else {
				ToastTools.showToast(mContext,
						String.format(getResources().getString(R.string.still_can_select), mAllowSelectSoftSize - amount));
			}
		} else {
			ToastTools.showToast(mContext, getResources().getString(R.string.soft_check));
		}
	}
	
	private void addiCarScanSoftwares() {

		List<DiagSoftDesc> softDescs = new ArrayList<DiagSoftDesc>();
		List<DiagSoftDesc> softDescsTwo = new ArrayList<DiagSoftDesc>();
		// Builds two lists: all selected entries, and the selected entries whose names are among
		// the free defaults. Only non-free entries count against the allowance.
		for (int i = 0; i < mDiagSoftDescs.size(); i++) {

			if (ConfAllowSoftAdapter.isSelected.get(i)) {
				softDescs.add(mDiagSoftDescs.get(i));

				DiagSoftDesc item=(DiagSoftDesc) adapter.getItem(i);
				//作为节能版免费软件不计数
				String softName=item!=null?item.getSoftName():null;
				// The name is read through adapter.getItem, which is expected to return the same
				// object as mDiagSoftDescs.get(i).
				if(item!=null&&("DEMO".equals(softName)||"演示程序".equals(softName)
						||"EOBD".equals(softName)
						||"RESET BRAKE".equals(softName)||"RESETBRAKE".equals(softName)||"刹车片归零".equals(softName)
						||"RESET OIL".equals(softName)||"OIL RESET".equals(softName)
						||"保养灯归零".equals(softName)
						||"RESET SAS".equals(softName)||"RESETSAS".equals(softName)
						||"转向角复位".equals(softName)))
				{
					softDescsTwo.add(mDiagSoftDescs.get(i));
				}
			}
		}
		// 要下载的软件的数量
		int amount = softDescs.size();
		int amountTwo = softDescsTwo.size();

		if (amount > 0||amountTwo>0) {
			// Free entries raise the limit. For example, with an allowance of 2 and 5 selected, 3
			// of them free, 5 <= 5 passes and the download starts. When the check fails, no toast
			// is shown.
			if (amount <=(mAllowSelectSoftSize+amountTwo)) {
				toDownloadSoftwares(softDescs);

			}
		} else {
			ToastTools.showToast(mContext, getResources().getString(R.string.soft_check));
		}
	}

	private void toDownloadSoftwares(List<DiagSoftDesc> softDescs) {
		DownloadSelectedTask task = new DownloadSelectedTask(softDescs);
		task.execute();
	}

	// 正在下载任务
	class DownloadSelectedTask extends AsyncTask<String, String, WSResult> {

		// 选中的软件描述
		private List<DiagSoftDesc> selectedDescs;
		/**
		 * Set on every pass of the second-mode loop. After the loop it holds the state of the last
		 * selected entry only: true if that entry was a free default.
		 */
		private boolean isOnlyDemoEobd=false;

		public DownloadSelectedTask(List<DiagSoftDesc> softDescs) {
			this.selectedDescs = softDescs;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getResources().getString(R.string.find_wait));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected WSResult doInBackground(String... params) {

			// Builds a comma-separated ID list with no comma after the last item. For example, IDs
			// 10, 20 and 30 give "10,20,30". In the second mode, free defaults are skipped, so
			// [DEMO, 10, 20] sends "10,20".
			StringBuffer softwareIdsSB = new StringBuffer();
			// 对选中的软件DiagSoftDesc进行下载
			String temp = MySharedPreferences.getStringValue(mContext, "CUSTOME_IDIAG");
			 if (!temp.equals("iCarScan")) {
			for (int i = 0; i < selectedDescs.size(); i++) {

				softwareIdsSB.append(i == selectedDescs.size() - 1 ? selectedDescs.get(i).getSoftId() : selectedDescs.get(i).getSoftId() + ",");

			}

			}else{
				for (int i = 0; i < selectedDescs.size(); i++) {

					String softName=selectedDescs.get(i).getSoftName();
					if(softName!=null&&("DEMO".equals(softName)||"演示程序".equals(softName)
							||"EOBD".equals(softName)||"RESET BRAKE".equals(softName)
							|| "RESETBRAKE".equals(softName)||"刹车片归零".equals(softName)
							|| "RESET OIL".equals(softName)||"OIL RESET".equals(softName)||"保养灯归零".equals(softName)
							|| "RESET SAS".equals(softName)||"RESETSAS".equals(softName)||"转向角复位".equals(softName)))
					{
						isOnlyDemoEobd=true;
						continue;
					}else{
						isOnlyDemoEobd=false;
						softwareIdsSB.append(i == selectedDescs.size() - 1 ? selectedDescs.get(i).getSoftId() : selectedDescs.get(i).getSoftId() + ",");
					}
				}
			}
			// 开始下载了询问后台能否下载软件
			ProductService pService = new ProductService();
			pService.setCc(cc);
			pService.setToken(token);
			// Runs on the background thread. A null result is handled in onPostExecute with the
			// download_fail toast.
			WSResult result = pService.chooseSysConfsoft(serialNo, softwareIdsSB.toString());
			return result;
		}

		@Override
		protected void onPostExecute(WSResult result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (result != null) {
				if (result.getCode() == 0) {

					String temp = MySharedPreferences.getStringValue(mContext, "CUSTOME_IDIAG");
					// On success, the second mode passes every selected ID to the options screen,
					// free defaults included, as a comma list in the "softId" extra. The default
					// mode only sets the "auto_select" action.
					if (temp.equals("iCarScan")) {
						Intent intent = new Intent(mContext, SoftwareOptionsActivity.class);
						StringBuffer softIds=new StringBuffer();
						for (int i = 0; i < selectedDescs.size(); i++) {
							softIds.append(i==selectedDescs.size()-1?selectedDescs.get(i).getSoftId():selectedDescs.get(i).getSoftId()+",");
						}
						intent.putExtra("softId", softIds.toString());
						startActivity(intent);
						finish();

					} else {
						Intent intent = new Intent(mContext, SoftwareOptionsActivity.class);
						intent.setAction("auto_select");
						startActivity(intent);
						finish();
					}


				}else if (result.getCode() == 383) {
						ToastTools.showToast(mContext, getResources().getString(R.string.parameters_illegal));
				} else if (result.getCode() == 401) {
					String temp = MySharedPreferences.getStringValue(mContext, "CUSTOME_IDIAG");
					if (temp.equals("iCarScan")) {
						// In the second mode, a 401 still leads to the options screen when the
						// last selected entry was a free default. The full selected ID list is
						// passed, the same as on success.
						if(isOnlyDemoEobd){
							StringBuffer softIds=new StringBuffer();
							for (int i = 0; i < selectedDescs.size(); i++) {
								softIds.append(i==selectedDescs.size()-1?selectedDescs.get(i).getSoftId():selectedDescs.get(i).getSoftId()+",");
							}
							Intent intent = new Intent(mContext, SoftwareOptionsActivity.class);
							intent.putExtra("softId", softIds.toString());
							startActivity(intent);
							finish();
						}else{
							ToastTools.showToast(mContext, result.getMessage());
						}

					} else {
						ToastTools.showToast(mContext, result.getMessage());
					}
				} else {
					ToastTools.showToast(mContext, getResources().getString(R.string.request_failed));
				}
			} else {
				ToastTools.showToast(mContext, getResources().getString(R.string.download_fail));
			}
		}



	}

	// 根据选择的item去请求服务器请求软件详细信息
	class GetSoftwareDetailInfoTask extends AsyncTask<String, String, X431PadSoftListResult> {

		private ProgressDialog progressDialog;
		private X431PadSoftListResult x431PadSoftListResult;
		private DiagSoftDesc diagSoftDesc;

		public GetSoftwareDetailInfoTask(DiagSoftDesc diagSoftDesc) {
			this.diagSoftDesc = diagSoftDesc;
			// Copies the ID into the shared outer field on the main thread before the task runs,
			// so doInBackground reads a value that was already set.
			mSoftId = this.diagSoftDesc.getSoftId();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage(getResources().getString(R.string.find_wait));
			progressDialog.setCancelable(false);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected X431PadSoftListResult doInBackground(String... params) {
			// 获取软件详细信息
			X431PadDiagSoftService diagSoftService = new X431PadDiagSoftService();
			diagSoftService.setCc(cc);
			diagSoftService.setToken(token);
			try {
				// The serial number's prefix chooses which of the two service lookups is called.
				// The other arguments, including the fixed 1001, are the same for both.
				if(serialNo.startsWith("96859")){
					x431PadSoftListResult=diagSoftService.getDiagSoftLatestInfoBySoftIdForEzDiag(serialNo, mSoftId, mLanId, 1001, cc, token);
				}else{
					x431PadSoftListResult = diagSoftService.getDiagSoftInfoBySoftId(serialNo, mSoftId, mLanId, 1001, cc,token);
				}
			} catch (Exception e) {
				// Any exception is only printed, so x431PadSoftListResult stays null and
				// onPostExecute shows the get_info_failed toast.
				e.printStackTrace();
			}
			return x431PadSoftListResult;
		}

		@Override
		protected void onPostExecute(X431PadSoftListResult result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (result != null) {
				if (result.getCode() == 0) {
					// Only the first DTO is used. A non-zero code or an empty list closes the
					// dialog and does nothing else.
					if (result.getDtoList().size() > 0) {
						List<X431PadSoftDTO> dtoList = result.getDtoList();
						X431PadSoftDTO x431PadSoftDTO = dtoList.get(0);

						Intent intent = createSoftInfoIntent();// 传递数据
						intent.putExtra("dto", x431PadSoftDTO);
						intent.putExtra("softName", x431PadSoftDTO.getSoftName());
						intent.putExtra("icon", "");
						intent.putExtra("purchased", 0);
						intent.putExtra("haveDiscount", false);
						intent.putExtra("seedetail", true);

						startActivity(intent);

					}

				}
			} else {
				ToastTools.showToast(mContext, getResources().getString(R.string.get_info_failed));
			}
		}
	};

	/**
	 * Used by GetSoftwareDetailInfoTask to build the intent for SoftInfoActivity, and the task
	 * then adds the extras.
	 */
	public Intent createSoftInfoIntent() {
		Intent intent = new Intent(this, SoftInfoActivity.class);
		return intent;
	}
}
