/*
 * Serializable result pairing an integer code with a list of ValueAddedTaxBillInfoDTO entries;
 * both are stored as given, and the list stays null until setValueAddedTaxBillInfoDTO is called.
 */
package com.mibevik.entity;

import java.io.Serializable;
import java.util.List;

public class ValueAddedTaxBillInfoResult implements Serializable {

	private int code;
	private List<ValueAddedTaxBillInfoDTO> valueAddedTaxBillInfoDTO;

	public List<ValueAddedTaxBillInfoDTO> getValueAddedTaxBillInfoDTO() {
		return valueAddedTaxBillInfoDTO;
	}

	public void setValueAddedTaxBillInfoDTO(List<ValueAddedTaxBillInfoDTO> valueAddedTaxBillInfoDTO) {
		this.valueAddedTaxBillInfoDTO = valueAddedTaxBillInfoDTO;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
