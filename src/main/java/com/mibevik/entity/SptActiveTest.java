/*
 * Serializable container that pairs the buttons of one action test with its data-stream rows. Both
 * lists start empty, so a test with nothing set has no buttons and no rows rather than null lists.
 * The getters return the lists themselves, so callers can add items in place.
 */
package com.mibevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动作测试
 */
public class SptActiveTest implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<SptActiveTestButton> activeTestButtons = new ArrayList<SptActiveTestButton>();
	private ArrayList<SptActiveTestStream> activeTestStreams = new ArrayList<SptActiveTestStream>();

	public ArrayList<SptActiveTestButton> getActiveTestButtons() {
		return activeTestButtons;
	}

	public void setActiveTestButtons(ArrayList<SptActiveTestButton> activeTestButtons) {
		this.activeTestButtons = activeTestButtons;
	}

	public ArrayList<SptActiveTestStream> getActiveTestStreams() {
		return activeTestStreams;
	}

	public void setActiveTestStreams(ArrayList<SptActiveTestStream> activeTestStreams) {
		this.activeTestStreams = activeTestStreams;
	}
}
