/*
 * Provides the five-tab bar shared by the news layouts: company, market, product, upgrade and
 * sales. A subclass inflates a layout containing the tab ids into itself and calls initTopView
 * with it, which finds the tabs and wires their clicks. It then calls setTopView with its own tab
 * index. Each tab click replaces the main panel's content with a freshly built layout for that
 * tab. setTopView reads the fields initTopView fills, so calling it first throws
 * NullPointerException.
 */
package com.mibevik.expeditionphone;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.util.MySharedPreferences;

public class NewsManagermentLayout extends RelativeLayout {
	/**
	 * Used by the click listeners to build the new layouts.
	 */
	private Context context;
	/**
	 * Tab containers; the one named by setTopView's index is made unclickable.
	 */
	private RelativeLayout market,company,product,upgrade,sales;
	private TextView companytext,markettext,product_Text,upgrade_Text,sales_text;
	/**
	 * Indicator images under the tabs as setTopView uses them: view0 market, view1 product, view2
	 * upgrade, view3 company, view4 sales.
	 */
	private ImageView view0,view1,view2,view3,view4;

	public NewsManagermentLayout(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * Every listener runs the same three panel calls in order: clear the container, fill it with
	 * the new layout, then open it.
	 */
	public void initTopView(View baseView){
		company=(RelativeLayout) baseView.findViewById(R.id.company);
		company.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MainActivity.panel.removePanelContainer();
				View view=new NewsCompanyLayout(context);
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		market=(RelativeLayout) baseView.findViewById(R.id.market);
		market.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			MainActivity.panel.removePanelContainer();
			View view=new NewsMarketLayout(context);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		}
	});
		product=(RelativeLayout) baseView.findViewById(R.id.product);
		product.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			MainActivity.panel.removePanelContainer();
			View view=new NewsProductLayout(context);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
			}
		});
		upgrade=(RelativeLayout) baseView.findViewById(R.id.upgrade);
		upgrade.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			MainActivity.panel.removePanelContainer();
			View view=new NewsUpgradeAnnouncementLayout(context);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();		
			}
		});
		
		sales=(RelativeLayout) baseView.findViewById(R.id.sales);
		// The sales tab shows only when the PRODUCT_TYPE preference equals EasyDiagA exactly; any
		// other value hides it with GONE, so it takes no space. Its click listener is set either
		// way.
		String easyA = MySharedPreferences.getStringValue(context,"PRODUCT_TYPE");
		if (!easyA.equals("EasyDiagA")) {
			sales.setVisibility(GONE);
		} else {
			sales.setVisibility(VISIBLE);
		}
		
		sales.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				MainActivity.panel.removePanelContainer();
				View view=new SalesInfoLayout(context);
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();	
			}
		});
		companytext=(TextView) baseView.findViewById(R.id.companytext);
		markettext=(TextView) baseView.findViewById(R.id.markettext);
		product_Text=(TextView) baseView.findViewById(R.id.product_Text);
		upgrade_Text=(TextView) baseView.findViewById(R.id.upgrade_Text);
		sales_text=(TextView) baseView.findViewById(R.id.sales_text);
		
		view0=(ImageView) baseView.findViewById(R.id.view0);
		view1=(ImageView) baseView.findViewById(R.id.view1);
		view2=(ImageView) baseView.findViewById(R.id.view2);
		view3=(ImageView) baseView.findViewById(R.id.view3);
		view4=(ImageView) baseView.findViewById(R.id.view4);
		
	}
	
	
	/**
	 * Index mapping: 0 market, 1 product, 2 upgrade, 3 company, 4 sales; any other value changes
	 * nothing.
	 */
	public void setTopView(Context context,int i){
		// Disabling the current tab means tapping it does not rebuild the layout already shown.
		if(i==0){
			market.setClickable(false);
			}else if(i==1){
			product.setClickable(false);
			}else if(i==2){
			upgrade.setClickable(false);
			}else if(i==3){
			company.setClickable(false);
			}
			else if(i==4){
			sales.setClickable(false);
			}
			switch (i) {
			// Each case gives the current tab the dark background, yellow text and the up
			// indicator, and gives the other indicators the plain line. Cases 0 to 3 leave
			// sales_text and view4 as the layout set them; only case 4 sets them. Example:
			// NewsCompanyLayout passes 3, so company is disabled, companytext turns yellow and
			// view3 gets yello_up.
			case 0:
			market.setBackgroundResource(R.drawable.black_bg);
			companytext.setTextColor(Color.WHITE);
			markettext.setTextColor(Color.YELLOW);
			product_Text.setTextColor(Color.WHITE);
			upgrade_Text.setTextColor(Color.WHITE);
			view1.setBackgroundResource(R.drawable.yello_line);
			view0.setBackgroundResource(R.drawable.yello_up);
			view2.setBackgroundResource(R.drawable.yello_line);
			view3.setBackgroundResource(R.drawable.yello_line);
			break;
			case 1:
			product.setBackgroundResource(R.drawable.black_bg);
			companytext.setTextColor(Color.WHITE);
			markettext.setTextColor(Color.WHITE);
			product_Text.setTextColor(Color.YELLOW);
			upgrade_Text.setTextColor(Color.WHITE);
			view0.setBackgroundResource(R.drawable.yello_line);
			view2.setBackgroundResource(R.drawable.yello_line);
			view1.setBackgroundResource(R.drawable.yello_up);
			view3.setBackgroundResource(R.drawable.yello_line);
			break;
			case 2:
			upgrade.setBackgroundResource(R.drawable.black_bg);
			companytext.setTextColor(Color.WHITE);
			markettext.setTextColor(Color.WHITE);
			product_Text.setTextColor(Color.WHITE);
			upgrade_Text.setTextColor(Color.YELLOW);
			view0.setBackgroundResource(R.drawable.yello_line);
			view1.setBackgroundResource(R.drawable.yello_line);
			view3.setBackgroundResource(R.drawable.yello_line);
			view2.setBackgroundResource(R.drawable.yello_up);
			break;
			case 3:
			company.setBackgroundResource(R.drawable.black_bg);
			companytext.setTextColor(Color.YELLOW);
			markettext.setTextColor(Color.WHITE);
			product_Text.setTextColor(Color.WHITE);
			upgrade_Text.setTextColor(Color.WHITE);
			view3.setBackgroundResource(R.drawable.yello_up);
			view1.setBackgroundResource(R.drawable.yello_line);
			view2.setBackgroundResource(R.drawable.yello_line);
			view0.setBackgroundResource(R.drawable.yello_line);
			break;
			case 4:
			sales.setBackgroundResource(R.drawable.black_bg);
			sales_text.setTextColor(Color.YELLOW);
			companytext.setTextColor(Color.WHITE);
			markettext.setTextColor(Color.WHITE);
			product_Text.setTextColor(Color.WHITE);
			upgrade_Text.setTextColor(Color.WHITE);
			view4.setBackgroundResource(R.drawable.yello_up);
			view1.setBackgroundResource(R.drawable.yello_line);
			view2.setBackgroundResource(R.drawable.yello_line);
			view0.setBackgroundResource(R.drawable.yello_line);
			view3.setBackgroundResource(R.drawable.yello_line);
			break;
			default:
			break;
			}
	}
}
