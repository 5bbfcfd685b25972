/*
 * Moves the app from the splash screen to the guide: initView simply calls jump, which opens
 * GuideActivity and finishes this screen.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;

import com.mibevik.expeditionphone.inteface.IWelcomeActivityInterface;

/**
 * The splash screen. A product build extends it, shows its own layout, writes its product settings
 * and then calls initView(), which leads on through jump().
 */
public class WelcomeActivity extends Activity implements IWelcomeActivityInterface {

	@Override
	public void initView() {
		jump();
	}

	/** Opens the guide, which shows the statement pop-up on the main screen (IfShowDialog = 2). */
	@Override
	public void jump() {
		Intent it = new Intent(this, GuideActivity.class);
		it.putExtra("IfShowDialog", 2);
		startActivity(it);
		// Finishing keeps the splash screen out of the back stack.
		finish();
	}
}
