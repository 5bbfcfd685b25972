/*
 * Shows two payment screens, NetworkBankTransferAccounts and BankRemittanceActivity, as activity
 * tabs inside a TabHost, under a header with a back button and the give_money title. The share
 * button is hidden. Two plain buttons act as the tab switchers and colour the selected one yellow
 * and the other white. The first tab starts selected. Each lifecycle callback is passed on to the
 * LocalActivityManager so that the child activities follow this screen.
 */
package com.mibevik.expeditionphone;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.util.MyApplication;

public class OfflinePaymentActivity extends BaseActivity{
	private Button tab1,tab2;
	private TextView show_name; 
	private TabHost tabhost;
	private Button mReturnBtn,mShareBtn;
	private TextView mTitleView;
	private LocalActivityManager activityManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_payment);
		MyApplication.getInstance().addActivity(this);
		mReturnBtn = (Button) findViewById(R.id.return_btn);
		mReturnBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Back closes only this screen; the tab activities are torn down through onDestroy
				// below.
				finish();
			}
		});
		//隐藏分享按钮
		mShareBtn = (Button) findViewById(R.id.share_btn);
		mShareBtn.setVisibility(View.GONE);
		mTitleView = (TextView) findViewById(R.id.head_title);
		mTitleView.setText(getResources().getString(R.string.give_money));
		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		//下面是tab容器
		tabhost = (TabHost) findViewById(R.id.tabhost);
		// The TabHost needs a LocalActivityManager to host activities as tab content.
		// dispatchCreate must run before setup so the child activities get the saved state; the
		// screen's resume, pause, stop and destroy are handed on to them below.
		activityManager=new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		tabhost.setup(activityManager);
		Intent intent = new Intent(this,NetworkBankTransferAccounts.class);
		// The tags "tab1" and "tab2" must match the strings the buttons pass to
		// setCurrentTabByTag, or the switch finds no tab.
		tabhost.addTab(tabhost.newTabSpec("tab1").setIndicator("tab1")
		  .setContent(intent));
		Intent intent2 = new Intent(this,BankRemittanceActivity.class);
		tabhost.addTab(tabhost.newTabSpec("tab2").setIndicator("tab2")
		  .setContent(intent2));
		tabhost.setCurrentTabByTag("tab1");
		
		// Only tab1 is coloured at start, to match the initially selected tab; tab2 keeps its
		// layout colour until one of the buttons is clicked.
		tab1.setTextColor(Color.YELLOW);
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabhost.setCurrentTabByTag("tab1");
				 tab1.setTextColor(Color.YELLOW);
				 tab2.setTextColor(Color.WHITE);
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabhost.setCurrentTabByTag("tab2");
				tab1.setTextColor(Color.WHITE);
				tab2.setTextColor(Color.YELLOW);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the child activities whether this pause comes before the screen is
		// closed for good.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The finishing flag lets the manager finish the child activities along with this one when
		// the screen is closing.
		activityManager.dispatchDestroy(isFinishing());
	}
}
