/*
 * Runs as the startup screen: on creation it asks the launcher once for a home-screen shortcut,
 * writes a fixed set of product settings into shared preferences, stores the app's version name,
 * then calls the inherited view setup. The settings are written again on every creation, not only
 * on first run. When jump is called, it waits half a second on a timer thread, opens the guide
 * screen and closes this one without transition animations.
 */
package com.mibevik.idiag.expeditionphone;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renvenix.x431idiag.R;
import com.mibevik.expeditionphone.GuideActivity;
import com.mibevik.expeditionphone.inteface.IWelcomeActivityInterface;
import com.mibevik.util.MySharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends com.mibevik.expeditionphone.WelcomeActivity implements IWelcomeActivityInterface{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		//创建快捷方式
		createShortCut();
		// Keys are plain strings shared with the reading code, so a key renamed here must be
		// renamed wherever it is read, or the reader will not find the value.
		MySharedPreferences.setString(this, "PORT_START", "96579");
		MySharedPreferences.setInt(this, "PDT_TYPE", 213);
		MySharedPreferences.setString(this, "PRODUCT_TYPE", "X431ADiag");//决定推送时由哪个service来接收广播
		MySharedPreferences.setString(this, "SERIA_NO_PRODUCT_TYPE", "X431 Auto Diag For Android"); // 设备名称
		MySharedPreferences.setString(this, "whoCountry", "1");//根据哪个国家插上设备显示哪个国家的广告
		MySharedPreferences.setString(this, "NOTIFICATION_TYPE", "2");
		MySharedPreferences.setString(this, "PDY_GRID_TYPE","NORMAL");
		MySharedPreferences.setInt(this, "WORK_COUNT", 4);//显示中间图标
		MySharedPreferences.setBoolean(this, "LOAD_CN_CAR", true);//加载中国车系时用,true改成false时，不能显示
		MySharedPreferences.setBoolean(this, "LOAD_AS_CAR", true);
		MySharedPreferences.setBoolean(this, "LOAD_EU_CAR", true);
		MySharedPreferences.setBoolean(this, "LOAD_AM_CAR", true);//改false自动更新就不会显示美标
		MySharedPreferences.setString(this, "LOCAL_UPGRADE_APK", "/renvenix/X431iDiag/X431iDiag.apk");//本地备份文件夹
		MySharedPreferences.setString(this, "SOFT_PRODUCT_TYPE", "X431iDiag");//下载软件到本地目录,用的是softupdate中的字段X431iDiag/0
		MySharedPreferences.setString(this, "SOFT_PRODUCT_PATH_TYPE","X431iDiag");//X431iDiag/X431IDiagPlus
		MySharedPreferences.setString(this, "SERVICE_NAME","com.mibevik.expedition.client.NotificationServiceiDiag");
		// 使用说明书pdf文件名称
		MySharedPreferences.setString(this, "MANUAL_CN","manual_cn.pdf");
		MySharedPreferences.setString(this, "MANUAL_EN","manual_en.pdf");
		// Spanish, French, German and Russian all point at the English manual; only Chinese has a
		// file of its own.
		MySharedPreferences.setString(this, "MANUAL_ES","manual_en.pdf");
		MySharedPreferences.setString(this, "MANUAL_FR","manual_en.pdf");
		MySharedPreferences.setString(this, "MANUAL_DE","manual_en.pdf");
		MySharedPreferences.setString(this, "MANUAL_RU","manual_en.pdf");

		//setting界面logo图片名称
		MySharedPreferences.setString(this, "ic_launcher","ic_launcher.png");
		
		//diag功能介绍pdf文件名称
		MySharedPreferences.setString(this, "DOWNLOADINFO_CN", "downloadInfo_cn.pdf");
		MySharedPreferences.setString(this, "DOWNLOADINFO_JA","downloadInfo_ja.pdf");
		// German reuses the English PDF, while Japanese, French, Russian and Italian each name
		// their own file.
		MySharedPreferences.setString(this, "DOWNLOADINFO_DE","downloadInfo_en.pdf");
		MySharedPreferences.setString(this, "DOWNLOADINFO_FR","downloadInfo_fr.pdf");
		MySharedPreferences.setString(this, "DOWNLOADINFO_RU","downloadInfo_ru.pdf");
		MySharedPreferences.setString(this, "DOWNLOADINFO_IT","downloadInfo_it.pdf");
		MySharedPreferences.setString(this, "DOWNLOADINFO_EN","downloadInfo_en.pdf");
		
		//diag设备买的时候附带的说明pdf文件名称
		MySharedPreferences.setString(this, "USER_MANUAL_CN","X431 iDiag user's manual(2nd edition)_cn.pdf");
		// Japanese reuses the English user manual file.
		MySharedPreferences.setString(this, "USER_MANUAL_JA","X431 iDiag user's manual(2nd edition)_en.pdf");
		MySharedPreferences.setString(this, "USER_MANUAL_EN","X431 iDiag user's manual(2nd edition)_en.pdf");
		
		MySharedPreferences.setInt(this, "UPDATE_TYPE", 0);//判断是新诊断还是旧诊断，===5,0的区别新旧设备数据库结构不同
		MySharedPreferences.setInt(this, "showCarType", 3);//显示何种样式品牌图标，从0-5
		MySharedPreferences.setString(this, "FUNCTION_DESCRIPTION_CN","function_description_cn.pdf");//语言切换后设备的说明书
		MySharedPreferences.setString(this, "FUNCTION_DESCRIPTION_EN","function_description_cn.pdf");
		MySharedPreferences.setString(this, "showAdvertising","0");//控制是不是显示预制广告。0不显示，1显示
		MySharedPreferences.setString(this, "showCountryToast","1");//控制是不是弹出国家升级toast //0代表不显示，1代表显示
		MySharedPreferences.setString(this, "CUSTOME_IDIAG","");//x431idiag显示动画车时不显示软件包安装。只有这个apk是“2"时不显示
		MySharedPreferences.setBoolean(this, "NEED_SELECT", false);//从在线商店到预制安装不弹出选择框
		// If the package lookup throws, the trace is only printed: VersionName is not written on
		// this run and setup still continues to initView.
		try {
			// The app's version name, which the diagnosis's version page (CToJava, page 54) answers.
			MySharedPreferences.setString(this, "VersionName", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		// Called last so that anything it reads from these preferences already holds the values
		// written above.
		initView();
		
	}
	
	/**
	 * Asks the launcher for a shortcut at most once: CREATE_SHORTCUT defaults to false and is set
	 * to true before the broadcast is sent, so later launches skip it even if no launcher handled
	 * the request.
	 */
	private void createShortCut() {
		boolean flag = MySharedPreferences.getBooleanValue(this, "CREATE_SHORTCUT",false);
		if(!flag){
			MySharedPreferences.setBoolean(this, "CREATE_SHORTCUT", true);
			 Intent   intent   =   new   Intent(); 
			 //默认点击快捷方式调用home Activity
			 intent.setClass(this,   WelcomeActivity.class); 
			 //指定action为android.intent.action.MAIN
			 intent.setAction("android.intent.action.MAIN");   
			 intent.addCategory("android.intent.category.LAUNCHER");


			 //外部指定此Intent添加快捷方式
			 Intent   shortcut   =   new   Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			 //设置快捷方式显示文本
			 shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name));
			 //快捷方式名字不可以重复
			 shortcut.putExtra("duplicate",   false);   

			 //设置点击快捷方式启动的Intent
			 shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,   intent);   


			 //添加显示图标
			 Intent.ShortcutIconResource icon   =   Intent.ShortcutIconResource.fromContext(this,   R.drawable.ic_launcher); 
			 // The icon goes as a resource reference resolved against this app's package, so the
			 // launcher loads it itself instead of receiving a bitmap.
			 shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,   icon);

			 //发送广播
			 sendBroadcast(shortcut);
		}
	}

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Delays the move to the guide screen by 500 ms, passing IfShowDialog as 2, and finishes this
     * screen so Back does not return to it.
     */
    @Override
    public void jump() {
        Timer timer = new Timer();
        // The task runs once on the Timer's own background thread, so startActivity and finish are
        // called from there, not from the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent it = new Intent(WelcomeActivity.this, GuideActivity.class);
                it.putExtra("IfShowDialog", 2);
                startActivity(it);
                // Zero for both animations, set after starting and again after finishing, so
                // neither the guide screen's entry nor this screen's exit animates.
                overridePendingTransition(0, 0);
                WelcomeActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        }, 500);
    }
}
