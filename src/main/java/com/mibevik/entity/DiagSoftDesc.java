/*
 * Keeps a lan id and name, a remark, a soft id and name, a maximum version string with its detail
 * id, and a clickFlag as plain serializable fields, and toString prints all nine.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 
 * Description:数据诊断软件描述表
 */
public class DiagSoftDesc implements Serializable {

    /**
     * Fixed so that Java serialization accepts earlier serialized instances after compatible field
     * changes; changing the number makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 5993731144170977824L;

    private int diagSoftDescId;

    /**
     * lanId is a String here, unlike the Integer lanId of CntNewsCondition, so any value moved
     * between the two classes needs a conversion.
     */
    private String lanId;

    private String lanName;

    private String remark;

    private int softId;

    private String softName;

    /**
     * Stored as text, so ordering two version numbers by plain String comparison would put "10.0"
     * before "9.0".
     */
    private String maxVersionNo;

    private int maxVersionDetailId;

    /**
     * Starts false and changes only through setClickFlag; it is serialized and printed like the
     * other fields.
     */
    private boolean clickFlag = false;

    public int getDiagSoftDescId() {
        return diagSoftDescId;
    }

    public void setDiagSoftDescId(int diagSoftDescId) {
        this.diagSoftDescId = diagSoftDescId;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getLanName() {
        return lanName;
    }

    public void setLanName(String lanName) {
        this.lanName = lanName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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

    public String getMaxVersionNo() {
        return maxVersionNo;
    }

    public void setMaxVersionNo(String maxVersionNo) {
        this.maxVersionNo = maxVersionNo;
    }

    public int getMaxVersionDetailId() {
        return maxVersionDetailId;
    }

    public void setMaxVersionDetailId(int maxVersionDetailId) {
        this.maxVersionDetailId = maxVersionDetailId;
    }

    public boolean isClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    /**
     * Concatenates the nine fields in declaration order, and null strings appear as the word null.
     */
    @Override
    public String toString() {
        return "DiagSoftDesc [diagSoftDescId=" + diagSoftDescId + ", lanId=" + lanId + ", lanName=" + lanName
                + ", remark=" + remark + ", softId=" + softId + ", softName=" + softName + ", maxVersionNo="
                + maxVersionNo + ", maxVersionDetailId=" + maxVersionDetailId + ", clickFlag=" + clickFlag + "]";
    }

}
