package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;

import com.car.result.LoginResult;

/**
 * The base of the app's screens.
 */
public class BaseActivity extends Activity {
	/** The application's context, set as the app starts; EasyDiagConstant builds its paths from it. */
	public static Context mContexts;
	/** The logged-in user. */
	public static LoginResult loginResult;
	/** The logged-in user's cc, as the screen last read it from the preferences. */
	protected String cc;
}
