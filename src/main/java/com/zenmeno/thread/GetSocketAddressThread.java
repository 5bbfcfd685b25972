/*
 * Thread subclass that keeps the given Context and returns its JSONObject address field through
 * getAddress, null until that field is assigned.
 */
package com.zenmeno.thread;

import android.content.Context;

import org.json.JSONObject;

public class GetSocketAddressThread extends Thread {

    private JSONObject jsonAddress;
    private Context mContext;

    public JSONObject getAddress() {
        return jsonAddress;
    }

    public GetSocketAddressThread(Context mcontext) {
        this.mContext = mcontext;
    }

    public synchronized void run() {}
}
