/*
 * Runs on the diagnosis side: it publishes its bridge in EasyDiagConstant.bridge, blocks until a
 * screen calls putData, then clears the shared reference.
 */
package com.mibevik.util;

import com.mibevik.entity.EasyDiagConstant;

/**
 * 等待诊断界面的应答
 * <p>
 * Makes its bridge the one the screens answer on (EasyDiagConstant.bridge) and waits on it; the
 * screen puts its answer into EasyDiagConstant.feedback and calls EasyDiagConstant.bridge.putData().
 * Once answered the bridge is cleared, so that a screen cannot answer a page on a used one.
 */
public class CarDiagnose implements Runnable {
	private CarDiagnoseBridge bridge;

	public CarDiagnose(CarDiagnoseBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		// The bridge has to be published before getData blocks, or a screen would find no bridge
		// to answer on.
		EasyDiagConstant.bridge = bridge;
		bridge.getData();
		EasyDiagConstant.bridge = null;
	}
}
