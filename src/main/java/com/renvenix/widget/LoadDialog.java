/*
 * One loading dialog at a time, driven through static methods. The show variants reuse a dialog
 * that is already showing and change only its text, or build and show a new one. The four-argument
 * show can also start a one-shot timer that broadcasts after a delay unless dismiss or timerStop
 * cancels it first. The instance, its message view and the timer are static, so every caller
 * shares them, and SocketCall also stops the timer when a link closes.
 */
package com.renvenix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Single shared loading dialog, managed through static show and dismiss methods. Its instance,
 * message view and timer are static, so only one can be active at a time.
 */
public class LoadDialog extends Dialog {
	
    /**
     * Counted in seconds; timerAction multiplies it by 1000 for Timer.schedule.
     */
    public static final int TASK_DELAY = 60;
    
	/**
	 * Shown in the dialog, and also as the toast when Back is refused.
	 */
	private String tipMsg;
	private boolean canNotCancel;
	/**
	 * Points to the last dialog built; it is replaced only when no dialog is showing.
	 */
	private static LoadDialog loadDialog;

	/**
	 * Holds the view of the last dialog built, which is the one the reuse path of show writes new
	 * text into.
	 */
	private static TextView messageView;
    
    /**
     * Set only by timerAction and cleared only by timerStop.
     */
    private static Timer timer = null;
    private static TimerTask timerTask = null;
    
	public LoadDialog(Context ctx, boolean canNotCancel, String tipMsg) {
		super(ctx, R.style.BaseDialogTheme);
		this.canNotCancel = canNotCancel;
		this.tipMsg = tipMsg;
		// The theme is applied before setContentView, so the layout inflated next takes it.
		getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
		setContentView(R.layout.layout_dialog_loading);
		// The layout must contain a TextView with the id android.R.id.message, or messageView is
		// null and the next line throws.
		messageView = (TextView) findViewById(android.R.id.message);
		messageView.setText(tipMsg);
		// The flag is passed straight to setCancelable. Cancelling is allowed when canNotCancel is
		// true, despite its name.
		setCancelable(canNotCancel);
		Window window = getWindow();
		// The window background is made fully transparent, so only the layout's own drawing shows.
		window.getDecorView().getBackground().setAlpha(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// When canNotCancel is false, Back is consumed and shows tipMsg as a toast instead of
		// closing the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && !canNotCancel) {
			Toast.makeText(getContext(), tipMsg, Toast.LENGTH_SHORT).show();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Both short forms pass false, so Back is consumed with a toast and the dialog cannot be
	 * cancelled.
	 */
	public static void show(Context context) {
		show(context,null,false);
	}
	
	public static void show(Context context,String message) {
		show(context,message,false);
	}

	/**
	 * Both paths stop a running timer, so a plain show cancels a timeout that an earlier call
	 * started.
	 */
	public static void show(Context content, String message,boolean isCancel) {
		// A finishing Activity cannot host a new window, so nothing is shown.
		if (content instanceof Activity && ((Activity) content).isFinishing())
			return;
		// If the dialog is already showing, it is reused and only its message is updated, so the
		// earlier isCancel value stays in effect.
		if (loadDialog != null && loadDialog.isShowing()) {
			timerStop();
			messageView.setText(message);
		} else {
			timerStop();
			loadDialog = new LoadDialog(content, isCancel, message);
			loadDialog.show();
		}
	}
	
	/**
	 * A newly built dialog here is always cancellable, so Back cancels it and calls l. A dialog
	 * that is reused keeps its earlier cancel setting, but l replaces its listener.
	 */
	public static void show(Context content, String message,DialogInterface.OnCancelListener l) {
		if (content instanceof Activity && ((Activity) content).isFinishing())
			return;
		if (loadDialog != null && loadDialog.isShowing()) {
			timerStop();
			messageView.setText(message);
			loadDialog.setOnCancelListener(l);
		} else {
			timerStop();
			loadDialog = new LoadDialog(content, true, message);
			loadDialog.setOnCancelListener(l);
			loadDialog.show();
		}
	}

	/**
	 * Unlike the other show methods, this one does not stop a running timer unless isTime is true.
	 * Starting the timer replaces any earlier one.
	 */
	public static void show(Context content, String message,boolean isTime,boolean isCancel) {
		if (content instanceof Activity && ((Activity) content).isFinishing())
			return;
		if (loadDialog != null && loadDialog.isShowing()) {
			messageView.setText(message);
		} else {
			loadDialog = new LoadDialog(content,true, message);
			loadDialog.show();
		}
		// For example, show(ctx, msg, true, x) followed by no dismiss within 60 s sends the
		// broadcast once.
		if(isTime){
			timerAction(content);
		}
	}
	
	/**
	 * The static reference is cleared and the timer stopped on every path, including on
	 * exceptions. If the owning Activity is finishing, the dialog is dropped without calling
	 * dismiss.
	 */
	public static void dismiss(Context context) {
		try{
			if (context instanceof Activity && ((Activity) context).isFinishing()){
				loadDialog = null;
				timerStop();
			}else if(loadDialog != null && loadDialog.isShowing()){
				// The dialog's own context is checked as well, since the context the caller passes
				// may not be the one that built the dialog.
				Context loadContext = loadDialog.getContext();
				if(loadContext != null && loadContext instanceof Activity && ((Activity) loadContext).isFinishing()){
					loadDialog = null;
					timerStop();
				}else{
					loadDialog.dismiss();
					loadDialog = null;
					timerStop();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			loadDialog = null;
			timerStop();
		}
	}

	/**
	 * Does nothing when there is no dialog. The listener is attached only to the current dialog;
	 * one built later does not get it.
	 */
	public static void setCancelListener(OnCancelListener l) {
		if(loadDialog != null){
			loadDialog.setOnCancelListener(l);
		}
	}

	/**
	 * Calling this with nothing scheduled does nothing, so it may be called repeatedly.
	 */
	public static void timerStop() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * After TASK_DELAY seconds, which is 60 times 1000, or 60000 ms, a "RemoteDiagStatus"
	 * broadcast with type 139 is sent once through MainActivity.contexts. The timer thread does
	 * not run on the UI thread.
	 */
	public static void timerAction(final Context context) {
		timerStop();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Intent intentStatus = new Intent("RemoteDiagStatus");
				Bundle bundle = new Bundle();
				bundle.putInt("type", 139);
				intentStatus.putExtras(bundle);
				// Runs on the Timer's thread, so MainActivity.contexts must already be set when
				// the delay ends.
				MainActivity.contexts.sendBroadcast(intentStatus);
			}
		};
		// Scheduled once with no period, so at most one broadcast per timerAction.
		timer.schedule(timerTask, TASK_DELAY*1000);
	}

}
