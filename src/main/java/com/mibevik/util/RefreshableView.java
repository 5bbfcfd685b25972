/*
 * Wraps a ListView in a vertical layout, with a header kept above the visible area by a negative
 * top margin. The first layout measures the header, hides it and starts listening to the list's
 * touches. onTouch then moves the margin with the finger while the list is at its top, switching
 * between PULL, RELEASE, REFRESHING and DONE, and finishRefreshing resets everything on the UI
 * thread.
 */
package com.mibevik.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431frame.R;

/**
 * A list that refreshes when pulled down: a header (refresh_head) above its one child, a ListView.
 * Pulled down from the list's top further than the header is high and let go, it runs the
 * listener's onRefresh on a thread of its own and shows that it refreshes until
 * finishRefreshing(); let go earlier, the header hides again.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {
	public interface PullToRefreshListener {
		/** Runs off the UI thread; it ends with finishRefreshing(). */
		void onRefresh();
	}

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2, DONE = 3;
	private final View header;
	private final TextView description;
	private final ProgressBar progress;
	private ListView listView;
	private PullToRefreshListener listener;
	private int hiddenMargin;
	private float downY;
	private int status = DONE;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = LayoutInflater.from(context).inflate(R.layout.refresh_head, this, false);
		description = (TextView) header.findViewById(R.id.description);
		progress = (ProgressBar) header.findViewById(R.id.progress_bar);
		// Index 0 puts the header before the content from the layout file, so getChildAt(1) later
		// finds the list.
		addView(header, 0);
	}

	/** The listener of the refreshes; id tells the lists apart where a screen has more (the screens pass 0). */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, because the header's height is known only after the first layout. The
		// layout's only child from the layout file has to be a ListView.
		if (listView == null) {
			hiddenMargin = -header.getHeight();
			setTopMargin(hiddenMargin);
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
		}
	}

	private void setTopMargin(int margin) {
		MarginLayoutParams params = (MarginLayoutParams) header.getLayoutParams();
		params.topMargin = margin;
		header.setLayoutParams(params);
	}

	private boolean atTop() {
		View first = listView.getChildAt(0);
		// An empty list counts as being at the top; otherwise the first item has to be showing and
		// sit flush with the top.
		return first == null || listView.getFirstVisiblePosition() == 0 && first.getTop() == 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getRawY();
		}
		// Returning false passes the touch on to the list, so it scrolls normally while a refresh
		// runs or when it is not at its top.
		if (status == REFRESHING || !atTop()) {
			return false;
		}
		// The header moves half as far as the finger. With a 120-pixel header, a 300-pixel pull
		// gives 150 − 120 = 30, which is past 0, so RELEASE; a 200-pixel pull gives −20, still
		// PULL.
		int margin = (int) (event.getRawY() - downY) / 2 + hiddenMargin;
		// Upward moves give a margin at or below the hidden one and fall through to the list.
		if (event.getAction() == MotionEvent.ACTION_MOVE && margin > hiddenMargin) {
			setTopMargin(margin);
			status = margin > 0 ? RELEASE : PULL;
			description.setText(status == RELEASE ? R.string.release_to_refresh : R.string.pull_to_refresh);
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && status == RELEASE) {
			status = REFRESHING;
			setTopMargin(0);
			description.setText(R.string.refreshing);
			progress.setVisibility(VISIBLE);
			new Thread() {
				@Override
				public void run() {
					// onRefresh runs on its own thread, so it has to post any view changes itself
					// and end with finishRefreshing.
					listener.onRefresh();
				}
			}.start();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && status == PULL) {
			// Letting go before the header is fully out hides it again through the same reset.
			finishRefreshing();
			return true;
		}
		return false;
	}

	/** Ends a refresh: the header hides again. Any thread may call it. */
	public void finishRefreshing() {
		// Posting makes the reset run on the UI thread, even when the call comes from the refresh
		// thread.
		post(new Runnable() {
			@Override
			public void run() {
				status = DONE;
				progress.setVisibility(GONE);
				description.setText(R.string.pull_to_refresh);
				setTopMargin(hiddenMargin);
			}
		});
	}
}
