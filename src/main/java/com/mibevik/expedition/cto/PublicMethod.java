package com.mibevik.expedition.cto;

import com.mibevik.entity.SptActiveTest;

/**
 * Implemented by screens that run an action test chosen from the given SptActiveTest.
 */
public interface PublicMethod {

	/**
	 * 动作测试 根据选择的动作执行相应的测试
	 * 
	 * @param sptActiveTest
	 * @param isClickMaster
	 * 
	 */
	public void activeTextMethod(final SptActiveTest sptActiveTest,
			final Boolean isClickMaster);

}
