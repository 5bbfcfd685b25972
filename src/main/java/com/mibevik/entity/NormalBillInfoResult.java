/*
 * Pairs an int code, 0 until set, with a list of NormalBillInfoDTO items that stays null until
 * setNormalBillInfoDTO stores one; there is no other logic.
 */
package com.mibevik.entity;

import java.util.List;

public class NormalBillInfoResult {
	private int code;
	private List<NormalBillInfoDTO> normalBillInfoDTO;

	public List<NormalBillInfoDTO> getNormalBillInfoDTO() {
		return normalBillInfoDTO;
	}

	public void setNormalBillInfoDTO(List<NormalBillInfoDTO> normalBillInfoDTO) {
		this.normalBillInfoDTO = normalBillInfoDTO;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
