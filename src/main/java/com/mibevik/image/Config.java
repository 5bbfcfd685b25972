/*
 * Holds compile-time logging switches for the image code: every flag is false, the level is none,
 * and the private constructor prevents instances.
 */
package com.mibevik.image;

public class Config {
	public static final boolean GD_INFO_LOGS_ENABLED = false;
	public static final boolean GD_WARNING_LOGS_ENABLED = false;
	public static final boolean GD_ERROR_LOGS_ENABLED = false;

	private static final int GD_LOG_LEVEL_NONE = 0;
	private static final int GD_LOG_LEVEL_ERROR = 1;
	private static final int GD_LOG_LEVEL_WARNING = 2;
	private static final int GD_LOG_LEVEL_INFO = 3;
	
	/** Current logging level */
	private static final int GD_LOG_LEVEL = GD_LOG_LEVEL_NONE;

	private Config() {
	}
}
