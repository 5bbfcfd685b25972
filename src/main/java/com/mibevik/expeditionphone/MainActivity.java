package com.mibevik.expeditionphone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.zenmeno.rcu.socket.SocketSendThread;

public class MainActivity extends BaseActivity {
	/** The context the diagnosis library's callbacks (CToJava) broadcast through. */
	public static Context contexts;
	public static SQLiteDatabase database;
	public static String country = "";
	/** The diagnosis language chosen for the vehicle software, such as "EN"; "" for none. */
	public static String Diagnoselanguage = "";
	public static String mPhoneModel = Build.MODEL;
	/** Sends the pages of a remote diagnosis to the peer; null without a remote session. */
	public static SocketSendThread socketSendThread;
}
