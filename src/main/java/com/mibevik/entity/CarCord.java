/*
 * Serializable carrier for vehicle and user data: series and sub-type, vehicle codes, licence
 * recognition details, the mine_car fields, several validity dates and a serial number. Every
 * field is a String with a plain getter and setter that stores or returns the value unchanged, so
 * nulls, blanks and unformatted dates pass through untouched. Being Serializable, an instance can
 * travel as one object through Java serialization.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * @Description: VHCL数据表对应  用于传递车辆信息
 */
public class CarCord implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances written earlier readable after the class is
     * recompiled; adding fields stays compatible, but removing or retyping one needs care.
     */
    private static final long serialVersionUID = 270846487821498554L;
    //车系ID
    private String car_series_id;
    //车系名称
    private String car_series_name;
    //车辆款式名称
    private String car_sub_type_name;
    //车辆款式ID
    private String car_sub_type_id;
    //车辆标识
    private String auto_code;

    /**
     * These six fields have no comment or link to the others here; use them as named, with no
     * meaning assumed beyond their getters.
     */
    private String date;
    private String area;
    private String fen;
    private String money;
    private String act;
    private String code;

    private String user_id;
    //行驶证识别
    private String car_brand_vin;
    /**
     * Like the VIN above, these recognition results are kept as raw text, so a displacement or
     * year is never parsed or range-checked here.
     */
    private String car_engine_num;
    private String car_gearbox_type;
    private String car_displacement;
    private String car_producing_year;

    /**
     * car_code is separate from auto_code above; both are only stored, and the class keeps no rule
     * tying one to the other.
     */
    private String car_code;
    private String car_type_id;
    /**
     * The mine_car fields are stored independently of each other; mine_car_image_url is a plain
     * string and is not checked as a URL.
     */
    private String mine_car_id;
    private String mine_car_name;
    private String mine_car_plate_num;
    private String mine_car_image_url;

    //行驶证有效期
    private String drive_license_date;
    //年审有效期
    private String year_examinate_date;
    //保险有效期
    private String insurance_date;
    //保养有效期
    private String maintain_date;
    //序列号
    private String serial_no;

    /**
     * Getter and setter names keep the underscores of the fields, such as getCar_sub_type_name, so
     * tools that derive property names from accessors see the underscored names.
     */
    public String getCar_sub_type_name() {
        return car_sub_type_name;
    }

    public void setCar_sub_type_name(String car_sub_type_name) {
        this.car_sub_type_name = car_sub_type_name;
    }

    public String getCar_series_id() {
        return car_series_id;
    }

    public void setCar_series_id(String car_series_id) {
        this.car_series_id = car_series_id;
    }

    public String getCar_series_name() {
        return car_series_name;
    }

    public void setCar_series_name(String car_series_name) {
        this.car_series_name = car_series_name;
    }

    public String getCar_sub_type_id() {
        return car_sub_type_id;
    }

    public void setCar_sub_type_id(String car_sub_type_id) {
        this.car_sub_type_id = car_sub_type_id;
    }

    public String getAuto_code() {
        return auto_code;
    }

    public void setAuto_code(String auto_code) {
        this.auto_code = auto_code;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The validity dates are strings with no enforced format, so comparing or sorting them is up
     * to the caller.
     */
    public String getDrive_license_date() {
        return drive_license_date;
    }

    public void setDrive_license_date(String drive_license_date) {
        this.drive_license_date = drive_license_date;
    }

    public String getYear_examinate_date() {
        return year_examinate_date;
    }

    public void setYear_examinate_date(String year_examinate_date) {
        this.year_examinate_date = year_examinate_date;
    }

    public String getInsurance_date() {
        return insurance_date;
    }

    public void setInsurance_date(String insurance_date) {
        this.insurance_date = insurance_date;
    }

    public String getMaintain_date() {
        return maintain_date;
    }

    public void setMaintain_date(String maintain_date) {
        this.maintain_date = maintain_date;
    }

    public String getMine_car_image_url() {
        return mine_car_image_url;
    }

    public void setMine_car_image_url(String mine_car_image_url) {
        this.mine_car_image_url = mine_car_image_url;
    }

    /**
     * serial_no is independent of every other field and stays null until set.
     */
    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getCar_engine_num() {
        return car_engine_num;
    }

    public void setCar_engine_num(String car_engine_num) {
        this.car_engine_num = car_engine_num;
    }

    public String getCar_gearbox_type() {
        return car_gearbox_type;
    }

    public void setCar_gearbox_type(String car_gearbox_type) {
        this.car_gearbox_type = car_gearbox_type;
    }

    public String getCar_displacement() {
        return car_displacement;
    }

    public void setCar_displacement(String car_displacement) {
        this.car_displacement = car_displacement;
    }

    public String getCar_producing_year() {
        return car_producing_year;
    }

    public void setCar_producing_year(String car_producing_year) {
        this.car_producing_year = car_producing_year;
    }

    public String getCar_brand_vin() {
        return car_brand_vin;
    }

    public void setCar_brand_vin(String car_brand_vin) {
        this.car_brand_vin = car_brand_vin;
    }

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getCar_code() {
        return car_code;
    }

    public void setCar_code(String car_code) {
        this.car_code = car_code;
    }

    public String getMine_car_plate_num() {
        return mine_car_plate_num;
    }

    public void setMine_car_plate_num(String mine_car_plate_num) {
        this.mine_car_plate_num = mine_car_plate_num;
    }

    public String getMine_car_name() {
        return mine_car_name;
    }

    public void setMine_car_name(String mine_car_name) {
        this.mine_car_name = mine_car_name;
    }

    public String getMine_car_id() {
        return mine_car_id;
    }

    public void setMine_car_id(String mine_car_id) {
        this.mine_car_id = mine_car_id;
    }
}
