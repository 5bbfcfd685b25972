/*
 * A Serializable type with no fields; the fixed serialVersionUID keeps its serialized form stable.
 */
package com.mibevik.mine.model;

import java.io.Serializable;

/**
 * The data of a verification-code answer. The code itself goes to the user's mail or phone, never
 * to the app, so the answer carries no field the app reads.
 */
public class VerifyCode implements Serializable {
	private static final long serialVersionUID = 1L;
}
