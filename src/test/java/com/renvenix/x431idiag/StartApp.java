/*
 * Finds the launcher activity by querying the package manager, then walks the chain of screens.
 * Each screen is built with Robolectric, saved as a numbered PNG with its visible texts printed,
 * and followOn returns the intent it starts next. The loop stops when no explicit start appears
 * within about two seconds, or after twelve screens, which keeps a cycle of screens from running
 * forever. The shot counter is shared by every save, so the files sort in the order they were
 * taken.
 */
package com.renvenix.x431idiag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity as a launcher would and follows the screens it
 * opens, saving a PNG of each under target/screens/ and printing its name and visible texts. Where a
 * screen waits for the user (the guide's pages) it goes on as a user would.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final File screens = new File("target/screens");
	private int shot;

	@Test
	public void start() throws Exception {
		screens.mkdirs();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		// The query is limited to this package, and its first match is taken as the launcher.
		ComponentName launcher = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		Intent next = launch.setComponent(launcher);
		List<String> seen = new ArrayList<String>();
		while (next != null && seen.size() < 12) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
			Activity activity = controller.get();
			seen.add(type.getName());
			show(activity);
			next = followOn(activity);
		}
	}

	/** Waits for the screen to open the next one, going through the guide's pages as a user would. */
	private Intent followOn(Activity activity) throws Exception {
		ViewFlipper pages = activity.findViewById(com.renvenix.x431frame.R.id.guide_view);
		// Only a screen that has the guide flipper visible is paged. Other screens go straight to
		// waiting.
		if (pages != null && pages.getVisibility() == View.VISIBLE) {
			// One swipe for each page after the first: down at x 400, move to 250, up at 50 on the
			// same row within 20 ms, a right-to-left drag.
			for (int i = 1; i < pages.getChildCount(); i++) {
				long t = SystemClock.uptimeMillis();
				pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
				pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
				pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 300, 0));
				show(activity);
			}
			// After the last page, the jump button leaves the guide.
			activity.findViewById(com.renvenix.x431frame.R.id.button_jump).performClick();
		}
		// Up to 40 polls 50 ms apart. Only explicit intents count, because an implicit one has no
		// class to build.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				return started;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private void show(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		String name = activity.getClass().getSimpleName();
		save(name, activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			save(name + "-dialog", dialog.getWindow().getDecorView());
		}
	}

	private void save(String name, View root) throws Exception {
		// The view is measured and laid out at exactly 480 by 800 before drawing, so every PNG has
		// that size whatever the window reported.
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// %02d pads the counter, so files 01 to 12 sort by name in the order taken.
		File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		System.out.println("SCREEN " + name + " (" + file + "): " + texts);
	}

	/**
	 * Walks the tree depth first. A view that is not VISIBLE is skipped together with its whole
	 * subtree, and empty texts are left out.
	 */
	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
