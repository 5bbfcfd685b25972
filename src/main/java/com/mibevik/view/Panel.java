/*
 * Swaps a screen's main layout for a panel holding one area's view, by toggling visibility.
 * Opening hides mainLayout and shows the panel, and closing does the reverse; the optional
 * listeners are told after each change. The content lives in panelContainer, sized by the
 * constructor's width and height.
 */
package com.mibevik.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Shows one area's view (news, customers, the user centre's menu, ...) in place of its screen's main
 * layout. The callers empty it with removePanelContainer(), put the area's view in with
 * fillPanelContainer(View) and open it; closePanel() brings the main layout back.
 */
public class Panel extends LinearLayout {
	/** The screen's own layout, hidden while the panel is open. */
	private RelativeLayout mainLayout;
	/**
	 * Holds the area's view, and each view added fills it.
	 */
	private LinearLayout panelContainer;
	private PanelOpenedEvent panelOpenedEvent;
	private PanelClosedEvent panelClosedEvent;

	public interface PanelOpenedEvent {
		void onPanelOpened(View panel);
	}

	public interface PanelClosedEvent {
		void onPanelClosed(View panel);
	}

	/** width and height size the area's view (pixels, or a LayoutParams constant such as MATCH_PARENT). */
	public Panel(Context context, RelativeLayout mainLayout, int width, int height) {
		super(context);
		this.mainLayout = mainLayout;
		panelContainer = new LinearLayout(context);
		addView(panelContainer, new LinearLayout.LayoutParams(width, height));
		// Starts hidden, so the main layout shows until a panel is opened.
		setVisibility(GONE);
	}

	public void setPanelOpenedEvent(PanelOpenedEvent panelOpenedEvent) {
		this.panelOpenedEvent = panelOpenedEvent;
	}

	public void setPanelClosedEvent(PanelClosedEvent panelClosedEvent) {
		this.panelClosedEvent = panelClosedEvent;
	}

	public void removePanelContainer() {
		panelContainer.removeAllViews();
	}

	public void fillPanelContainer(View view) {
		// Views are added, not replaced, so the caller has to call removePanelContainer() first or
		// the old view stays in the container with the new one.
		panelContainer.addView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Opens the panel in the main screen, where the left buttons' areas are shown. */
	public void openthreePanelContainer() {
		// Both open methods do the same thing here.
		openPanel();
	}

	/** Opens the panel over the whole of its screen's main layout (the user centre). */
	public void openAllPanel() {
		openPanel();
	}

	private void openPanel() {
		mainLayout.setVisibility(GONE);
		setVisibility(VISIBLE);
		if (panelOpenedEvent != null) {
			panelOpenedEvent.onPanelOpened(this);
		}
	}

	public void closePanel() {
		setVisibility(GONE);
		mainLayout.setVisibility(VISIBLE);
		if (panelClosedEvent != null) {
			panelClosedEvent.onPanelClosed(this);
		}
	}
}
