package com.mibevik.expeditionphone;

import android.content.Context;
import android.os.Bundle;

import com.mibevik.view.Panel;

public class MainActivity extends BaseActivity {
	/** The main screen, for the screens and tasks that show messages through it. */
	public static Context contexts;
	/** The country code; the screens that use it fill it from the locale while it is empty. */
	public static String country;
	/** Shows the area a left button opens (news, customers, ...) in place of the car grid. */
	public static Panel panel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexts = this;
	}
}
