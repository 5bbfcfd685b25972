/*
 * Adds an int docId to WSResult. An unset id reads as 0.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

/**
 * The document of a software version (DocumentService.getDiagSoftDoc): its id.
 */
public class DiagSoftDocResult extends WSResult {
	private int docId;

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}
}
