package com.mibevik.expeditionphone;

import android.content.Context;
import android.os.Bundle;

public class MainActivity extends BaseActivity {
	/** The main screen, for the screens and tasks that show messages through it. */
	public static Context contexts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexts = this;
	}
}
