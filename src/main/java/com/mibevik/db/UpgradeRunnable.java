/*
 * Background task that calls addToUpgrade on the shared database only when isHasData reports the
 * database as empty.
 */
package com.mibevik.db;

import android.content.Context;

import com.mibevik.expeditionphone.MainActivity;

public class UpgradeRunnable implements Runnable {
    private Context context;

    public UpgradeRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        boolean isHasData = DBDao.getInstance(context).isHasData(MainActivity.database);
        if (!isHasData) {
            DBDao.getInstance(context).addToUpgrade(MainActivity.database);
        }
    }
}
