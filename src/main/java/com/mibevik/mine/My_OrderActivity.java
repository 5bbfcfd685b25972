/*
 * Builds the order menu as a RelativeLayout by inflating a layout and adding it to itself at full
 * size. The unpaid, paid and cart rows each set the header title, then replace the content of the
 * shared MainActivity.panel in the same order: remove the current view, fill in a newly built
 * view, and open the panel container. The back button runs the same three panel steps with
 * My_ContextListLayout but leaves the header title unchanged. The constructor sets context and
 * inflater before calling createView, which uses both.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.MainActivity;

public class My_OrderActivity extends RelativeLayout{
	protected LinearLayout car_maintain;
	private LayoutInflater inflater;
	private ProgressDialog progressDialogs;
	private RelativeLayout menu;
	private Button backBtn;
	private View modiView;
	private Context context;
	private RelativeLayout weizhifu,yizhifu,gouwuche;
	public My_OrderActivity(Context context) {
		super(context);
		inflater = null;
		this.context = context;
		inflater = LayoutInflater.from(context);
		createView();
	}
	private void createView() {
		menu = (RelativeLayout) findViewById(R.id.main_leftmenu);
		// Inflated without a parent; it is attached at the end of createView with match-parent
		// parameters so it fills this layout.
		modiView = inflater.inflate(R.layout.my_dingdang2, null);
		
		weizhifu = (RelativeLayout) modiView.findViewById(R.id.weizhifu);
		weizhifu.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The header is set before the panel swap; the new My_OrderUnPaidLayout is built from
			// the stored context.
			BaseActivity.setHeadName(getResources().getString(R.string.order_unpaid));
			MainActivity.panel.removePanelContainer();		
			View view=new My_OrderUnPaidLayout(context);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
			}	
		});

		yizhifu = (RelativeLayout) modiView.findViewById(R.id.yizhifu);
		yizhifu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence as the unpaid row, showing My_OrderPaidLayout under the paid-order
				// title.
				BaseActivity.setHeadName(getResources().getString(R.string.order_haspaid));
				MainActivity.panel.removePanelContainer();		
				View view=new My_OrderPaidLayout(context);
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		gouwuche = (RelativeLayout) modiView.findViewById(R.id.gouwuche);
		gouwuche.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens My_ShoppingCarActivity, which is passed to fillPanelContainer as a View
				// like the other two rows.
				BaseActivity.setHeadName(getResources().getString(R.string.pay_head_title));
				MainActivity.panel.removePanelContainer();		
				View view=new My_ShoppingCarActivity(context);
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		backBtn=(Button)modiView.findViewById(R.id.returnBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.panel.removePanelContainer();		
				View view=new My_ContextListLayout(context);
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		// Attaching last means all click listeners are set before the inflated view becomes part
		// of this layout.
		this.addView(modiView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

}
