/*
 * Shows a report screen whose body is a sliding Panel holding a My_ContextListLayout, built once
 * the layout has been measured. onCreate stores "1" under "carexperts_report" and clears the
 * static reportpanel. The first pre-draw pass then sizes a new Panel from the screen height minus
 * the header and status bar, adds it, fills it and opens it. The header shows the stored user name
 * in place of the login text, and the menu button closes the screen.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.mine.My_ContextListLayout;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.Panel;

 /**
  * 报告 
  *
 */
 @SuppressLint("CutPasteId") public class CarExpertsDiagnoseReportActivity  extends BaseActivity {
	 
	private RelativeLayout contentsss;
	private RelativeLayout main_head;

	private LinearLayout container;

	private RelativeLayout mainLayout;

	private int screenHeight = 0;
	private int statusBarHeight = 0;
	/**
	 * Static, so it outlives this instance; onCreate resets it so that each new screen builds its
	 * own panel.
	 */
	public static Panel reportpanel;	
	private View sligdingView;
	/**
	 * Set to true here, so both panel callbacks log each open and close.
	 */
	private Boolean logEnabled=true;
	private LinearLayout menuBtn;
	private Context mContext=null;
	private TextView login;
	private TextView mUserNameText;
	private TextView show_name;
	  /* panel 事件 */
	Panel.PanelClosedEvent panelClosedEvent = new Panel.PanelClosedEvent() {
		public void onPanelClosed(View panel) {
			if (logEnabled) {				
				Log.e("panelClosedEvent", "panelClosedEvent");
			}
		}
	};

	Panel.PanelOpenedEvent panelOpenedEvent = new Panel.PanelOpenedEvent() {
		public void onPanelOpened(View panel) {
			if (logEnabled) {				
				Log.e("panelOpenedEvent", "panelOpenedEvent");
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.base_diagnose);
		mContext=this;
		MyApplication.getInstance().addActivity(this); 
		MySharedPreferences.setString(mContext, "carexperts_report", "1");
		// Without this reset, a panel left over from an earlier instance would make the pre-draw
		// check skip building the panel.
		reportpanel=null;
		mainExpertsReportView();
	}

	public void mainExpertsReportView() {
		contentsss = (RelativeLayout) findViewById(R.id.contentsss);
		main_head = (RelativeLayout) findViewById(R.id.main_head);

		container = (LinearLayout) findViewById(R.id.container);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		DisplayMetrics dm = new DisplayMetrics();
		// 获取Context对应的DisplayMetrics信息。
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置屏幕高度。
		screenHeight = dm.heightPixels;
		ViewTreeObserver vto = contentsss.getViewTreeObserver();
		// Sizes are read in the pre-draw callback because measured heights and widths are only
		// valid after layout; the listener stays registered and runs before every draw.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				
				@SuppressWarnings("unused")
				int container_height = contentsss.getMeasuredHeight();
				int whole_width = contentsss.getMeasuredWidth();

				int main_head_whole_height = main_head.getMeasuredHeight();
		
				System.out.println("devuser---eeeee--------------");

				// The null check limits the build to the first pre-draw pass; later passes only
				// read sizes.
				if (reportpanel == null) {
					int whole_height = 0;

					Rect frame = new Rect();
					main_head.getWindowVisibleDisplayFrame(frame);
					// The top of the window's visible frame is taken as the status bar height.
					statusBarHeight = frame.top;

					// 屏幕高度减去标题栏和状态栏高度
					whole_height = screenHeight - main_head_whole_height
							- statusBarHeight;

					// Panel height example: a 1920 px screen, a 144 px header and a 72 px status
					// bar give 1920 - 144 - 72 = 1704 px.
					reportpanel = new Panel(mContext, mainLayout,
							whole_width, whole_height);

					container.addView(reportpanel);
					reportpanel.removePanelContainer();					
					sligdingView = new My_ContextListLayout(CarExpertsDiagnoseReportActivity.this);
					reportpanel.fillPanelContainer(sligdingView);
					System.out.println("devuser-----------------");

					reportpanel.setPanelClosedEvent(panelClosedEvent);

					reportpanel.setPanelOpenedEvent(panelOpenedEvent);
					reportpanel.openAllPanel();
				}

				// Returning true lets the current draw go ahead.
				return true;
			}
		});
		
		login = (TextView) findViewById(R.id.login);
		// Both fields are looked up with R.id.show_name, so they point to the same view and both
		// set it to the same text.
		mUserNameText=(TextView)findViewById(R.id.show_name);
		show_name = (TextView)findViewById(R.id.show_name);
		String name = MySharedPreferences.getStringValue(mContext, "usernames");
		// A missing stored name becomes an empty string, so setText never receives null.
		if (name == null) {
			name = "";
		}

		login.setVisibility(View.GONE);
		mUserNameText.setText(name);
		mUserNameText.setVisibility(View.VISIBLE);
		show_name.setText(name);
		menuBtn = (LinearLayout) findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(new  android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu button only closes this screen.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

		
}
