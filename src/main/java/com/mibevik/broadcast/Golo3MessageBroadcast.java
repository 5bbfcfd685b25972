/*
 * Handles package-installed broadcasts and acts only when the installed package is
 * com.renvenix.golo3. It then launches that package's main activity to initialise plug-ins,
 * deletes the .apk files in the plug folder for the current product type, and broadcasts this
 * app's package name and activity names. The plug folder path is rebuilt on every broadcast from
 * the stored product type, so a changed preference takes effect on the next event.
 */
package com.mibevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.mibevik.util.MySharedPreferences;

import java.io.File;

public class Golo3MessageBroadcast extends BroadcastReceiver {
	private String ROOT_PATH = Environment.getExternalStorageDirectory()
			+ "/renvenix/";
	private String PRODUCT_TYPE = "";
	private String PLUG_PATH = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("bcf", "Golo3MessageBroadcast action: " + intent.getAction());
		PRODUCT_TYPE = MySharedPreferences.getStringValue(context, "SOFT_PRODUCT_TYPE") + "/";
		PLUG_PATH = ROOT_PATH + PRODUCT_TYPE + "plug/";
		// The data string starts with the 8-character prefix "package:", so substring(8) of
		// "package:com.renvenix.golo3" leaves "com.renvenix.golo3".
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// data string has the form "package:<package name>"
			if (intent.getDataString().substring(8)
					.equals("com.renvenix.golo3")) {
				try {
					Intent initPlug = new Intent("com.renvenix.golo3");
					// This call replaces the action given to the constructor, so the intent is
					// sent with the startmainactivity action.
					initPlug.setAction("com.renvenix.golo3.startmainactivity");
					initPlug.addCategory("android.intent.category.DEFAULT");
					// A receiver context has no activity task, so the new-task flag lets
					// startActivity run from here.
					initPlug.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					initPlug.putExtra("JUMP_TYPE", "INIT_PLUG");
					initPlug.putExtra("type", "0");
					context.startActivity(initPlug);
					
					// The inner try keeps a failed cleanup from stopping the path broadcast below.
					// If the plug folder does not exist, listFiles returns null, the loop throws,
					// and the toast is shown instead.
					try {
						File plugFile = new File(PLUG_PATH);   
						File[] files = plugFile.listFiles();
							for (int i = 0; i < files.length; i++) {
								if (!files[i].isDirectory()) {
									if(files[i].getName().endsWith(".apk")){
										File apk = new File(files[i].getPath());
										apk.delete();
									}
								}
							}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Constant is NULL!",
								Toast.LENGTH_LONG).show();
					}
					
					Intent xiiintent = new Intent("GOLO_GET_PACKAGE_PATH");
					xiiintent.putExtra("PACKAGE_PATH", context.getPackageName());
					xiiintent.putExtra("SOFTWARE_OPTION_ACTIVITY", "com.mibevik.idiag.expeditionphone.SoftwareOptionsActivity");
					xiiintent.putExtra("REMOTED_DIAG", "com.mibevik.expeditionphone.remotediag");
					context.sendBroadcast(xiiintent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
