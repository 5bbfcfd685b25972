/*
 * Serializable holder for one diagnosis upload record, with every field a String that starts as
 * empty rather than null. Each field has a plain getter and setter with no checks, so a field can
 * be read before it is ever set without a null check.
 */
package com.zenmeno.customobjects;

import java.io.Serializable;

public class UpLoadInfo implements Serializable {

	/**
	 * The fixed id keeps serialized copies readable after compatible field changes; Java's default
	 * rules decide what happens when fields are added or removed.
	 */
	private static final long serialVersionUID = 2715563974621850916L;
	// 主题
	private String theme = "";
	// 故障码
	private String fault_codes = "";
	// 数据流
	private String data_flow = "";
	// 诊断结论
	private String conclusion = "";
	/**
	 * Plain text with no format enforced here; diagnosis_time_long is a separate field, and
	 * nothing in this class keeps the two in step.
	 */
	private String diagnosis_time = "";
	// 检测仪序列号
	private String serial_no = "";
	private String goloId = "";
	// 文件类型
	private String type = "";
	// 车型
	private String cars = "";
	// vin码
	private String vin_code = "";
	// 汽车经度
	private String car_lon = "";
	// 汽车纬度
	private String car_lat = "";
	// 语种
	private String language = "";
	// 诊断时间
	private String diagnosis_time_long = "";
	// 文件列表
	private String message_list = "";
	// 车辆经度
	private String gCar_lon = "";
	// 车辆纬度
	private String gCar_lat = "";
	// 专用仪器序列号
	private String pro_serial_no = "";
	// 汽车编码
	private String auto_code = "";

	public String getTheme() {
		return theme;
	}

	/**
	 * Every setter stores the argument as given, so passing null replaces the empty default and
	 * the matching getter then returns null.
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getFault_codes() {
		return fault_codes;
	}

	public void setFault_codes(String fault_codes) {
		this.fault_codes = fault_codes;
	}

	public String getData_flow() {
		return data_flow;
	}

	public void setData_flow(String data_flow) {
		this.data_flow = data_flow;
	}

	public String getConclusion() {
		return conclusion;
	}

	public void setConclusion(String conclusion) {
		this.conclusion = conclusion;
	}

	public String getDiagnosis_time() {
		return diagnosis_time;
	}

	public void setDiagnosis_time(String diagnosis_time) {
		this.diagnosis_time = diagnosis_time;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getGoloId() {
		return goloId;
	}

	public void setGoloId(String goloId) {
		this.goloId = goloId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCars() {
		return cars;
	}

	public void setCars(String cars) {
		this.cars = cars;
	}

	public String getVin_code() {
		return vin_code;
	}

	public void setVin_code(String vin_code) {
		this.vin_code = vin_code;
	}

	public String getCar_lon() {
		return car_lon;
	}

	public void setCar_lon(String car_lon) {
		this.car_lon = car_lon;
	}

	public String getCar_lat() {
		return car_lat;
	}

	public void setCar_lat(String car_lat) {
		this.car_lat = car_lat;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDiagnosis_time_long() {
		return diagnosis_time_long;
	}

	public void setDiagnosis_time_long(String diagnosis_time_long) {
		this.diagnosis_time_long = diagnosis_time_long;
	}

	/**
	 * The setter appears before its getter here, which has no effect on behaviour.
	 */
	public void setMessage_list(String message_list) {
		this.message_list = message_list;
	}

	public String getMessage_list() {
		return message_list;
	}

	/**
	 * The accessor names keep the field's lowercase g (getgCar_lon, setgCar_lon), so any code that
	 * looks these properties up by name must use exactly that spelling.
	 */
	public String getgCar_lon() {
		return gCar_lon;
	}

	public void setgCar_lon(String gCar_lon) {
		this.gCar_lon = gCar_lon;
	}

	public String getgCar_lat() {
		return gCar_lat;
	}

	public void setgCar_lat(String gCar_lat) {
		this.gCar_lat = gCar_lat;
	}

	public String getPro_serial_no() {
		return pro_serial_no;
	}

	public void setPro_serial_no(String pro_serial_no) {
		this.pro_serial_no = pro_serial_no;
	}

	public String getAuto_code() {
		return auto_code;
	}

	public void setAuto_code(String auto_code) {
		this.auto_code = auto_code;
	}

}
