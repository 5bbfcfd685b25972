/*
 * Holds the menu's open or closed state as a scroll position: x 0 shows the menu, and x equal to
 * the menu's width shows the screen. menuOut records which is wanted, so every layout pass can
 * restore it.
 */
package com.mibevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The main screen's sliding menu. It holds one row: the menu, then the screen itself, which is made as
 * wide as this view, so the menu stays out of sight until clickMenuBtn() slides it in; the next call
 * slides it out again. Only the menu button moves it, not a finger.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {
	private boolean menuOut = false;

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clickMenuBtn() {
		menuOut = !menuOut;
		// With a menu 200 px wide, opening scrolls to 0 and closing scrolls to 200, where the
		// screen fills the view.
		scrollTo(menuOut ? 0 : menu().getWidth(), 0);
	}

	private View menu() {
		return ((ViewGroup) getChildAt(0)).getChildAt(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		((ViewGroup) getChildAt(0)).getChildAt(1).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A layout pass would otherwise leave the scroll where it was; this restores the state
		// menuOut holds.
		scrollTo(menuOut ? 0 : menu().getWidth(), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
