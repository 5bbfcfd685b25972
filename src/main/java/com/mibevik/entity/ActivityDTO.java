/*
 * Bean for one promotion as it arrives in a service reply. Only activityName, activityType and
 * description have getters. id, the two dates, createPerson, allowSelectSoftSize and
 * childActivityId are written through setters, and this class gives no way to read them back.
 */
package com.mibevik.entity;

/**
 * A promotion (activity) offered for a serial number, such as a voucher.
 */
public class ActivityDTO {
	private int id;
	private String activityName;
	/**
	 * Both dates stay as the text received. Nothing here parses them or checks that beginDate
	 * comes before endDate.
	 */
	private String beginDate;
	private String endDate;
	/**
	 * This is an int code; the meaning of its values is not defined in this class.
	 */
	private int activityType;
	private String createPerson;
	private String description;
	/**
	 * The count is stored as received, with no check that it is positive.
	 */
	private int allowSelectSoftSize;
	private int childActivityId;

	public void setId(int id) {
		this.id = id;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setCreatePerson(String createPerson) {
		this.createPerson = createPerson;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAllowSelectSoftSize(int allowSelectSoftSize) {
		this.allowSelectSoftSize = allowSelectSoftSize;
	}

	public void setChildActivityId(int childActivityId) {
		this.childActivityId = childActivityId;
	}
}
