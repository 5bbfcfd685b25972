/*
 * Carries one diagnostic software entry as a mutable bean. Each field has a plain getter and
 * setter with no checks, and toString prints every field.
 */
package com.mibevik.entity;

public class EzDiagSoftDTO {

	/**
	 * Primitive, so an unset id reads as 0 rather than null; lanId behaves the same.
	 */
	private int softId;
	
	private String softName;//车型名字
	
	private int lanId;//车系id
	
	private String softPackageID;
	
	private String diagVehicleType;//车型编码
	 
	private String softApplicableArea;//车型适应地区
	 
	private String softExplain;//描述
	
	/**
	 * Integer rather than int, so it is null when unset. Unboxing a null from getPurchased into an
	 * int throws NullPointerException.
	 */
	private Integer purchased;//是否购买
	
	/**
	 * Kept as the raw text received, with no parsing or format check.
	 */
	private String serverCurrentTime;//订单服务时间

	public int getSoftId() {
		return softId;
	}

	public void setSoftId(int softId) {
		this.softId = softId;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public int getLanId() {
		return lanId;
	}

	public void setLanId(int lanId) {
		this.lanId = lanId;
	}

	public String getSoftPackageID() {
		return softPackageID;
	}

	public void setSoftPackageID(String softPackageID) {
		this.softPackageID = softPackageID;
	}

	public String getDiagVehicleType() {
		return diagVehicleType;
	}

	public void setDiagVehicleType(String diagVehicleType) {
		this.diagVehicleType = diagVehicleType;
	}

	public String getSoftApplicableArea() {
		return softApplicableArea;
	}

	public void setSoftApplicableArea(String softApplicableArea) {
		this.softApplicableArea = softApplicableArea;
	}
	 
	public String getSoftExplain() {
		return softExplain;
	}

	public void setSoftExplain(String softExplain) {
		this.softExplain = softExplain;
	}

	public Integer getPurchased() {
		return purchased;
	}

	public void setPurchased(Integer purchased) {
		this.purchased = purchased;
	}

	public String getServerCurrentTime() {
		return serverCurrentTime;
	}

	public void setServerCurrentTime(String serverCurrentTime) {
		this.serverCurrentTime = serverCurrentTime;
	}

	/**
	 * Lists all nine fields. A field added to the class must also be added here to appear in this
	 * output.
	 */
	@Override
	public String toString() {
		return "EzDiagSoftDTO [softId=" + softId + ", softName=" + softName
				+ ", lanId=" + lanId + ", softPackageID=" + softPackageID
				+ ", diagVehicleType=" + diagVehicleType + ", softApplicableArea="
				+ softApplicableArea + ", softExplain=" + softExplain + ", purchased="
				+ purchased + ", serverCurrentTime=" + serverCurrentTime + "]";
	} 
}
