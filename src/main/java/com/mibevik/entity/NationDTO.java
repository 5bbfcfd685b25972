/*
 * Holds a pair of strings, ncode and nname, through plain getters and setters; both start null.
 */
package com.mibevik.entity;

public class NationDTO {

	    protected String ncode;
	    protected String nname;

	    public String getNcode() {
	        return ncode;
	    }

	    public void setNcode(String value) {
	        this.ncode = value;
	    }

	    public String getNname() {
	        return nname;
	    }

	    public void setNname(String value) {
	        this.nname = value;
	    }

}
