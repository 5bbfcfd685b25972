package com.mibevik.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request filter sent through ksoap2; property indexes 0 and 1 map to lanId and newType, and must
 * stay in the same order across getProperty, getPropertyInfo and setProperty.
 */
public class CntNewsCondition implements KvmSerializable {

    private Integer lanId;
    private Integer newType;
    private boolean debug = false;

    /**
     * Gets the value of the lanId property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getLanId() {
        return lanId;
    }

    /**
     * Sets the value of the lanId property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setLanId(Integer value) {
        this.lanId = value;
    }

    /**
     * Gets the value of the newType property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getNewType() {
        return newType;
    }

    /**
     * Sets the value of the newType property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setNewType(Integer value) {
        this.newType = value;
    }

    @Override
    public Object getProperty(int index) {
        Object ret = null;
        // Indexes other than 0 and 1 fall through and return null.
        switch(index){
	    	case 0:
	    		ret = this.lanId;
	    		break;
	    	case 1:
	    		ret = this.newType;
	    		break;
        }
        return ret;
    }

    @Override
    public int getPropertyCount() {
        // Must match the number of cases handled below, or serialization will request an index
        // with no property.
        return 2;
    }

   

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
    	switch(index){
    	case 0:
    		info.name = "lanId";
    		info.type = PropertyInfo.INTEGER_CLASS;
    		break;
    	case 1:
    		info.name = "newType";
    		info.type = PropertyInfo.INTEGER_CLASS;
    		break;
    	}

    }

    @Override
    public void setProperty(int index, Object value) {
    	 switch(index){
         case 0:
             // Parses the value's string form, so a null value throws NullPointerException and a
             // non-numeric one throws NumberFormatException.
             this.lanId = Integer.parseInt(value.toString());
             break;
         case 1:
             this.newType = Integer.parseInt(value.toString());
             break;
         }
 		// Debug output is off by default; it prints both fields after every set.
 		if(debug){
 			System.out.print(this.lanId+"=="+this.newType);
 		}
    }

}
