/*
 * Abstract dialog that shows a prompt line above a text field and reports the field's text to
 * doingFinish after any button click. The constructors inflate the input layout and set title,
 * prompt and cancelable state; BaseDialog later puts that view in its custom frame in place of the
 * message panel.
 */
package com.renvenix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431frame.R;

public abstract class InputDialog extends BaseDialog {
	
	private View mContentView = null;
	private EditText editText;
	private TextView mTipMessage;
	
	public InputDialog(Context context) {
		super(context);
		mContentView = LayoutInflater.from(context).inflate(R.layout.layout_input, null);
		// These WRAP_CONTENT params are replaced by MATCH_PARENT ones when
		// BaseDialog.setContentView adds the view in onCreate.
		mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mTipMessage = (TextView) mContentView.findViewById(R.id.context);
		editText = (EditText) mContentView.findViewById(R.id.info);
		
	}
	
	public InputDialog(Context context, int title, int message,
			boolean isCanlce, boolean isHtml) {
		this(context);
		setTitle(title);
		mTipMessage.setText(message);
		setCancelable(isCanlce);
	}

	public InputDialog(Context context, String title, String message,
			boolean isCanlce, boolean isHtml) {
		this(context);
		setTitle(title);
		setCancelable(isCanlce);
		mTipMessage.setText(message);
	}
	public InputDialog(Context context,String message, boolean isCanlce,boolean isHtml) {
		// A null String title is skipped by BaseDialog.setTitle, so the message-only overloads
		// keep the existing title.
		this(context, null, message, isCanlce, isHtml);
	}

	public InputDialog(Context context, int message, boolean isCanlce,boolean isHtml) {
		this(context, null, context.getResources().getString(message), isCanlce, isHtml);
	}
	
	public InputDialog(Context context, int title, int message) {
		this(context, title, message, true,false);
	}
	
	public InputDialog(Context context, String title, String message) {
		this(context, title, message, true,false);
	}
	
	public InputDialog(Context context, String title, String message,String info) {
		this(context, title, message, true, false);
		// A null or empty info leaves the field as inflated.
		if(!TextUtils.isEmpty(info)){
			editText.setText(info);
		}
	}

	public InputDialog(Context context, int message, boolean isCanlce,
			boolean isHtml, int tip) {
		this(context, null, context.getResources().getString(message), isCanlce, isHtml);
		// The prompt was just set from message; this overwrites it with the tip resource.
		mTipMessage.setText(tip);
	}

	@Override
	public View createContentView() {
		return mContentView;
	}
	
	@Override
	public void doningAlphaClick(View v,int num) {
		super.doningAlphaClick(v,num);
		doingFinish(num,editText.getText().toString());
	}
	@Override
	public void doningBetaClick(View v,int num) {
		super.doningBetaClick(v,num);
		doingFinish(num,editText.getText().toString());
	}
	@Override
	public void doningGammaClick(View v,int num) {
		super.doningGammaClick(v,num);
		doingFinish(num,editText.getText().toString());
	}
	public abstract void doingFinish(int num ,String info);
	
	public void setInputType(int type){
		editText.setInputType(type);
	}
	
}
