/*
 * Holds one operation record: an int recordId plus four strings for serial number, test time, test
 * site and car model. The four strings start as empty text, so getters return "" rather than null
 * unless a setter is passed null; recordId starts at 0.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 操作记录
 *
 *
 */
public class OperatingRecordInfo implements Serializable{

    /**
     * Keeping this at 1 lets earlier serialized records read back; changing it makes them fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    private int recordId;//记录ID
    private String serialNumber = "";//序列号
    private String testTime = "";//检测时间
    private String testSite = "";//检测站点
    private String testCar = "";//车型

    public OperatingRecordInfo() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getTestSite() {
        return testSite;
    }

    public void setTestSite(String testSite) {
        this.testSite = testSite;
    }

    public String getTestCar() {
        return testCar;
    }

    public void setTestCar(String testCar) {
        this.testCar = testCar;
    }

}
