/*
 * Extends WSResult with a list of ConcernedProductDTO, which stays null until setList stores one.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

import java.util.List;

public class ConcernedProductListResult extends WSResult {

	private List<ConcernedProductDTO> list;

	public List<ConcernedProductDTO> getList() {
		return list;
	}

	public void setList(List<ConcernedProductDTO> list) {
		this.list = list;
	}
}
