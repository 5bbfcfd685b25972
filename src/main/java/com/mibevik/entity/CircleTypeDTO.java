/*
 * Plain data holder for a circle type: id, name, description and creation time, with getters and
 * setters that store values unchecked.
 */
package com.mibevik.entity;

public class CircleTypeDTO {

    protected String circleDesc;
    /**
     * An Integer rather than an int, so the id can be null and callers that unbox it must check
     * first.
     */
    protected Integer circleTypeId;
    protected String circleTypeName;
    /**
     * DateTime
     */
    protected String createTime;

    public String getCircleDesc() {
        return circleDesc;
    }

    public void setCircleDesc(String value) {
        this.circleDesc = value;
    }

    public Integer getCircleTypeId() {
        return circleTypeId;
    }

    public void setCircleTypeId(Integer value) {
        this.circleTypeId = value;
    }

    public String getCircleTypeName() {
        return circleTypeName;
    }

    public void setCircleTypeName(String value) {
        this.circleTypeName = value;
    }

    /**
     * The creation time is kept as text, so no parsing or time zone handling happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
