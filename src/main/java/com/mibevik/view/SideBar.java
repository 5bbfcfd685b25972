/*
 * Draws the 27 index letters in equal bands down the view and maps a touch's y to a band. The
 * letter is reported each time the finger enters a new band, and choose stops repeats within one
 * band. An optional TextView shows the current letter while the finger is down.
 */
package com.mibevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside a list sorted by sort letters: it shows A to Z and "#" from top to bottom
 * and tells its listener the letter under the finger as it is touched or moved over.
 */
public class SideBar extends View {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the letter last reported, or -1 when the bar is not touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** The view that shows the letter under the finger while the bar is touched. */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal band; e.g. a 540 px bar gives bands of 20 px and text of 16
		// px.
		float height = (float) getHeight() / LETTERS.length;
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 20% of a band above the band's bottom; e.g. letter 0 in a 20 px
			// band is drawn at y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// y divided by the height, times 27, gives the band: y 50 on a 540 px bar gives 2.5, cut
		// to 2, which is "C". A y at or past the bottom gives 27 or more and is ignored below.
		int touched = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (touched != choose && touched >= 0 && touched < LETTERS.length) {
			choose = touched;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[touched]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[touched]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}
}
