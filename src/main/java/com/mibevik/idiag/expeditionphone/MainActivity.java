/*
 * Points the base main screen's intents at this package: the software info intent opens this
 * package's info screen and the stored main intent names this class, while the remaining overrides
 * only call the base versions.
 */
package com.mibevik.idiag.expeditionphone;

import android.content.Intent;
import android.os.Bundle;

import com.mibevik.expeditionphone.inteface.IMainActivityInterface;

public class MainActivity extends com.mibevik.expeditionphone.MainActivity implements IMainActivityInterface{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 this.initLeftBtnNew(this, 0);
     	 this.mainView();
		checkIfFirstCome();

	}
	
	public  Intent createSoftInfoIntent() {
		Intent mIntent1;
		mIntent1 = new Intent(this, SoftInfoActivity.class);
		return mIntent1;
	};
	
	public void createMainActivity(){
		// Writes the inherited field, so code using mMainActivityIntent reopens this subclass
		// instead of the base activity.
		mMainActivityIntent = new Intent(this, MainActivity.class);
	}

	@Override
	public void mainView() {
		super.mainView();
	}

	@Override
	public void checkIfFirstCome(){
		super.checkIfFirstCome();
	};

	@Override
	public void initPopupWindow() {
		super.initPopupWindow();
	}

	@Override
	public void initToastPopupWindow(){
		super.initToastPopupWindow();
	}
}
