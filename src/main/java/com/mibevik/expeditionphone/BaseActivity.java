/*
 * Holds the state that all screens share: the application context, the logged-in user and the
 * header title view of the latest screen that has one. Screens call changeLanguage to apply the
 * saved language choice. setHeadName writes into the header that onContentChanged captured last,
 * so a screen containing head_name must have set its content before any call.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.TextView;

import com.car.result.LoginResult;
import com.renvenix.x431frame.R;

import java.util.Locale;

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

	/** The languages of the settings' list, by the index saved under "id" in "language_choice". */
	private static final Locale[] LANGUAGES = {Locale.getDefault(), new Locale("ar"), new Locale("cs"),
			new Locale("da"), Locale.GERMAN, new Locale("el"), Locale.ENGLISH, new Locale("es"), new Locale("fa"),
			new Locale("fi"), Locale.FRENCH, new Locale("hu"), Locale.ITALIAN, Locale.JAPANESE, Locale.KOREAN,
			new Locale("nl"), new Locale("pl"), new Locale("pt"), new Locale("ro"), new Locale("ru"),
			new Locale("sr"), new Locale("sv"), new Locale("tr"), Locale.SIMPLIFIED_CHINESE,
			Locale.TRADITIONAL_CHINESE};

	/**
	 * Applies the language chosen in the settings, as ChildBaseActivity does; 0, missing and unknown
	 * values give the device's locale.
	 */
	public void changeLanguage() {
		// The value is an index into LANGUAGES; for example 4 gives German and 6 gives English.
		int id = getSharedPreferences("language_choice", 0).getInt("id", 0);
		Resources resource = getResources();
		Configuration config = resource.getConfiguration();
		// Negative values and values of 25 or more fall back to the device's locale rather than
		// overflowing the array.
		config.locale = id > 0 && id < LANGUAGES.length ? LANGUAGES[id] : Locale.getDefault();
		// The change applies only to resources loaded after this call, so screens already shown
		// keep their text.
		resource.updateConfiguration(config, resource.getDisplayMetrics());
	}

	/** The title in the header of the screen that shows the areas (head_name), once one is made. */
	private static TextView headName;

	/** Shows in the header the name of the area the screen shows. */
	public static void setHeadName(String name) {
		// Writes into the one shared view, so the name appears on whichever screen set its content
		// last with a head_name.
		headName.setText(name);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Layouts without head_name leave the previous screen's header in place.
		if (findViewById(R.id.head_name) != null) {
			headName = (TextView) findViewById(R.id.head_name);
		}
	}
}
