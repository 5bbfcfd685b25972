package com.mibevik.entity;

/**
 * Pairs a numeric software id with a text package id; either may be null.
 */
public class DiagSoftIdDTO {

    /**
     * Boxed Integer, so an unset id is null rather than 0.
     */
    protected Integer softId;
    protected String softPackageId;

    /**
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSoftId() {
        return softId;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSoftId(Integer value) {
        this.softId = value;
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoftPackageId() {
        return softPackageId;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoftPackageId(String value) {
        this.softPackageId = value;
    }

}
