/*
 * Holds one warning report as four strings with no defaults, so each field reads null until its
 * setter runs.
 */
package com.mibevik.entity;

/**
 * A warning a VIP customer's car has sent: when, its kind, its short message and its full text.
 */
public class VIPWarnReport {

	/**
	 * Kept as text; nothing here parses, formats or orders it.
	 */
	private String time;
	private String alarm_type;
	private String msg;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAlarm_type() {
		return alarm_type;
	}

	public void setAlarm_type(String alarm_type) {
		this.alarm_type = alarm_type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
