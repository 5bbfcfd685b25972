/*
 * Serializable bean for one row of the report table; it has no fields for the cc and type columns.
 * All four fields start as empty strings, and id is text although the column is an integer.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 诊断报告: one saved report file (text, picture or data-stream record) as the report table keeps it.
 */
public class Report implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = "";//记录ID
	private String reportName = "";//文件名
	private String reportPath = "";//文件路径
	/**
	 * With the fixed-width format noted, sorting these strings also sorts reports by time.
	 */
	private String creationTime = "";//生成时间 yyyy-MM-dd HH:mm:ss

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}
}
