/*
 * Adds one X431DiagSoftDescDTO, held in the field dtoList, to WSResult's code and message; it is
 * null until setDtoList.
 */
package com.car.result;

import com.mibevik.entity.X431DiagSoftDescDTO;

/**
 * The description of a diagnostic software (X431DiagShareService.getDiagSoftDescResult); one
 * description despite the name.
 */
public class X431DiagSoftDescResult extends WSResult {
	private X431DiagSoftDescDTO dtoList;

	public X431DiagSoftDescDTO getDtoList() {
		return dtoList;
	}

	public void setDtoList(X431DiagSoftDescDTO dtoList) {
		this.dtoList = dtoList;
	}
}
