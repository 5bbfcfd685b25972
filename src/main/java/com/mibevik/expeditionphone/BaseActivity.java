package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.car.result.LoginResult;
import com.renvenix.x431frame.R;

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
	/** The title in the header of the screen that shows the areas (head_name), once one is made. */
	private static TextView headName;

	/** Shows in the header the name of the area the screen shows. */
	public static void setHeadName(String name) {
		headName.setText(name);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (findViewById(R.id.head_name) != null) {
			headName = (TextView) findViewById(R.id.head_name);
		}
	}
}
