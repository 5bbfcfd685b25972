/*
 * Empty Serializable type. The fixed serialVersionUID keeps stored instances readable after fields
 * are added.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * One language a diagnostic software comes in, as DiagSoftLanListResult lists them; nothing reads
 * its fields yet.
 */
public class DiagSoftLanDTO implements Serializable {
	private static final long serialVersionUID = 1L;
}
