/*
 * Holds one fault code entry with its id, code, clean and request statuses and a description, all
 * defaulting to "" and serializable for passing between components. equals treats two entries as
 * equal when id, code, clean_status and status all match; description is ignored.
 */
package com.zenmeno.customobjects;

import java.io.Serializable;

public class FaultCodeReportInfo  implements Serializable {
	
	private static final long serialVersionUID = 4833555775547444435L;
	/**fault_code id*/
	private String id = "";
	/**fault_code*/
	private String code = "";
	/**故障代码清除状态*/
	private String clean_status = "";
	/** 故障码清除请求状态*/
	private String status = "";
    private String description = "";
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getClean_status() {
		return clean_status;
	}
	public void setClean_status(String clean_status) {
		this.clean_status = clean_status;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Comparison is field by field, in order: id, code, clean_status, status. A null field on the
	 * other object triggers a NullPointerException, which is caught, printed and reported as not
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		try {
			if(obj instanceof FaultCodeReportInfo) {
				
				if(((FaultCodeReportInfo)obj).getId().equals(id)) {
					if(((FaultCodeReportInfo)obj).getCode().equals(code)){
						if(((FaultCodeReportInfo)obj).getClean_status().equals(clean_status)){
							if(((FaultCodeReportInfo)obj).getStatus().equals(status)){
								return true;
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return result;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String desc) {
		this.description = desc;
	}

}
