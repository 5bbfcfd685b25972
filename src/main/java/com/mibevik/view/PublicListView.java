/*
 * Adds a "load more" footer to a ListView. Tapping it switches the footer to its progress and
 * loading text and calls the listener, and onAddMoreRefreshComplete switches it back once the page
 * is in.
 */
package com.mibevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431frame.R;

/**
 * A list with a "more" row at its end (shown once an adapter is set): a tap on it shows the
 * loading state and asks the listener for the next page; onAddMoreRefreshComplete turns the row
 * back into "more".
 */
public class PublicListView extends ListView {
	private OnAddMoreeRefreshListener addMoreListener;
	private View addMoreProgress;
	private TextView addMoreText;

	public interface OnAddMoreeRefreshListener {
		void onAddMoreRefresh();
	}

	public PublicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is passed only for the footer's layout params; false keeps the footer out of
		// the list until addFooterView.
		View foot = LayoutInflater.from(context).inflate(R.layout.foot, this, false);
		addMoreProgress = foot.findViewById(R.id.add_mores_pb);
		addMoreText = (TextView) foot.findViewById(R.id.add_moredata_tv);
		foot.findViewById(R.id.add_more_rl).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Without a listener the tap does nothing, so the row never enters the loading
				// state.
				if (addMoreListener != null) {
					addMoreProgress.setVisibility(VISIBLE);
					addMoreText.setText(R.string.toast_loading);
					addMoreListener.onAddMoreRefresh();
				}
			}
		});
		// Added as a non-selectable footer in the constructor, ahead of any setAdapter call.
		addFooterView(foot, null, false);
	}

	public void setonAddMoreeRefreshListener(OnAddMoreeRefreshListener listener) {
		addMoreListener = listener;
	}

	/** Posted to the list's thread, so a page loader may call it from its own thread. */
	public void onAddMoreRefreshComplete() {
		post(new Runnable() {
			public void run() {
				addMoreProgress.setVisibility(GONE);
				addMoreText.setText(R.string.news_more);
			}
		});
	}
}
