/*
 * Holds process-wide mutable state and fixed codes for the diagnosis screens, shared through
 * static fields instead of instances. Byte arrays act as shared reply buffers, integer constants
 * act as page and handler message codes, and string fields hold storage paths and endpoints. The
 * storage paths are concatenated once during class initialization from the external storage root
 * and from values read through BaseActivity.mContexts. That context must therefore be set before
 * the class is first touched, and later preference changes are not seen. Two helpers choose
 * storage volumes, and setStreamItemNum sizes the data stream page from screen metrics.
 */
package com.mibevik.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.renvenix.x431frame.R;
import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.CarDiagnoseBridge;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EasyDiagConstant {
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_VERSION = "1.0";

	/**
	 * The four page flags pair an available and an unavailable value for each direction. The
	 * values 995 to 998 do not collide with any other integer code in this class.
	 */
	public static final int PRE_PAGE_AVAILABLE = 996;// 数据流左右翻页标志
	public static final int PRE_PAGE_UNAVAILABLE = 995;// 数据流左右翻页标志
	public static final int NEXT_PAGE_AVAILABLE = 998;// 数据流左右翻页标志
	public static final int NEXT_PAGE_UNAVAILABLE = 997;// 数据流左右翻页标志

	public static String buildStr="Build:20131227.145021 \u00a92013 ";

	public static double mLat,mLon;//当前经纬度


	public static boolean isDataStreamBack=false;//是否从数据流返回键返回
	public static boolean isDataStreamChange=false;//改变左右翻页，不走getDataStream函数

	public static final String REMOTE_DIAG = "1";//远程诊断

	public static final String LOCAL_DIAG = "0";//本地诊断

	public static final String IDENTITY_M="0";//主机
	public static final String IDENTITY_S="1";//从机


	public static final String urlBusiness = "http://store.example/";// 正式环境
	public static final String urlUser = "http://account.example/";

	public static String PAYPAL_WEBSITE_PATH="http://store.example/services/paypal/enterMobilePaypal.action?orderSn=";

	public static String ALIPAY_WEBSITE_PATH="http://store.example/services/alipay/enterMobileAlipay.action?orderSn=";

	public static final String DISCOUNT_URL="http://store.example/discount/showSysDiscountInfo.action";

	public static String CONFIG_WEBSITE_PATH_CN="http://config.example";

	public static String CONFIG_WEBSITE_PATH="http://config-us.example";

	public static String CONFIG_WEBSITE_FILE_PATH = "http://files.example";

	public static String OBD2_EN_GGP_PATH = "";
	public static String OBD2_EN_GGP_PATH_OLD = "";

	/**
	 * Starts null, so readers must check it before indexing.
	 */
	public static byte[]feedback = null;//查码反馈；
	public static byte[] previousMenu = new byte[]{ -1, -1};//上一级菜单序号
	public static byte[] continueObtain = new byte[1];//软件内部对话框“继续”
	public static byte[] streamNextCode = new byte[1];//数据流点击两次下一步
	/**
	 * final only fixes the array reference. Its single element can still be written by any caller,
	 * and because the field is static every reader sees the change.
	 */
	public static final byte[] noInterruptStreamCode = new byte[1];//数据流非强制中断
	public static byte[] activeNextCode = new byte[]{ -1};//动作测试点击两次下一步
	/**
	 * As above, the reference is final but the element stays writable; it starts at -1.
	 */
	public static final byte[] noButton = new byte[]{ -1};//无响应按钮和一键按钮消息
	public static byte[] progressbarBox = new byte[1];//骑车信息-数据流
	public static byte[] continueSpecia = new byte[]{ -1};//特殊功能-积炭清除，主动“是”点击继续
	/**
	 * A nine-byte buffer with preset contents, shared by every reader because it is static.
	 */
	public static byte[] spt_data_stream = new byte[] {0, 0, 0, 11, 0, 3, -1, -1,  -16};
	public static byte[] spt_data_stream_button = new byte[1];
	public static byte[] spt_data_stream_currentCount = new byte[2];
	public static byte[] noWaitMessageButton = new byte[1];//不需要等待按钮
	public static String path = "";
	
	public static double geoLat = 0.0D;
	
	public static double geoLng = 0.0D;
	public static String language = "zh-CN";
	public static final String CARTCHANGED = "cart_changed";
	public static final String DISCOUNT_INFO = "discount_info";
	public static final String STATE_CHANGED = "STATE_CHANGED";
	public static final boolean isTimer=true;
	
	public static String ADDRESS = "";
	
	public static BluetoothChatService mChatService=null;
	
	public static CarDiagnoseBridge bridge = null;
	
	public static String mToken = "";
	public static String mCC = "";
	public static String mSerialNo = "";
	public static String mUserName = "";
	
	public static String FacePath = "";
	public static String NickName = "";
	
	public static int graphPlayMode = 0;//0 曲线换页播放；1 曲线连续播放
	
	public static byte[] CombinationMenu = new byte[2] ;//一键分组功能，父菜单组号
	
	public static int spt_datastream_id_ex_page=-1;//一键分组功能，右箭头行号
	
	/**
	 * Resolved once at class load from the primary external storage directory. It ends with a
	 * slash, which the product paths below build on.
	 */
	public static String LOCAL_SERIALNO_PATH = Environment.getExternalStorageDirectory()+ "/renvenix/";
	
	/**
	 * Read once at class load. If the stored value comes back null, string concatenation yields
	 * the text null followed by a slash rather than an empty segment.
	 */
	public static String PRODUCT_TYPE = MySharedPreferences.getStringValue(BaseActivity.mContexts, "SOFT_PRODUCT_TYPE")+"/";
	
	public static String PRODUCT_PATH_TYPE = MySharedPreferences.getStringValue(BaseActivity.mContexts, "SOFT_PRODUCT_PATH_TYPE")+"/";
	
	public static String SDCARD_IMAGES_PATH=Environment.getExternalStorageDirectory()+"/Images/";
	
	/**
	 * PRODUCT_PATH_TYPE already ends with "/", so the added "/" yields a doubled separator. For
	 * example, type "X" gives ".../renvenix/X//newestDownload/...". File APIs usually tolerate
	 * this, but string comparisons against these paths do not.
	 */
	public static String DOWBIN_UPGRADE_PATH= LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+"/newestDownload/Diagnostic/Configure/Download/";
	
	/**
	 * Each product path is fixed at class load from LOCAL_SERIALNO_PATH and PRODUCT_PATH_TYPE.
	 * Reassigning either field later leaves this path and the following ones unchanged.
	 */
	public static String PAYPAL_PATH = LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+"/"+"paypal/";
	
	public static String UPLOAD_ZIP_PATH = LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+"/"+"zipFile/";
	
	/**
	 * This one is the product root itself, with no subfolder added.
	 */
	public static String UPLOAD_UNZIP_PATH = LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE;
	
	public static String CAR_PATH=LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+ "/"
			+"DIAGNOSTIC/VEHICLES/";
	
	public static String DOC_ZIP=LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+ "/"
			+"docZip/";
	
	/**
	 * The subfolder is the language returned for the context at class load. Switching language
	 * afterwards leaves this path pointing at the old folder.
	 */
	public static String DOC_UNZIP=LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+ "/"
			+ AndroidToLan.getLanguage(BaseActivity.mContexts)+"/";
	
	public static String STORE_PATH = LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+ "/"
			+"downloadZip/";
	
	public static String UNZIP_PATH = LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+ "/"
			+"newestDownload/";
	
	/**
	 * These two add no extra slash after PRODUCT_PATH_TYPE; with product path type X the path ends
	 * in /X/images/.
	 */
	public static String DST_FILE = LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+"images/";
	
	public static String PLUG_PATH = LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+"plug/";
	//马来西亚维修帮助
	public static String REPAIRINFO_PATH =LOCAL_SERIALNO_PATH+PRODUCT_PATH_TYPE+"repairinfo/";

	/**
	 * Handler message codes span 100 to 139, but not in listing order. 129, 130 and 134 sit among
	 * the STATE codes, and 131 to 133 are listed in reverse. Every code is distinct, so a new one
	 * must avoid this range, 911 to 914, 995 to 998 and 8888.
	 */
	public static final int MESSAGE_START_RCU = 100;// 启动车系蓝牙模块启动遥控
	public static final int MESSAGE_RESET_BLUETOOTH = 101;// 重置蓝牙模块重新启动遥控
	public static final int MESSAGE_CONNECT_BLUETOOTH = 102;// 连接蓝牙
	public static final int MESSAGE_CLOSE_PROSSGER = 103;
	public static final int MESSAGE_RCU_STATE00 = 104;// 无设备
	public static final int MESSAGE_RCU_STATE01 = 105;// 蓝牙设备状态正常
	public static final int MESSAGE_RCU_STATE02 = 106;// 蓝牙关闭
	public static final int MESSAGE_RCU_STATE03 = 107;// 蓝牙操作启动失败
	public static final int MESSAGE_RCU_STATE04 = 108;// 蓝牙操作休眠中
	public static final int MESSAGE_RCU_STATE05 = 109;// 蓝牙操作启动中
	public static final int MESSAGE_RCU_STATE06 = 110;// 蓝牙操作连接中
	public static final int MESSAGE_RCU_STATE07 = 111;// 蓝牙操作退出中
	public static final int MESSAGE_RCU_STATE08 = 112;// 蓝牙操作诊断中
	public static final int MESSAGE_RCU_STATE09 = 113;// 蓝牙操作关闭中
	public static final int MESSAGE_RCU_STATE0A = 114;// 蓝牙操作工作中
	public static final int MESSAGE_RCU_STATE0B = 129;// 蓝牙操作工作中
	public static final int MESSAGE_RCU_STATE0C = 130;// 蓝牙操作工作中
	public static final int MESSAGE_RCU_STATE0D = 134;// 蓝牙操作工作中
	public static final int MESSAGE_RCU_RESURE = 115;// 点击确认重新连接诊断接口
	public static final int MESSAGE_CONNECT_WAITTING = 116;// 开启连接诊断串口等待
	public static final int MESSAGE_STOPIMLINK = 117;// 关闭intent-link
	public static final int MESSAGE_STOP_CONNECT = 118;// 关闭连接诊断串口
	public static final int MESSAGE_DOWNLOADLEN = 119;// 进行下载包数长度更新
	public static final int MESSAGE_SAYGOODBYE = 120;
	public static final int MESSAGE_LACKSOFT = 121;// 车型无软件支持
	public static final int MESSAGE_WAITCONNECT = 122;
	public static final int MESSAGE_BULETOOTH_WAIT = 123;// 重新开始连接蓝牙服务
	public static final int MESSAGE_WAIT_PDFCREATE = 124;// PDF生成等待
	public static final int MESSAGE_SEND_PDFFILE = 125;
	public static final int MESSAGE_SET_CARMSG = 126;// 初始化诊断返回888888
	public static final int MESSAGE_FAIL_REQUST = 127;// 点击确认重新连接诊断接口
	public static final int MESSAGE_LOSS_PACKAGE = 128;// 丢包和连接断开，特殊功能拦截读码
	public static final int MESSAGE_TOAST_SHOULDSELECT = 133;
	public static final int MESSAGE_WAITPROGRESS = 132;
	public static final int MESSAGE_PDFFAIL = 131;
	public static final int MESSAGE_RECONNECT_BLUETOOTH = 135;
	public static final int MESSAGE_CREATE_PDF_FAIL = 136;// pdf生成失败
	public static final int MESSAGE_MSG_LOADING = 137;// 加载动画
	public static final int MESSAGE_RCU_STATE0E = 138;// 动画停止
	public static final int MESSAGE_RCU_STATE0F = 139;// 动画起动
	public static final int CANCEL_DIALOG = 8888;

	public static int pageType=0;

	public static final int GRAPHIC_ICON_NUM_CHANGE = 911;

	public static final int GRAPHIC_ICON_SELECT_ALL = 913;

	public static final int GRAPHIC_ICON_NO_SELECT_ALL = 914;

	/**
	 * Both screen sizes start at 0 until something assigns them.
	 */
	public static int ScreenWidth=0;
	public static final int GRAPHIC_X = 180;
	public static int ScreenHeight=0;

	public static int resureResult = 1;// 判断点击确认和点击取消诊断接口返回值
	public static boolean resureFlag = true;

	public static byte[] nullDatas = new byte[1];

	public static final String UPDATE_APP_ID = "YOUR_APP_ID";// 升级的appId

	public static boolean isDemo=false;

	public static String BASIC_KEY="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApMD19jOQ39QYgfCnmFWbW59b3YOOiisa5pVkUEu5jROpLjg/ERAjmCixqRdPRN+PophHDhcWeD9YucO6PBFcGaunAdjFllAJw/mRpKbYzdPDY5FBRpxHB751Cq4AYObalgFTevWCT6YOZI+9B0623PYGrHa41Pxuuxg0d1993HFZJVCsZJXK8zyai0E00ZFrKB6PYc+FIvosWyo6fRivhfVBb/EeQBtWU/ALkJk/a78pm2qY3RN0VjeitSHo8NAo7CErxlbf80RMI/fyoBcyZVhHrKz0Gdn/wf295GI1OGUB3diH0C/rgozFldXd/0xvBEXeqICD47kRBerBzCguJwIDAQAB";

	public static String BASIC_KEY_IDIAG="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAg9lWpKaoVH5yB3/BhOCX4mX4HFauRuv5Ey6Ro7oelTkSTo1wjgSSB1usnNxOig/xqDvQkdA0KaEmIlTMCSxcDP5OMIljuQxrKv2Zk9Rw4gfXFCxdsousD8RApiN9qUcN0TdXe6gqeHnMlww4TqDf6NtPSXMfmWQXkcD0PB891o9pnIvS2rPxOTQ/4QXYHjI03fEe09HoHD8Ng7ZYdbZySbCV+COg8OsKazYtN9uEGMbFu0kQchRbzk4NnX99+kKA5hlobD9PqnCmGufTw1i2IYnjYbmlurhofgTiq1xkjyCBbw72pqUsRHwSP45EMZxy0yYBseCkOJ76R4KS+5DfaQIDAQAB";
	/** 刷卡页面是刷卡状态 还是登录状态 */
	public static boolean  ifhaveCreatedOrder=false;
	/**是否已登录的刷新**/
	public static boolean ifStateChanged=false;

	/** 创建订单后删除购物车数据，是否需要刷新界面 */
	public static boolean ifDeletedCarfromCart = false;

	/** 订单支付成功后删除购物车数据，是否需要刷新界面 */
	public static boolean ifPayedSuccess = false;

	public static List<String> mSerialNumberList=new ArrayList<String>();


	public static double gLat=0.0,gLon=0.0;

	public  static boolean isDeleteOneOrder=false; //订单列表删除单挑订单

	public static boolean isDeubug=false;


	public static boolean isScanFromDeviceList=false;

	public static List<X431PadSoftDTO> mServerNewVerSoftList = new ArrayList<X431PadSoftDTO>();

	/**
	 * 获得外部存储列表中的第一个，如果只有一个外部存储则返回手机内部存储
	 */
	public static final String getDefaultExternalStoragePath() {
		// Starts from the primary external storage path and keeps that path in phonePath as the
		// fallback.
		String externPath = Environment.getExternalStorageDirectory()
				.getPath();
		String phonePath = externPath;
				Environment.getExternalStorageState();
		// Only a removable primary volume triggers the volume lookup. Otherwise, or when
		// BaseActivity.mContexts is null, the primary path is returned unchanged.
		if (Environment.isExternalStorageRemovable()) {
			if (BaseActivity.mContexts != null) {
				StorageList sl = new StorageList(BaseActivity.mContexts);
				String[] paths = sl.getVolumePaths();
				// Index 1 is the second listed volume, so volumes /a and /b give /b. A list with a
				// single volume falls back to the primary path.
				if (paths.length > 1) {
					externPath = paths[1];
				} else {
					externPath = phonePath;
				}
			}
		}
		return externPath;
	}
	/**
	 * 获得外部存储路径列表
	 */
	public static final String[] getDefaultExternalStoragePathList() {
		// Defaults to a one-element array holding an empty string. Callers always get an array,
		// but must skip that entry when the primary volume is not removable or no context is set.
		String[] paths = new String[]{""};
				if (Environment.isExternalStorageRemovable()) {
			if (BaseActivity.mContexts != null) {
				StorageList sl = new StorageList(BaseActivity.mContexts);
				// Otherwise the result is whatever the volume list returns, unfiltered.
				paths = sl.getVolumePaths();
			}
		}
		return paths;
	}


	public static List<X431PadSoftDTO> mNewSoftAlwaysList = new ArrayList<X431PadSoftDTO>();


	public static boolean mIfrefreshXStrat=false;

	/**数据流右半边选中的，用于数据流换页后右半边选中的仍然选中**/
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, Integer> streamSelectHashMap = new HashMap<Integer, Integer>();

	/**当前数据流页码**/
	public static int currentPage = 0;

	/** 数据流fragment中所有数据流item对应的选中状态（0为默认状态，-1为未选中，1为选中（包括用户选中或者默认选中）), size = 动作测试item个数 + 传感器item个数 */
	public static ArrayList<Integer> streamIsSelectedList = new ArrayList<Integer>();

	/**
	 * Defaults to 6 until setStreamItemNum replaces it with the count that fits the screen.
	 */
	public static int streamSelectHashMap_totle=6;

	public static String AUTO_LOGIN_ERROR = "AUTO_LOGIN_ERROR";

	/**
	 * Requires mContext to be an Activity; any other Context fails the cast with
	 * ClassCastException. Each call overwrites streamSelectHashMap_totle.
	 */
	public static void setStreamItemNum(Context mContext) {

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Content height is the display height minus the title and bottom bar dimensions, all in
		// pixels.
		int screenHeight = dm.heightPixels;
		float contentHeight = screenHeight - mContext.getResources().getDimension(R.dimen.top_title_height_stream) - mContext.getResources().getDimension(R.dimen.top_bottom_height_stream);
		float itemHeight = mContext.getResources().getDimension(R.dimen.data_stream_item_height);
		// 可见区域按 7/8 计算可显示的数据流条数
		int num = (int)(contentHeight * 7.0F / (8.0F * itemHeight));
		// The cast truncates. With a 1280 px screen, a 100 px title, a 100 px bottom and 60 px
		// items, 1080 * 7 / (8 * 60) = 15.75 gives 15. A zero item height gives infinity, which
		// the int cast turns into Integer.MAX_VALUE.
		streamSelectHashMap_totle=num;

	}

	/**
	 * Both title lists are static, so entries persist across screens until some code clears them.
	 */
	public static ArrayList<String> car_diagnose_one_titel=new ArrayList<String>();//车系诊断分组标题
	public static ArrayList<String> car_diagnose_two_titel=new ArrayList<String>();//车系诊断子标题

	public static boolean bBasicFlag = false;
	public static boolean StopPlatform = false;
	public static boolean bOpenFlag = false;//禁止所有确认弹框进其他界面


}
