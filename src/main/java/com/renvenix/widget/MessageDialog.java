/*
 * Concrete dialog that uses BaseDialog's message panel for plain or HTML text. The constructors
 * set title, message and cancelable state, defaulting to not cancelable and plain text; the show
 * overloads instead reconfigure an existing dialog, add an auto-dismissing Alpha button with no
 * listener, and display it.
 */
package com.renvenix.widget;

import android.content.Context;
import android.view.View;

import com.renvenix.x431frame.R;

public class MessageDialog extends BaseDialog {
	
	public MessageDialog(Context context) {
		super(context);
	}

	@Override
	public View createContentView() {
		return null;
	}
	
	public MessageDialog(Context context, String title, String message,
			boolean isCancle,boolean isHtml) {
		super(context);
		setTitle(title);
		// isHtml picks Html parsing over plain text for the same message.
		if(isHtml){
			setDialogHtmlMessage(message);
		}else{
			setMessage(message);
		}
		setCancelable(isCancle);
	}

	public MessageDialog(Context context, int title, int message,
			boolean isCancle,boolean isHtml) {
		super(context);
		setTitle(title);
		if(isHtml){
			setDialogHtmlMessage(message);
		}else{
			setMessage(message);
		}
		setCancelable(isCancle);
	}

	public MessageDialog(Context context, int title, int message) {
		this(context, title, message, false,false);
	}
	
	public MessageDialog(Context context, int title, int message, boolean isCanle) {
		this(context, title, message, isCanle,false);
	}
	
	public MessageDialog(Context context, String title, String message, boolean isCanle) {
		this(context, title, message, isCanle,false);
	}
	
	public MessageDialog(Context context, String message, boolean isCancle,boolean isHtml) {
		// A null title is ignored by setTitle, so only the message is set.
		this(context, null, message, isCancle,isHtml);
	}

	public MessageDialog(Context context, String message) {
		this(context, null, message, false,false);
	}
	
	public MessageDialog(Context context, int message, boolean isCancle,boolean isHtml) {
		this(context, null, context.getResources().getString(message),isCancle,isHtml);
	}

	public MessageDialog(Context context, int message) {
		this(context, null, context.getResources().getString(message), false,false);
	}
	
	/**
	 * The message is always set as plain text here and the dialog is made non-cancelable; the
	 * Alpha button is labelled with the enter string and just dismisses.
	 */
	public void show(int title, int message) {
		setTitle(title);
		setMessage(message);
		setCancelable(false);
		setAlphaOnClickListener(R.string.enter, true, null);
		show();
	}
	
	public void show(String title, String message) {
		setTitle(title);
		setMessage(message);
		setCancelable(false);
		setAlphaOnClickListener(R.string.enter, true, null);
		show();
	}
	
	public void show(String title, String message,boolean isCanle) {
		setTitle(title);
		setMessage(message);
		setCancelable(isCanle);
		setAlphaOnClickListener(R.string.enter, true, null);
		show();
	}
	
	public void show(int title, int message,boolean isCanle) {
		setTitle(title);
		setMessage(message);
		setCancelable(isCanle);
		setAlphaOnClickListener(R.string.enter, true, null);
		show();
	}
	
	/**
	 * Same as show(int, int) but with a caller-chosen label for the Alpha button.
	 */
	public void show(int title, int message,int alphaText) {
		setTitle(title);
		setMessage(message);
		setCancelable(false);
		setAlphaOnClickListener(alphaText, true, null);
		show();
	}
	
}
