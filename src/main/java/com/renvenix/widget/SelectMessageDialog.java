/*
 * Builds and shows a two-button yes/no MessageDialog and forwards the choice to its two abstract
 * callbacks. Each showDialog call creates a new dialog: Alpha is the cancel or no button with a
 * grey background, Beta the enter or yes button, and both dismiss after their callback runs. The
 * dialogs come from the four-argument MessageDialog constructor, so the message is set as plain
 * text and the dialog is cancelable.
 */
package com.renvenix.widget;

import android.content.Context;
import android.view.View;

import com.renvenix.x431frame.R;

public abstract class SelectMessageDialog {

	/**
	 * Called from the button click on the UI thread, before the dialog is dismissed.
	 */
	public abstract void noOnClickListener();
	public abstract void yesOnClickListener();

	public void showDialog(Context mContext,String title,String htmMessage, boolean cancelable){
		// Passing true as isCanle lets the back key close the dialog without either callback
		// running.
		MessageDialog messageDialog = new MessageDialog(mContext, title, htmMessage, true);
		messageDialog.setAlphaOnClickListener(R.string.cancel, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noOnClickListener();// 取消
			}
		});
		messageDialog.setBetaOnClickListener(R.string.enter, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yesOnClickListener();
			}
		});
		// Greys the Alpha (cancel) button to set it apart from the confirm button.
		messageDialog.setButtonBackground(BaseDialog.BUTTON_ALPHA);
		messageDialog.show();
	}

	public void showDialog(Context mContext,int title,int htmMessage, boolean cancelable){
		MessageDialog messageDialog = new MessageDialog(mContext, title, htmMessage, true);
		messageDialog.setAlphaOnClickListener(R.string.cancel, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noOnClickListener();// 取消
			}
		});
		messageDialog.setBetaOnClickListener(R.string.enter, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yesOnClickListener();
			}
		});
		messageDialog.setButtonBackground(BaseDialog.BUTTON_ALPHA);
		messageDialog.show();
	}

	/**
	 *显示或隐藏Title
	 **/

	public void showDialog(Context mContext,int title,int htmMessage, boolean cancelable,boolean isEnable){
		MessageDialog messageDialog = new MessageDialog(mContext, title, htmMessage, true);
		// false makes the title INVISIBLE, so its space stays.
		messageDialog.setTitleVisibale(isEnable);
		messageDialog.setAlphaOnClickListener(R.string.cancel, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noOnClickListener();// 取消
			}
		});
		messageDialog.setBetaOnClickListener(R.string.enter, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yesOnClickListener();
			}
		});
		messageDialog.setButtonBackground(BaseDialog.BUTTON_ALPHA);
		messageDialog.show();
	}
	
	/**
	 * button_yes labels the Beta button and button_no the Alpha button, the reverse of the
	 * parameter order.
	 */
	public void showDialog(Context mContext,int title,int htmMessage,int button_yes,int button_no,boolean cancelable){
		MessageDialog messageDialog = new MessageDialog(mContext, title, htmMessage, true);
		messageDialog.setAlphaOnClickListener(button_no, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noOnClickListener();// 取消
			}
		});
		messageDialog.setBetaOnClickListener(button_yes, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yesOnClickListener();
			}
		});
		messageDialog.setButtonBackground(BaseDialog.BUTTON_ALPHA);
		messageDialog.show();
	}
	
	public void showDialog(Context mContext,int title,int htmMessage,int button_yes,int button_no,boolean cancelable,boolean istitle){
		MessageDialog messageDialog = new MessageDialog(mContext, title, htmMessage, true);
		messageDialog.setAlphaOnClickListener(button_no, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noOnClickListener();// 取消
			}
		});
		messageDialog.setBetaOnClickListener(button_yes, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yesOnClickListener();
			}
		});
		// Title visibility can be set after the listeners because nothing is drawn until show.
		messageDialog.setTitleVisibale(istitle);
		messageDialog.setButtonBackground(BaseDialog.BUTTON_ALPHA);
		messageDialog.show();
	}

	public void showDialog(Context mContext,int title,int htmMessage, int icon, boolean cancelable){
		// Delegates to showDialog(Context, int, int, boolean).
		showDialog(mContext,title,htmMessage, cancelable);
	}

}
