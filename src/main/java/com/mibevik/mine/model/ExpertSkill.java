/*
 * A serializable holder for three string properties, each with a plain getter and setter. Its
 * fixed serialVersionUID keeps stored instances readable as long as the field names and types stay
 * the same.
 */
package com.mibevik.mine.model;

import java.io.Serializable;

public class ExpertSkill implements Serializable{

    private static final long serialVersionUID = -4737819111403921570L;
    private String ele_skill;
    private String auto_code;
    private String auto_name;
    public String getAuto_code() {
        return auto_code;
    }
    public void setAuto_code(String auto_code) {
        this.auto_code = auto_code;
    }
    public String getAuto_name() {
        return auto_name;
    }
    public void setAuto_name(String auto_name) {
        this.auto_name = auto_name;
    }
    public String getEle_skill() {
        return ele_skill;
    }
    public void setEle_skill(String ele_skill) {
        this.ele_skill = ele_skill;
    }
    
    

}
