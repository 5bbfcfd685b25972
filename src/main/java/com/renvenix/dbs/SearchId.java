/*
 * Declares JNI methods with no Java bodies. ggpOpen takes a language and returns an int, and
 * ggpClose takes nothing. The lookups return text or bytes by id with a category or name, and
 * getResultWithCalc takes a length and a buffer.
 */
package com.renvenix.dbs;

public class SearchId {

	public native int ggpOpen(String language);

	public native void ggpClose();
	/**
	 * getTextFromLib : 获取字库的方法
	 * 
	 * @param id
	 *            字库ID
	 * @param category
	 *            字段类型
	 */
	public native String getTextFromLib(int id, int category);

	public native byte[] getTextFromLibReturnByte(int id, int category);
	/**
	 * getTextFromLibByGAGReturnByte : 从生成字库读取字段信息
	 */

	public native byte[] getTextFromLibByGAGReturnByte(int id,
			String struGagName);

	public native byte[] getResultWithCalc(short dataLen, byte[] data);
}
