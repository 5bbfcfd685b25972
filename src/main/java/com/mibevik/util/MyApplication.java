package com.mibevik.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mibevik.expeditionphone.BaseActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: gives the static context early and keeps the open screens (until each is
 * destroyed) so that exit() closes them all.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// EasyDiagConstant builds its paths from this context when it is first loaded.
		BaseActivity.mContexts = getApplicationContext();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Closes every screen added so far. */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
