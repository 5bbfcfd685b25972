/*
 * Abstract dialog shell that inflates one layout with a title, a message panel, a frame for custom
 * content and three buttons, and lets each subclass pick either the message panel or its own view.
 * The constructor looks up every view at once, so setters work before show. At creation,
 * createContentView decides which content area stays visible. A button click runs its stored
 * listener, then dismisses if that button's auto-dismiss flag is set; subclasses hook in by
 * overriding the doning*Click methods.
 */
package com.renvenix.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener{
	
	private TextView tvTitle;
	private View mMessagePanle;
	private FrameLayout mContentCustom;
	private TextView mContentMessage;
	private Button btnAlpha;
	private Button btnBeta;
	private Button btnGamma;

	/**
	 * Per-button callback and auto-dismiss flag, filled by the set*OnClickListener methods; a null
	 * listener means a click only dismisses, or does nothing if the flag is false.
	 */
	private View.OnClickListener mAlphaClickListener;
	private View.OnClickListener mBetaClickListener;
	private View.OnClickListener mGammaClickListener;
	private boolean isAlphaAutoDismiss = true;
	private boolean isBetaAutoDismiss = true;
	private boolean isGammaAutoDismiss = true;
	/**
	 * Numbers passed to the doning*Click methods and accepted by setButtonBackground, where any
	 * other value changes nothing.
	 */
	public static final int BUTTON_ALPHA = 1;
	public static final int BUTTON_BETA = 2;
	public static final int BUTTON_GAMMA = 3;
	public BaseDialog(Context context) {
		super(context, R.style.BaseDialogTheme);
		init();
	}
	
	
	/**
	 * Runs on first show, after subclass constructors finish, so a subclass may build its view in
	 * its constructor and return it from createContentView. A non-null view hides the message
	 * panel; null hides the custom frame. The lint suppression covers the API-level check on
	 * setBottom.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = createContentView();
		if (view != null) {
			mMessagePanle.setVisibility(View.GONE);
			view.setBottom(50);
			setContentView(view);
		} else {
			mContentCustom.setVisibility(View.GONE);
		}
	}
	
	public abstract View createContentView();
	
	private void init(){
		getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
		// Goes to Dialog's own setContentView, because this class's override only adds a child to
		// the custom frame, which does not exist yet.
		super.setContentView(R.layout.layout_dialog_new);
		tvTitle =(TextView) findViewById(R.id.tv_title);
		mContentCustom = (FrameLayout) findViewById(R.id.fl_content);
		mContentMessage = (TextView) findViewById(R.id.dialog_message);
		mMessagePanle = findViewById(R.id.linear_contentPanel);
		btnAlpha = (Button) findViewById(R.id.button1);
		btnBeta = (Button) findViewById(R.id.button2);
		btnGamma = (Button) findViewById(R.id.button3);
		btnAlpha.setOnClickListener(this);
		btnBeta.setOnClickListener(this);
		btnGamma.setOnClickListener(this);
	}
	
	/**
	 * A null or empty title leaves the title already shown unchanged.
	 */
	public void setTitle(String title){
		if(!TextUtils.isEmpty(title))
		tvTitle.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getResources().getString(titleId));
	}
	
	/**
	 * Adds the view to the custom frame at MATCH_PARENT size instead of replacing the dialog
	 * layout; each call adds another child.
	 */
	@Override
	public void setContentView(View view) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		mContentCustom.addView(view);
	}

	public void setBottomLayoutGone(){
		findViewById(R.id.linearlayout_bottom_btn).setVisibility(View.GONE);
	}
	
	public void setMessage(int resId) {
		mContentMessage.setText(resId);		
	}
	
	public void setMessage(String resText) {
		mContentMessage.setText(resText);		
	}
	
	public void setDialogHtmlMessage(int resId){
		setDialogHtmlMessage(getContext().getResources().getString(resId));
	}
	
	public void setDialogHtmlMessage(String resText){
		mContentMessage.setText(Html.fromHtml(resText));
	}
	
	/**
	 * Each button setter makes its button visible and stores its label, listener and dismiss flag;
	 * String and resource overloads differ only in how the label is given.
	 */
	public void setAlphaOnClickListener(String resText, boolean isAutodimiss, View.OnClickListener mClickListener) {
		btnAlpha.setText(resText);
		btnAlpha.setVisibility(View.VISIBLE);
		isAlphaAutoDismiss = isAutodimiss;
		mAlphaClickListener = mClickListener;
	}
	
	public void setAlphaOnClickListener(int resInt, boolean isAutodimiss, View.OnClickListener mClickListener) {
		btnAlpha.setText(resInt);
		btnAlpha.setVisibility(View.VISIBLE);
		isAlphaAutoDismiss = isAutodimiss;
		mAlphaClickListener = mClickListener;
	}
	
	public void setBetaOnClickListener(String resText, boolean isAutodimiss, android.view.View.OnClickListener mClickListener) {
		btnBeta.setText(resText);
		isBetaAutoDismiss = isAutodimiss;
		btnBeta.setVisibility(View.VISIBLE);
		mBetaClickListener = mClickListener;
	}
	
	public void setBetaOnClickListener(int resInt, boolean isAutodimiss, android.view.View.OnClickListener mClickListener) {
		btnBeta.setText(resInt);
		isBetaAutoDismiss = isAutodimiss;
		btnBeta.setVisibility(View.VISIBLE);
		mBetaClickListener = mClickListener;
	}
	
	public void setGammaOnClickListener(String resText, boolean isAutodimiss, android.view.View.OnClickListener mClickListener) {
		btnGamma.setText(resText);
		isGammaAutoDismiss = isAutodimiss;
		btnGamma.setVisibility(View.VISIBLE);
		mGammaClickListener = mClickListener;
	}
	
	public void setGammaOnClickListener(int resInt, boolean isAutodimiss, android.view.View.OnClickListener mClickListener) {
		btnGamma.setText(resInt);
		isGammaAutoDismiss = isAutodimiss;
		btnGamma.setVisibility(View.VISIBLE);
		mGammaClickListener = mClickListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button1) {
			doningAlphaClick(v, BaseDialog.BUTTON_ALPHA);
		} else if (id == R.id.button2) {
			doningBetaClick(v, BaseDialog.BUTTON_BETA);
		} else if (id == R.id.button3) {
			doningGammaClick(v, BaseDialog.BUTTON_GAMMA);
		}
	}

	/**
	 * The listener runs before dismissal; an override that calls super first runs its own code
	 * after both.
	 */
	public void doningAlphaClick(View v, int num) {
		if (mAlphaClickListener != null)
			mAlphaClickListener.onClick(v);
		if (isAlphaAutoDismiss)
			dismiss();
	};



	public void doningBetaClick(View v, int num) {
		
		if (mBetaClickListener != null)
			mBetaClickListener.onClick(v);
		if (isBetaAutoDismiss)
			dismiss();
	};



	public void doningGammaClick(View v, int num) {
		
		if (mGammaClickListener != null)
			mGammaClickListener.onClick(v);
		if (isGammaAutoDismiss)
			dismiss();
	};
	
	
	/**
	 * CENTER_VERTICAL is always added, so Gravity.LEFT becomes left and vertically centred.
	 */
	public void setTitleGravity(int gravity){
		tvTitle.setGravity(gravity| Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * Gives the chosen button the grey selector; SelectMessageDialog applies it to its cancel
	 * button.
	 */
	public void setButtonBackground(int button) {
		if (button == BaseDialog.BUTTON_ALPHA)
		btnAlpha.setBackgroundResource(R.drawable.grey_button_selector);
		else if (button == BaseDialog.BUTTON_BETA) 
		btnBeta.setBackgroundResource(R.drawable.grey_button_selector);
		else if (button == BaseDialog.BUTTON_GAMMA) 
		btnGamma.setBackgroundResource(R.drawable.grey_button_selector);
	}
	
	/**
	 * Hiding uses INVISIBLE, not GONE, so the title keeps its space.
	 */
	public void setTitleVisibale(boolean isEable) {
		if(isEable)
		tvTitle.setVisibility(View.VISIBLE);
		else
		tvTitle.setVisibility(View.INVISIBLE);
	}
}
