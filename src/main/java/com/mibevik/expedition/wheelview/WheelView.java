/*
 * Draws a single item, the adapter's current one, centred in the view. It keeps the current index
 * within the adapter's range. Change listeners hear of every real change of index. Scroll
 * listeners bracket each scroll call, even a scroll that moves nothing because the wheel is
 * already at an end.
 */
package com.mibevik.expedition.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view: shows the current item of its WheelAdapter, tells the OnWheelChangedListeners when
 * the current item changes and the OnWheelScrollListeners when a scroll starts and finishes.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	/**
	 * Always 0 after a new adapter, and otherwise an index the adapter held when it was set.
	 */
	private int currentItem = 0;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text is 24 density-independent pixels, so 48 px at density 2.
		itemPaint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The reset to 0 tells no change listener.
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item; an index outside the adapter is ignored.
	 */
	public void setCurrentItem(int index) {
		// Repeating the current index returns early, so listeners are told only of real changes.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		notifyChangingListeners(old, currentItem);
		invalidate();
	}

	/**
	 * Scrolls the wheel by a number of items (negative: backwards), stopping at the ends.
	 */
	public void scroll(int itemsToScroll) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
		// Clamped to the adapter's range, so with 10 items at index 8 a scroll of +5 gives min(9,
		// 13) = 9, and a scroll of -20 from index 3 gives 0.
		int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + itemsToScroll));
		setCurrentItem(target);
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Checked again here because the adapter's count can shrink after the index was set.
		if (adapter != null && currentItem < adapter.getItemsCount()) {
			String item = adapter.getItem(currentItem);
			if (item != null) {
				// The ascent is negative, so with height 100, ascent -22 and descent 6 the
				// baseline is (100 + 22 - 6) / 2 = 58, which centres the glyphs vertically.
				canvas.drawText(item, getWidth() / 2f, (getHeight() - itemPaint.ascent() - itemPaint.descent()) / 2f, itemPaint);
			}
		}
	}
}
