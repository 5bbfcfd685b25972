/*
 * Base screen that loads a shared header layout with a title and left and right nav buttons, then
 * lets subclasses inflate their own content into the sub_view container below it. onCreate sets
 * the header layout and then caches every view, so addContentView and the setters work only after
 * super.onCreate has run. Clicks on either nav area go through one shared listener to the abstract
 * leftNavClick and rightNavClick that each subclass supplies. The setters change the title text,
 * the button visibility and the button images.
 */
package com.mibevik.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;

public abstract class BaseActivityMine extends Activity {
	TextView header;
	LinearLayout rootLayout;
	LinearLayout leftNav;
	LinearLayout rightNav;
	ImageView ivLeftNav;
	ImageView ivRightNav;
	View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.header_view);
		initUI();
	}

	/**
	 * Inflates the given layout with no parent and appends it to rootLayout. Each call adds one
	 * more view, and contentView keeps only the most recent one.
	 */
	public void addContentView(int rd) {
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		contentView = inflater.inflate(rd, null);
		rootLayout.addView(contentView);
	}

	private void initUI() {
		leftNav = (LinearLayout) findViewById(R.id.leftNav);
		leftNav.setOnClickListener(listener);
		rightNav = (LinearLayout) findViewById(R.id.rightNav);
		rightNav.setOnClickListener(listener);
		header = (TextView) findViewById(R.id.titleName);
		rootLayout = (LinearLayout) findViewById(R.id.sub_view);
		ivLeftNav = (ImageView) findViewById(R.id.iv_left);
		ivRightNav = (ImageView) findViewById(R.id.iv_right);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		// Matches the clicked view's id against each nav area, so one listener serves both
		// buttons.
		public void onClick(View v) {
			if(v.getId() == R.id.leftNav){
				leftNavClick();
			}
			if(v.getId() == R.id.rightNav){
				rightNavClick();
			}
	

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	 
	}

	@Override
	protected void onResume() {
		super.onResume();
	  
	}
	
	public void setTitel(String titleString){
		header.setText(titleString);
	}
	
	public void setLeftBtnVisible(boolean visible){
		if(visible){
			leftNav.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space in the header, so the title does not shift when
			// the button is hidden.
			leftNav.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setRightBtnVisible(boolean visible){
		if(visible){
			rightNav.setVisibility(View.VISIBLE);
		}else{
			rightNav.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setLeftBG(int resID){
		ivLeftNav.setBackgroundResource(resID);
	}
	
	public void setRigthBG(int resID){
		ivRightNav.setBackgroundResource(resID);
	}
	

	abstract public void leftNavClick();
	abstract public void rightNavClick();
	
}
