/*
 * Holds only a software name. It is Serializable so that SoftPackageDto, whose list holds it, can
 * be serialized as a whole.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * One software in a software package.
 */
public class PackageDetailDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String softName;

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}
}
