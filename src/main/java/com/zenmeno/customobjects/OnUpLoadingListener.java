/*
 * Callback pair marking the start of an upload and its finish with a code, path and log id.
 */
package com.zenmeno.customobjects;

public interface OnUpLoadingListener {
    public void onFinishUpLoad(int code, String path, String logID);
	public void onStartUpLoad();
}
