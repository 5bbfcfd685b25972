/*
 * Builds storage paths under a cnmobi folder on external storage. Each path ends in a slash so
 * file names can be appended directly.
 */
package com.mibevik.headpick;

import android.os.Environment;

/**
 * 程序中用到的一些常量如：路径
 */
public interface FileConstant {
		
		public static final String FILE_VHOME = Environment.getExternalStorageDirectory() + "/cnmobi/";
		
		/**
		 * FILE_VHOME already ends in cnmobi/, so this resolves to .../cnmobi//cnmobi/logos/, the
		 * folder LogoManager reads and writes.
		 */
		public static final String FILE_LOGOS = FILE_VHOME + "/cnmobi/logos/"; // LOGO图标
		public static final String FILE_EVENT_REPORTING = FILE_VHOME + "event reporting image/"; // 事件上报
		public static final String FILE_HEAD_PORTRAIT = FILE_VHOME + "headportrait/"; //  头像
		
		

}
