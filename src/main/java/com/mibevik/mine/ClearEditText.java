/*
 * Adds a tap-to-clear mark to a text field: a TextWatcher shows or hides the mark as the text
 * changes, and onTouchEvent empties the field when a release lands on it.
 */
package com.mibevik.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renvenix.x431frame.R;

/**
 * A text box with a clear mark at its right end, shown while it holds text; tapping the mark
 * empties it.
 */
public class ClearEditText extends EditText {
	private final Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(R.drawable.clear_button);
		// setCompoundDrawables uses the drawable's own bounds, so without these it would draw at
		// zero size.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		// Text set from the layout arrives before the watcher exists, so the mark stays hidden
		// until the text next changes.
		showClear(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClear(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot, index 2, changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clear : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The release must fall in the right padding, which includes the mark: on a 400-pixel box
		// with 60 pixels of total right padding, x above 340 clears.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// The watcher then sees length 0 and hides the mark; the event still goes on to the
			// normal handling below.
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
