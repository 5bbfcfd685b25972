/*
 * Carries the history as an ArrayList, the type IntegralsHistoryAdapter takes, so getList can be
 * handed to it directly; the field is null until setList.
 */
package com.car.result;

import com.mibevik.entity.UserIntegralHistory;

import java.util.ArrayList;

/**
 * The user's points history, oldest first (ProductService.getUserIntegralHistory).
 */
public class UserIntegralHistoryResult extends WSResult {
	private ArrayList<UserIntegralHistory> list;

	public ArrayList<UserIntegralHistory> getList() {
		return list;
	}

	public void setList(ArrayList<UserIntegralHistory> list) {
		this.list = list;
	}
}
