/*
 * Serializable holder for three integer values and a list of strings, each read and written
 * through plain getters and setters that do no checks.
 */
package com.mibevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Spt_Combination_Menu implements Serializable{
	private static final long serialVersionUID = 1L;
	private int firstNum;
	private int intTotle;
	private int btnState;
	/**
	 * Starts as an empty list rather than null; getData returns this same list, so a caller's
	 * edits show here, and setData swaps in whatever list it is given.
	 */
	private ArrayList<String> data=new ArrayList<String>();

	public int getFirstNum() {
		return firstNum;
	}

	public void setFirstNum(int firstNum) {
		this.firstNum = firstNum;
	}

	public int getIntTotle() {
		return intTotle;
	}

	public void setIntTotle(int intTotle) {
		this.intTotle = intTotle;
	}

	public int getBtnState() {
		return btnState;
	}

	public void setBtnState(int btnState) {
		this.btnState = btnState;
	}

	public ArrayList<String> getData() {
		return data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
