/*
 * Builds the launcher activity once so the app's start code runs, then finds the class named by
 * the main system property and calls its static main with an empty argument array through
 * reflection.
 */
package com.renvenix.x431idiag;

import com.mibevik.idiag.expeditionphone.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a demo program's main (-Dmain=CLASS) where Android is, for the demos whose calls reach the
 * Android runtime (EasyDiagConstant's paths, the main screen's statics), after the launcher has
 * written the settings as the app's start does. The build starts the stand-in server.
 * Run: mvn test -Dtest=RunMain -Dmain=com.mibevik.webservice.WebServiceClient1
 */
@RunWith(RobolectricTestRunner.class)
public class RunMain {
	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The cast to Object passes the array as the single argument instead of spreading it as
		// varargs.
		Class.forName(System.getProperty("main")).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}
}
