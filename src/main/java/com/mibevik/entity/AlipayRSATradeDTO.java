/*
 * Plain holder for a signature, the data that was signed and the signature type; the fields are
 * protected, so subclasses and package classes can use them directly.
 */
package com.mibevik.entity;

public class AlipayRSATradeDTO {

    protected String sign;
    protected String signData;
    protected String signType;

    public String getSign() {
        return sign;
    }

    public void setSign(String value) {
        this.sign = value;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String value) {
        this.signData = value;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String value) {
        this.signType = value;
    }

}
