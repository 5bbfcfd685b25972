/*
 * Starts with an empty ArrayList, and setDtoList accepts only an ArrayList, so the list stays one
 * for the readers that cast it, and is null only if null is passed in.
 */
package com.car.result;

import com.mibevik.entity.X431PadSoftDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Diagnostic software as X431PadDiagSoftService answers it; the list is an ArrayList, as its
 * readers cast it.
 */
public class X431PadSoftListResult extends WSResult {
	private List<X431PadSoftDTO> dtoList = new ArrayList<X431PadSoftDTO>();

	public List<X431PadSoftDTO> getDtoList() {
		return dtoList;
	}

	public void setDtoList(ArrayList<X431PadSoftDTO> dtoList) {
		this.dtoList = dtoList;
	}
}
