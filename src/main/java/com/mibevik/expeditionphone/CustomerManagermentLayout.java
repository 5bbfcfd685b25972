/*
 * Builds the top tab bar of the customer-management area. initTopView must run first: it looks up
 * the four tabs and their labels and markers in the given view, and gives each tab a click action
 * that clears MainActivity.panel, fills it with a new layout and opens it. setTopView then
 * highlights one tab by index and turns off clicks on it. Index 0 is add-customer, 1 is
 * customer-info, 2 is push-info and 3 is remote-diagnosis.
 */
package com.mibevik.expeditionphone;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;

public class CustomerManagermentLayout extends RelativeLayout {

	private RelativeLayout addCustomer, customerInfo,pushInfo,remote_diagnosis;

	private Context context;
	
	private TextView addCustomerText, customerInfoText,pushInfoText,remote_diagnosis_text;
	
	private ImageView view1, view2,view4,view5;

	public CustomerManagermentLayout(Context context) {

		super(context);

		this.context = context;

	}

	public void initTopView(View view) {
		
		addCustomer = (RelativeLayout) view.findViewById(R.id.addCustomer);
		

		// Each tab builds a new layout on every click instead of reusing an earlier one, after
		// first emptying the panel.
		addCustomer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.panel.removePanelContainer();
				View child = new ClientAddCustomerLayout(context);
				MainActivity.panel.fillPanelContainer(child);
				MainActivity.panel.openthreePanelContainer();
				
			}
		});

		customerInfo = (RelativeLayout)view.findViewById(R.id.customerInfo);
		
		customerInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.panel.removePanelContainer();
				View child = new ClientCustomerInfoLayout(context);
				MainActivity.panel.fillPanelContainer(child);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		remote_diagnosis = (RelativeLayout)view.findViewById(R.id.remote_diagnosis);
		
		// The remote-diagnosis tab opens ClientPushInfoLayout, while the push-info tab below opens
		// ClientAddPush.
		remote_diagnosis.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.panel.removePanelContainer();
				View child = new ClientPushInfoLayout(context);
				MainActivity.panel.fillPanelContainer(child);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		
		pushInfo = (RelativeLayout)view.findViewById(R.id.pushInfo);
		
		pushInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.panel.removePanelContainer();
				View child = new ClientAddPush(context);
				MainActivity.panel.fillPanelContainer(child);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		

		addCustomerText = (TextView) view.findViewById(R.id.addCustomerText);
		customerInfoText = (TextView) view.findViewById(R.id.customerInfoText);
		remote_diagnosis_text = (TextView) view.findViewById(R.id.remote_diagnosis_text);
		pushInfoText = (TextView) view.findViewById(R.id.pushInfoText);

		view1 = (ImageView) view.findViewById(R.id.view1);
		view2 = (ImageView) view.findViewById(R.id.view2);
		view4 = (ImageView) view.findViewById(R.id.view4);
		view5 = (ImageView) view.findViewById(R.id.view5);
	}

	/**
	 * Fields are null until initTopView has run, so calling this first fails. Indexes outside 0 to
	 * 3 change nothing.
	 */
	public void setTopView(Context context, int index) {

		// The selected tab stops taking clicks, so tapping it again does not rebuild its panel.
		// Nothing here makes the other tabs clickable again.
		if (index == 0) {
			addCustomer.setClickable(false);
		} else if (index == 1) {
			customerInfo.setClickable(false);
		} else if (index==2) {
			pushInfo.setClickable(false);
		}else if(index==3){
			remote_diagnosis.setClickable(false);
		}
		// The selected tab gets the dark background, yellow text and the "up" marker, and the
		// other three tabs get white text and the plain line. Marker view4 belongs to index 3 and
		// view5 to index 2.
		switch (index) {
		case 0:
			addCustomer.setBackgroundResource(R.drawable.black_bg);
			addCustomerText.setTextColor(Color.YELLOW);
			customerInfoText.setTextColor(Color.WHITE);
			pushInfoText.setTextColor(Color.WHITE);
			remote_diagnosis_text.setTextColor(Color.WHITE);
			view1.setBackgroundResource(R.drawable.yello_up);
			view2.setBackgroundResource(R.drawable.yello_line);
			view4.setBackgroundResource(R.drawable.yello_line);
			view5.setBackgroundResource(R.drawable.yello_line);
			break;
		case 1:
			customerInfo.setBackgroundResource(R.drawable.black_bg);
			addCustomerText.setTextColor(Color.WHITE);
			customerInfoText.setTextColor(Color.YELLOW);
			pushInfoText.setTextColor(Color.WHITE);
			remote_diagnosis_text.setTextColor(Color.WHITE);
			view1.setBackgroundResource(R.drawable.yello_line);
			view2.setBackgroundResource(R.drawable.yello_up);
			view4.setBackgroundResource(R.drawable.yello_line);
			view5.setBackgroundResource(R.drawable.yello_line);
			break;
		case 2:
			pushInfo.setBackgroundResource(R.drawable.black_bg);
			addCustomerText.setTextColor(Color.WHITE);
			customerInfoText.setTextColor(Color.WHITE);
			pushInfoText.setTextColor(Color.YELLOW);
			remote_diagnosis_text.setTextColor(Color.WHITE);
			view1.setBackgroundResource(R.drawable.yello_line);
			view2.setBackgroundResource(R.drawable.yello_line);
			view5.setBackgroundResource(R.drawable.yello_up);
			view4.setBackgroundResource(R.drawable.yello_line);
			break;
		case 3:
			remote_diagnosis.setBackgroundResource(R.drawable.black_bg);
			addCustomerText.setTextColor(Color.WHITE);
			customerInfoText.setTextColor(Color.WHITE);
			remote_diagnosis_text.setTextColor(Color.YELLOW);
			pushInfoText.setTextColor(Color.WHITE);
			view1.setBackgroundResource(R.drawable.yello_line);
			view2.setBackgroundResource(R.drawable.yello_line);
			view4.setBackgroundResource(R.drawable.yello_up);
			view5.setBackgroundResource(R.drawable.yello_line);
			break;
		}

	}
}
