/*
 * Holds the ten values of one soft order record (buy type, date, icon, package id, currency id,
 * price, serial number, soft id, name and version) as mutable serializable fields with plain
 * getters and setters.
 */
package com.mibevik.entity;

import java.io.Serializable;

public class DiagSoftOrderInfo implements Serializable {

    protected int buyType;
    /**
     * The field is named Date with a capital letter but is a String; getDate and setDate read and
     * write it, and its text format is never checked.
     */
    protected String Date;
    protected String icon;
    protected String softPackageId;
    protected int currencyId;
    /**
     * Price is text here while DiagSoftPrice keeps a double, so moving a value between them needs
     * parsing or formatting, for example 12.5 to "12.5".
     */
    protected String price;
    protected String serialNo;
    protected int softId;
    protected String softName;
    protected String version;

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int value) {
        this.buyType = value;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String value) {
        this.Date = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String value) {
        this.softPackageId = value;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int value) {
        this.currencyId = value;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String value) {
        this.price = value;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String value) {
        this.serialNo = value;
    }

    public int getSoftId() {
        return softId;
    }

    public void setSoftId(int value) {
        this.softId = value;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String value) {
        this.softName = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
