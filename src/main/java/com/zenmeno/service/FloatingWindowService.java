/*
 * Shows a floating overlay window over other apps for as long as the service runs, and resizes it
 * between half-screen, full-screen and content height from its buttons. onCreate builds and adds
 * the window, then registers a receiver. A "CreateFloatingWindow" broadcast rebuilds the window
 * only if it was removed, and the other registered action stops the service. The view, its layout
 * params and the window manager are kept in fields because the touch listeners, the click handler
 * and onDestroy all update or remove the same window.
 */
package com.zenmeno.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;

public class FloatingWindowService extends Service implements OnClickListener {
	private WindowManager mWindowManager;
	private View vFloatingWindow = null;
	private WindowManager.LayoutParams wmParams;
	private mBroadcastReceiver receiver;
	private EditText etSendMsg;
	private Button btnExit, btnMin, btnMax;
	private IntentFilter myIntentFilter;

	@Override
	public void onCreate() {
		super.onCreate();
		// The window is created before the receiver is registered, so a create broadcast arriving
		// later finds vFloatingWindow set and does not add a second view.
		creatFloatingWindow();
		registerBoradcastReceiver();
		Log.e("DiagTrace", "===========onCreate=====");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the null check below covers the case where the
		// exit button already removed the view.
		unregisterReceiver(receiver);
		if (vFloatingWindow != null) {
			mWindowManager.removeView(vFloatingWindow);
			vFloatingWindow = null;
		}
		Log.e("DiagTrace", "===========onDestroy=====");
	}

	private class mBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CreateFloatingWindow")) {
				// Rebuilding only when the view is null prevents two overlay views from being
				// added at once.
				if (vFloatingWindow == null) {
					creatFloatingWindow();
				}
			} else {
				// Any other registered action (the remove-window action) stops the service, and
				// onDestroy then unregisters the receiver and removes the view.
				stopSelf();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, never bound.
		return null;
	}

	// 注册广播接口
	public void registerBoradcastReceiver() {
		receiver = new mBroadcastReceiver();
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("CreateFloatingWindow");
		myIntentFilter.addAction("com.zenmeno.idiag.RemoveFloatingWindow");
		registerReceiver(receiver, myIntentFilter);
	}

	private void creatFloatingWindow() {
		wmParams = new WindowManager.LayoutParams();
		// Uses the application context's window manager so the overlay is not tied to any one
		// activity.
		mWindowManager = (WindowManager) getApplication().getSystemService(
				getApplication().WINDOW_SERVICE);
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = 1;
		// Starts non-focusable so key input still goes to the app underneath; ALT_FOCUSABLE_IM
		// sets how the window behaves toward the input method.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		wmParams.x = 0;
		wmParams.y = 0;
		// -1 is MATCH_PARENT (full width); the height starts at half the screen, which onClick
		// treats as the half state.
		wmParams.width = -1;
		wmParams.height = EasyDiagConstant.ScreenHeight / 2;
		vFloatingWindow = LayoutInflater.from(this).inflate(
				R.layout.floatingwindow, null);
		vFloatingWindow.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A tap outside the overlay resets the flags to the non-focusable set and
				// refreshes the layout, so focus goes back to the app below.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (wmParams.flags != LayoutParams.FLAG_NOT_FOCUSABLE) {
						wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
								| LayoutParams.FLAG_ALT_FOCUSABLE_IM;
						mWindowManager.updateViewLayout(vFloatingWindow,
								wmParams);
					}
				}
				return false;
			}
		});

		etSendMsg = (EditText) vFloatingWindow
				.findViewById(R.id.formclient_text);
		etSendMsg.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (wmParams.flags != 262176) {
					// Touching the text field drops FLAG_NOT_FOCUSABLE so the field can take focus
					// and open the keyboard; WATCH_OUTSIDE_TOUCH lets the root listener above
					// switch back on an outside tap.
					wmParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
							| LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
					mWindowManager.updateViewLayout(vFloatingWindow, wmParams);
				}
				return false;
			}
		});

		btnExit = (Button) vFloatingWindow.findViewById(R.id.btnexit);
		btnExit.setOnClickListener(this);
		btnMin = (Button) vFloatingWindow.findViewById(R.id.btnmin);
		btnMin.setOnClickListener(this);
		btnMax = (Button) vFloatingWindow.findViewById(R.id.btnmax);
		btnMax.setOnClickListener(this);
		// Added only after all listeners are attached; each addView must be matched by exactly one
		// removeView, so vFloatingWindow is nulled after every removal.
		mWindowManager.addView(vFloatingWindow, wmParams);
	}

	public void onClick(View v) { // 按钮响应监听
		// Min button: half goes to content height, content height back to half, full to content
		// height. With ScreenHeight 800, 400 becomes -2 (WRAP_CONTENT), and a second press
		// restores 400. Icons change to show the next step.
		if (v.getId() == R.id.btnmin) {
			if (wmParams.height == EasyDiagConstant.ScreenHeight / 2) {
				wmParams.height = LayoutParams.WRAP_CONTENT;
				btnMin.setBackgroundResource(R.drawable.floatingwindow_half);
				btnMax.setBackgroundResource(R.drawable.floatingwindow_max);
			} else if (wmParams.height == -2) {
				wmParams.height = EasyDiagConstant.ScreenHeight / 2;
				btnMin.setBackgroundResource(R.drawable.floatingwindow_min);
				btnMax.setBackgroundResource(R.drawable.floatingwindow_max);
			} else if (wmParams.height == -1) {
				wmParams.height = LayoutParams.WRAP_CONTENT;
				btnMin.setBackgroundResource(R.drawable.floatingwindow_half);
				btnMax.setBackgroundResource(R.drawable.floatingwindow_max);
			}
			mWindowManager.updateViewLayout(vFloatingWindow, wmParams);
		} else if (v.getId() == R.id.btnmax) {
			// Max button: content height and half both go to full (-1), and full drops back to
			// half. With ScreenHeight 800, -1 becomes 400.
			if (wmParams.height == -2) {
				wmParams.height = -1;
				btnMin.setBackgroundResource(R.drawable.floatingwindow_min);
				btnMax.setBackgroundResource(R.drawable.floatingwindow_half);
			} else if (wmParams.height == -1) {
				wmParams.height = EasyDiagConstant.ScreenHeight / 2;
				btnMin.setBackgroundResource(R.drawable.floatingwindow_min);
				btnMax.setBackgroundResource(R.drawable.floatingwindow_max);
			} else if (wmParams.height == EasyDiagConstant.ScreenHeight / 2) {
				wmParams.height = -1;
				btnMin.setBackgroundResource(R.drawable.floatingwindow_min);
				btnMax.setBackgroundResource(R.drawable.floatingwindow_half);
			}
			mWindowManager.updateViewLayout(vFloatingWindow, wmParams);
		} else if (v.getId() == R.id.btnexit) {
			Log.d("DiagTrace", "Remove FloatingWindow");
			// Removes only the view and leaves the service running, so a later
			// "CreateFloatingWindow" broadcast can rebuild it.
			if (vFloatingWindow != null) {
				mWindowManager.removeView(vFloatingWindow);
				vFloatingWindow = null;
			}
		}
	}

}
