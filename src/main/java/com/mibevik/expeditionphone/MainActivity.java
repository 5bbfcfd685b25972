package com.mibevik.expeditionphone;

import android.content.Context;

public class MainActivity extends BaseActivity {
	public static Context contexts;
}
