/*
 * Shows diagnostic reports in three groups (local type "0", playback type "1", remote type "2")
 * plus a list of operation records, all read through DBDao and bound to four ListViews. The local
 * reports, playback reports and operation records are filtered by the stored "CCKey" value. init()
 * queries every list, sorts the three report lists newest first, builds fresh adapters and then
 * posts a message so the handler writes each group's count into its header label. init() runs from
 * onCreate, from onResume and whenever a delete-confirmation broadcast arrives. Header rows show
 * or hide one report list each, and two buttons switch between the report sections and the history
 * list.
 */
package com.mibevik.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.SpaceDiagnosticReportAdapter;
import com.mibevik.adapter.SpaceOperationRecordsAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.entity.OperatingRecordInfo;
import com.mibevik.entity.Report;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class My_DiagnosticReportActivity extends BaseActivity implements View.OnClickListener{

	Context context;

	/**
	 * Each flag is true while its list is hidden, so the next tap on the matching header row shows
	 * the list and sets the flag to false; onResume sets all three back to true because init()
	 * hides the lists again.
	 */
	private boolean isClickLocal = true;
	private boolean isClickRemote = true;
	private boolean isClickRecord = true;

	/** 诊断报告集合 */
	private List<Report> lists;
	
	private ListView listview;
	private Button backBtn;
	private ListView recordListview;
	private ListView lv_remoteReport;
	private SpaceDiagnosticReportAdapter adapter;
	private SpaceDiagnosticReportAdapter recordAdapter;
	private SpaceDiagnosticReportAdapter remoteAdapter;
	private Button btn_report;
	private Button btn_history;
	private LinearLayout lin_local;
	private LinearLayout lin_remote;
	private LinearLayout lin_record;
	private TextView tv_local;
	private TextView tv_remote;
	private TextView tv_record;
	private CheckBox cb_localReport;
	private CheckBox cb_remoteReport;
	private CheckBox cb_recordReport;
	private RelativeLayout rl_local;
	private RelativeLayout rl_remote;
	private RelativeLayout rl_record;
	
	/** 回放诊断报告集合 */
	private List<Report> recordList;
	
	/** 远程诊断报告集合 */
	private List<Report> remoteList;
	private List<OperatingRecordInfo> historyList;
	private String cc;
	/** 远程操作记录报告适配器  */
	private SpaceOperationRecordsAdapter historyAdapter;
	private ListView lv_history;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		changeLanguage();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_diagnostic_report);
		MyApplication.getInstance().addActivity(this);
		context = this;
		// Must come after context is assigned, since registerBoradcastReceiver registers through
		// that field.
		registerBoradcastReceiver();

		init();
	}

	
	
	private void init() {
		// The CCKey value selects the rows returned for local reports, playback reports and
		// operation records; the remote query is keyed only by type "2".
		cc=MySharedPreferences.getStringValue(context, "CCKey");
		lists = DBDao.getInstance(context).queryReport(cc, "0",MainActivity.database);
		recordList = DBDao.getInstance(context).queryReport(cc, "1",MainActivity.database);
		remoteList = DBDao.getInstance(context).queryRemoteDiagReport("2",MainActivity.database);
		String cc=MySharedPreferences.getStringValue(context, "CCKey");
		historyList=DBDao.getInstance(context).getOperatingRecord(cc,MainActivity.database);
		// Sorting happens before the adapters are built, so a list position passed to a click
		// handler indexes the same report the row displays.
		sortReportListByTime(lists);
		sortReportListByTime(recordList);
		sortReportListByTime(remoteList);
		
		listview = (ListView) findViewById(R.id.pngListview);
		recordListview = (ListView) findViewById(R.id.recordListview);
		lv_remoteReport = (ListView) findViewById(R.id.lv_remote_report);
		lv_history= (ListView) findViewById(R.id.lv_history);
		// All three report lists start hidden with unchecked boxes, matching the isClick flags
		// being true.
		listview.setVisibility(View.GONE);
		recordListview.setVisibility(View.GONE);
		lv_remoteReport.setVisibility(View.GONE);
		cb_localReport=(CheckBox) findViewById(R.id.cb_local);
		cb_localReport.setChecked(false);
		cb_remoteReport=(CheckBox) findViewById(R.id.cb_remote);
		cb_remoteReport.setChecked(false);
		cb_recordReport=(CheckBox) findViewById(R.id.cb_record);
		cb_recordReport.setChecked(false);
		
		tv_local=(TextView) findViewById(R.id.tv_local);
		tv_remote=(TextView) findViewById(R.id.tv_remote);
		tv_record=(TextView) findViewById(R.id.tv_record);
		rl_local=(RelativeLayout)findViewById(R.id.rl_local);
		rl_local.setOnClickListener(this);
		rl_remote=(RelativeLayout)findViewById(R.id.rl_remote);
		rl_remote.setOnClickListener(this);
		rl_record=(RelativeLayout)findViewById(R.id.rl_record);
		rl_record.setOnClickListener(this);
		
		btn_report=(Button) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);
		btn_history=(Button) findViewById(R.id.btn_history);
		btn_history.setOnClickListener(this);
		lin_local=(LinearLayout) findViewById(R.id.lin_local);
		lin_remote=(LinearLayout) findViewById(R.id.lin_remote);
		lin_record=(LinearLayout) findViewById(R.id.lin_record);
		// Each init() call makes new adapters over freshly queried lists, so a reload after a
		// deletion replaces the displayed data instead of patching it.
		adapter = new SpaceDiagnosticReportAdapter(lists, context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
			Report report=(Report) arg0.getItemAtPosition(position);
			// File extension: the last three characters of the report name
			String reporeType=report.getReportName().substring(report.getReportName().length()-3,report.getReportName().length());
			// Text and image reports open in My_ReadFileActivity with the file path and the
			// database id, which must parse as an int.
			if (report != null&&(reporeType.equals("txt")||reporeType.equals("jpg"))) {
				String path = report.getReportPath();
				int path_id = Integer.parseInt(report.getId());
				Intent intent = new Intent(My_DiagnosticReportActivity.this.context,
						My_ReadFileActivity.class);
				intent.putExtra("id", path_id);
				intent.putExtra("path", path);
				My_DiagnosticReportActivity.this.context.startActivity(intent);

			} else {
				// For "431" reports the file's existence is checked first; when the file is
				// missing, a toast is shown and nothing is opened.
				if(report != null&&reporeType.equals("431")){
				String path = lists.get(position).getReportPath();
				String reportCarName = lists.get(position).getReportName();
				File file = new File(path);
				if (file.exists()) {
					int sqlId = Integer.parseInt(lists.get(position).getId());
					Intent intent = new Intent(My_DiagnosticReportActivity.this.context,
							My_CurrentModeActivity.class);
					intent.putExtra("id", sqlId);
					intent.putExtra("path", path);
					intent.putExtra("reportCarName", reportCarName);

					My_DiagnosticReportActivity.this.context.startActivity(intent);
				} else {
					Toast.makeText(My_DiagnosticReportActivity.this.context,
							R.string.main_file_null, Toast.LENGTH_LONG).show();
				}
			}
				}
			}
		});
		recordAdapter = new SpaceDiagnosticReportAdapter(recordList, context);
		recordListview.setAdapter(recordAdapter);
		// Playback entries skip the name check and open My_CurrentModeActivity whenever the file
		// exists, otherwise a toast is shown.
		recordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				String path = recordList.get(arg2).getReportPath();
				String reportCarName = recordList.get(arg2).getReportName();
				File file = new File(path);
				if (file.exists()) {
					int sqlId = Integer.parseInt(recordList.get(arg2).getId());
					Intent intent = new Intent(My_DiagnosticReportActivity.this.context,
							My_CurrentModeActivity.class);
					intent.putExtra("id", sqlId);
					intent.putExtra("path", path);
					intent.putExtra("reportCarName", reportCarName);

					My_DiagnosticReportActivity.this.context.startActivity(intent);
				} else {
					Toast.makeText(My_DiagnosticReportActivity.this.context,
							R.string.main_file_null, Toast.LENGTH_LONG).show();
				}
			}
		});
		remoteAdapter = new SpaceDiagnosticReportAdapter(remoteList, context);
		lv_remoteReport.setAdapter(remoteAdapter);
		// Remote entries react only to names ending in txt or jpg; a tap on any other type does
		// nothing.
		lv_remoteReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				Report report=(Report) arg0.getItemAtPosition(position);
				String reporeType=report.getReportName().substring(report.getReportName().length()-3,report.getReportName().length());
				if (report != null&&(reporeType.equals("txt")||reporeType.equals("jpg"))) {
					String path = report.getReportPath();
					int path_id = Integer.parseInt(report.getId());
					Intent intent = new Intent(My_DiagnosticReportActivity.this.context,
							My_ReadFileActivity.class);
					intent.putExtra("id", path_id);
					intent.putExtra("path", path);
					My_DiagnosticReportActivity.this.context.startActivity(intent);

				}

			}
		});
		
		historyAdapter = new SpaceOperationRecordsAdapter(historyList, context);
		lv_history.setAdapter(historyAdapter);
			
		backBtn = (Button)findViewById(R.id.returnBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Sent after all lists are loaded so the counts are current; with five local reports the
		// local label reads its string followed by "(5)".
		mHandler.sendEmptyMessage(0);
	}

	
	/**
	 * Header rows toggle their own list and checkbox independently, so several lists can be open
	 * at once; the two buttons switch whole sections.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.rl_local){
			if (isClickLocal) {
				cb_localReport.setChecked(true);
				listview.setVisibility(View.VISIBLE);
				isClickLocal = false;
			} else {
				cb_localReport.setChecked(false);
				listview.setVisibility(View.GONE);
				isClickLocal = true;
			}	
		}else if(v.getId()==R.id.rl_remote){
			if (isClickRemote) {
				cb_remoteReport.setChecked(true);
				lv_remoteReport.setVisibility(View.VISIBLE);
				isClickRemote = false;
			} else {
				cb_remoteReport.setChecked(false);
				lv_remoteReport.setVisibility(View.GONE);
				isClickRemote = true;
			}
		}else if(v.getId()==R.id.rl_record){
			if (isClickRecord) {
				cb_recordReport.setChecked(true);
				recordListview.setVisibility(View.VISIBLE);
				isClickRecord = false;
			} else {
				cb_recordReport.setChecked(false);
				recordListview.setVisibility(View.GONE);
				isClickRecord = true;
			}
		}else if(v.getId()==R.id.btn_report){
			// The report button shows the three report sections and hides history, and the history
			// button does the reverse; each also swaps the selected and unselected backgrounds
			// between the two buttons.
			btn_report.setBackgroundResource(R.drawable.switch_paid_selected);
			btn_history.setBackgroundResource(R.drawable.switch_unpaid);
			lv_history.setVisibility(View.GONE);
			lin_local.setVisibility(View.VISIBLE);
			lin_remote.setVisibility(View.VISIBLE);
			lin_record.setVisibility(View.VISIBLE);
		}else if(v.getId()==R.id.btn_history){
			btn_report.setBackgroundResource(R.drawable.switch_paid);
			btn_history.setBackgroundResource(R.drawable.switch_unpaid_selected);
			lv_history.setVisibility(View.VISIBLE);
			lin_local.setVisibility(View.GONE);
			lin_remote.setVisibility(View.GONE);
			lin_record.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created without a Looper during construction on the main thread, so handleMessage runs there
	 * and may update the labels.
	 */
	private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    	switch (msg.what) {
    	case 0:
    		tv_local.setText(getString(R.string.bgtext)+"("+lists.size()+")");
    		tv_record.setText(getString(R.string.diagnosis_playback)+"("+recordList.size()+")");
    		tv_remote.setText(getString(R.string.remotediag_report)+"("+remoteList.size()+")");
			break;

		default:
			break;
		}
    	};
    };

	// Newest reports first
	private void sortReportListByTime(List<Report> reportList) {
		// Passing report2 before report1 to compareTo reverses the natural order; the sort is in
		// place, so the field lists themselves are reordered.
		Collections.sort(reportList, new Comparator<Report>() {
			@Override
			public int compare(Report report1, Report report2) {

				return report2.getCreationTime().compareTo(report1.getCreationTime());
			}
		});
	}

	/**
	 * Returns the text after the last dot, e.g. "com.mibevik.mine.My_OrderActivity" gives
	 * "My_OrderActivity"; a string with no dot comes back unchanged.
	 */
	public static String getActivityName(String names) {
        String[] name = names.split("\\.");
        return name[name.length-1];
    }
	
	BroadcastReceiver mBroadcastReceiver  = null;
    /**
     * Listens for the two delete-confirmation actions so the lists are reloaded when a report is
     * deleted from a viewer screen.
     */
    public void registerBoradcastReceiver(){
    	mBroadcastReceiver = new broadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("CURRENTMODE_DEL_OK_BACK");
        myIntentFilter.addAction("READFILE_DEL_OK_BACK");
        context.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when a receiver was created by registerBoradcastReceiver.
		if(mBroadcastReceiver  != null)
			unregisterReceiver(mBroadcastReceiver);
		
	} 
    
    /**
     * Both actions lead to the same full reload through init(), which also resends the count
     * message.
     */
    private class broadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
            if(action.equals("READFILE_DEL_OK_BACK")||action.equals("CURRENTMODE_DEL_OK_BACK")){
                init();
            } 
		}
    }
    
    
    /**
     * Reloading on every resume keeps the lists in step with database changes made elsewhere; the
     * flags are reset because init() hides all three lists.
     */
    @Override
    protected void onResume() {
    	changeLanguage();
		super.onResume();
		init();
		isClickLocal = true;
		isClickRemote = true;
		isClickRecord = true;
	}
}
