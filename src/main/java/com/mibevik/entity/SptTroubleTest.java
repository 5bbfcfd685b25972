/*
 * One trouble code as the diagnosis pages deliver it: an id, a state id and five display texts,
 * all starting empty. CarDiagnoseActivity shows lists of these in the trouble-code dialog. For
 * pages whose action lacks FROZEN, it also copies each code's id, code, description and state into
 * the session report.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 故障码
 */
public class SptTroubleTest implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Becomes the report entry's id in CarDiagnoseActivity.reportTroubleCodes.
	 */
	private String troubleId = "";
	private String troubleStateId = "";
	/**
	 * The report trims this text's surrounding whitespace before storing it; the other texts are
	 * stored as they come.
	 */
	private String troubleCodeContent = "";
	private String troubleDescribeContent = "";
	/**
	 * Becomes the report entry's status.
	 */
	private String troubleStateContent = "";
	private String troubleSpareDescribeContent = "";
	private String troubleHelp = "";

	public String getTroubleId() {
		return troubleId;
	}

	public void setTroubleId(String troubleId) {
		this.troubleId = troubleId;
	}

	public String getTroubleStateId() {
		return troubleStateId;
	}

	public void setTroubleStateId(String troubleStateId) {
		this.troubleStateId = troubleStateId;
	}

	public String getTroubleCodeContent() {
		return troubleCodeContent;
	}

	public void setTroubleCodeContent(String troubleCodeContent) {
		this.troubleCodeContent = troubleCodeContent;
	}

	public String getTroubleDescribeContent() {
		return troubleDescribeContent;
	}

	public void setTroubleDescribeContent(String troubleDescribeContent) {
		this.troubleDescribeContent = troubleDescribeContent;
	}

	public String getTroubleStateContent() {
		return troubleStateContent;
	}

	public void setTroubleStateContent(String troubleStateContent) {
		this.troubleStateContent = troubleStateContent;
	}

	public String getTroubleSpareDescribeContent() {
		return troubleSpareDescribeContent;
	}

	public void setTroubleSpareDescribeContent(String troubleSpareDescribeContent) {
		this.troubleSpareDescribeContent = troubleSpareDescribeContent;
	}

	public String getTroubleHelp() {
		return troubleHelp;
	}

	public void setTroubleHelp(String troubleHelp) {
		this.troubleHelp = troubleHelp;
	}
}
