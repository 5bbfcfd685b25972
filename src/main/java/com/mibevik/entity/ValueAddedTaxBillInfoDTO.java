/*
 * An empty serializable type that declares no field or method besides its serialVersionUID.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * A value-added-tax invoice's details, as a ValueAddedTaxBillInfoResult lists them; nothing reads
 * their fields.
 */
public class ValueAddedTaxBillInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
}
