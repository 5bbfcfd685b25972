/*
 * On first launch this activity shows a five-page swipeable guide with dot indicators; otherwise
 * it forwards straight to MainActivity. Either way, onCreate then posts COPY_PDF, and the handler
 * copies a list of asset files into the directory FROMPATH. Most of those file names come from
 * shared preferences. The same handler also runs the guide's UI events: a fling posts 0 to refresh
 * the dots and buttons, and the skip button posts 1, which shows progress and schedules the move
 * to MainActivity. The static fields contexts and FROMPATH are shared with the static forJava, so
 * onCreate must set both before the copy message runs.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.inteface.IGuideActivityInterface;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends Activity implements IGuideActivityInterface {
	/**
	 * One image view per guide page, filled in initPointImage. It stays null when the guide is
	 * skipped, and onDestroy relies on that.
	 */
	private ImageView[] imageViews = null;// 滑动图片 //图片切换
	private LinearLayout goQuickGuide;
	private LinearLayout button_jump;
	/**
	 * Static so that the static forJava can open assets; onCreate sets it to this activity.
	 */
	public static Context contexts;
	private ProgressBar mProgressBar;
	/**
	 * Index of the page currently shown, kept between 0 and 4 by the fling handler. It is static,
	 * so onCreate resets it to 0 before building the guide.
	 */
	private static int viewID = 0;//viewID图片ID
	/**
	 * Target directory for copied assets, built in onCreate. forJava appends file names to it
	 * directly.
	 */
	private static String FROMPATH="";
	private GestureDetector mGestureDetector;  //手势监听类
	/**
	 * Must match the five dot views hard-coded in initPointImage.
	 */
	private static final int GuidePageNum = 5; // 引导图片数量
	/**
	 * Handler code for the asset copy, kept apart from the UI codes 0, 1 and 2.
	 */
	public static final int  COPY_PDF =6;
	private ImageView[] imagePoint;  //底部小点
	private ViewFlipper mViewFlipper;  
	private List<String> listPdf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true when the key is absent, so a fresh install shows the guide.
		boolean isFirst = MySharedPreferences.getBooleanValue(GuideActivity.this, "FirstLoginBoolean", true);
		contexts = GuideActivity.this;
		if (isFirst) {
			setContentView(R.layout.guide_activity);
			//APP第一次运行的时候，显示引导页，然后将First变量赋值为false
			MySharedPreferences.setBoolean(GuideActivity.this, "FirstLoginBoolean", false);
			// The dots and the fling bounds assume the guide starts on page 0.
			viewID = 0;
			hideKeyboard();
			// Must run before any fling, because handler case 0 uses the dots and the two buttons
			// set up here.
			initPointImage();
			initPageImage();
		} else {
			// creatView finishes this activity, but the lines below still run, so returning users
			// also get the asset copy posted.
			creatView();
		}
		// Setting this after the branch is enough, because the posted message is handled only
		// after onCreate returns.
		FROMPATH = EasyDiagConstant.LOCAL_SERIALNO_PATH + EasyDiagConstant.PRODUCT_PATH_TYPE;
		Message msg = mHandler.obtainMessage(COPY_PDF);
		mHandler.sendMessage(msg);
		try {
			// An empty .nomedia file makes Android's media scanner skip this directory. A failure,
			// such as a missing directory, is ignored.
			File fileNoMedia = new File(EasyDiagConstant.LOCAL_SERIALNO_PATH, ".nomedia");
			fileNoMedia.createNewFile();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Decodes a raw resource at ARGB_8888 quality, with the purgeable and input-shareable options
	 * set so the system may reclaim the pixel memory.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	// 设置引导图片上的小点
	public void initPointImage() {
		imagePoint = new ImageView[GuidePageNum];
		imagePoint[0] = (ImageView) findViewById(R.id.imagepoint0);
		imagePoint[1] = (ImageView) findViewById(R.id.imagepoint1);
		imagePoint[2] = (ImageView) findViewById(R.id.imagepoint2);
		imagePoint[3] = (ImageView) findViewById(R.id.imagepoint3);
		imagePoint[4] = (ImageView) findViewById(R.id.imagepoint4);
		/**
		 * 图片更换
		 */
		// 获取引导页面的图片
		imageViews = new ImageView[GuidePageNum];
		for (int i = 0; i < GuidePageNum; i++) {
			// Relies on the page view ids being spaced two apart and the page drawables being
			// consecutive. For i = 3, the view is guideimage1 + 6 and the image is guidepage_1 +
			// 3.
			imageViews[i] = (ImageView) findViewById(R.id.guideimage1 + (i * 2));
			imageViews[i].setImageResource(R.drawable.guidepage_1 + i);
			
		}
		// Page 0 is shown first, so its dot starts red.
		imagePoint[0].setBackgroundResource(R.drawable.guidepoint_red);

		// 跳过按钮
		button_jump = (LinearLayout) findViewById(R.id.button_jump);
		button_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through handler case 1, which shows the progress bar and then calls jump.
				mHandler.sendEmptyMessage(1);
			}
		});
		// 快速使用指南按钮
		goQuickGuide = (LinearLayout) findViewById(R.id.quick_guide);
		goQuickGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The existence check uses the MANUAL_CN name, while the file actually opened is
				// chosen by device language below.
				File file = new File(FROMPATH+ MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_CN"));
				if(file.exists()){
                    String language = AndroidToLan.getLanguage(contexts);
                    Intent intent;
					if(language.equals("zh")){
                        intent = getPdfFileIntent(FROMPATH+ MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_CN"));
                    }else if(language.equals("fr")){
                        intent = getPdfFileIntent(FROMPATH+ MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_FR"));
                    }else if(language.equals("es")){
                        intent = getPdfFileIntent(FROMPATH+ MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_ES"));
                    }else if(language.equals("de")){
                        intent = getPdfFileIntent(FROMPATH+MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_DE"));
                    }else if(language.equals("ru")){
                        intent = getPdfFileIntent(FROMPATH+MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_RU"));
                    }else{
                        // Any other language gets the MANUAL_EN file.
                        intent = getPdfFileIntent(FROMPATH+MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_EN"));
                    }
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(GuideActivity.this,
								getResources().getString(R.string.main_tools_pdf),
								Toast.LENGTH_SHORT).show();
					}
				}else{
		    		// Shown when the MANUAL_CN file is not present under FROMPATH.
		    		Toast.makeText(GuideActivity.this, getResources().getString(R.string.main_file_null), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//初始化引导导航界面
	@Override
	public void initPageImage() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mViewFlipper = (ViewFlipper) findViewById(R.id.guide_view);
		mViewFlipper.setVisibility(View.VISIBLE);
			mGestureDetector = new GestureDetector(
				new GestureDetector.OnGestureListener(){
					@Override
					public boolean onDown(MotionEvent arg0) {
						return false;
					}
					@Override
					public boolean onFling(MotionEvent arg0, MotionEvent arg1,
							float arg2, float arg3) {
						boolean flag = false;
						//从右到左
						if (arg0.getX() > arg1.getX()) {
							// Stops at page 4, the last of five. The message is still sent at the
							// edge, so the last-page buttons appear.
							if (viewID < 4) {
								mViewFlipper.showNext();
								viewID++;
							}
							mHandler.sendEmptyMessage(0);
						} else if (arg0.getX() < arg1.getX()) {//从左到右
							if (viewID > 0) {
								// Backward moves switch to the right-side animations for one step,
								// then restore the left-side pair so the next forward fling slides
								// the usual way.
								mViewFlipper.setInAnimation(getApplicationContext(), R.anim.right_in);
								mViewFlipper.setOutAnimation(getApplicationContext(), R.anim.right_out);
								mViewFlipper.showPrevious();
								viewID--;
								mViewFlipper.setInAnimation(getApplicationContext(), R.anim.left_in);
								mViewFlipper.setOutAnimation(getApplicationContext(), R.anim.left_out);
							}
							mHandler.sendEmptyMessage(0);
						} else {
							return flag;
						}
						// Both directions report the fling as consumed, even when the page did not
						// change at an edge.
						flag = true;
						return flag;
					}
					@Override
					public void onLongPress(MotionEvent arg0) {
						
					}
					@Override
					public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
							float arg2, float arg3) {
						return false;
					}
					@Override
					public void onShowPress(MotionEvent arg0) {
						
					}
					@Override
					public boolean onSingleTapUp(MotionEvent arg0) {
						return false;
					}
				});
			// Marking the flipper long-clickable makes it claim the touch stream even though
			// onDown returns false, so the detector sees the whole gesture.
			mViewFlipper.setLongClickable(true);  //设置长事件可用
			mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mGestureDetector.onTouchEvent(event);
				}
			});	
	}  
		
	@Override
	public void creatView() {
		// MainActivity receives IfShowDialog = 2; jump passes the same value.
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		intent.putExtra("IfShowDialog", 2);
		startActivity(intent);
		// Zero transitions around both the start and the finish make the hand-off look instant.
		overridePendingTransition(0, 0);
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void jump() {
		// Waits 500 ms so the progress bar shown by handler case 1 is visible first. The task runs
		// on the timer's thread, not the UI thread.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent(GuideActivity.this,
						MainActivity.class);
				intent.putExtra("IfShowDialog", 2);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
				overridePendingTransition(0, 0);
			}
		};
		timer.schedule(task, 500); // 0.5秒后
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// When the guide was skipped, imageViews is null and nothing is recycled.
		if(imageViews!=null){
			if(imageViews.length>0){
				for(int i=0;i<imageViews.length;i++){
					// Each page drawable comes from setImageResource in initPointImage and is cast
					// to BitmapDrawable so that its bitmap can be recycled.
					Bitmap bm =((BitmapDrawable) imageViews[i].getDrawable())
									.getBitmap();
					bm.recycle();
				}
				System.gc();
			}
		}
	}

	@Override
	public void hideKeyboard() {
		
	}
	
	/**
	 * Built with no looper argument on the main thread, so every case runs on the UI thread.
	 * Codes: 0 refreshes after a fling, 1 skips, 2 toggles progress, 6 copies assets.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setImagePoint(viewID);
				// On the last page, the dots are hidden and the skip and quick-guide buttons
				// appear. Every other page does the reverse.
				if (viewID == 4) { // 判断是否是最后一页，
					button_jump.setVisibility(View.VISIBLE);// 设置按钮显示
					goQuickGuide.setVisibility(View.VISIBLE);
					for (int k = 0; k < imagePoint.length; k++) {
						System.gc();
						imagePoint[k].setVisibility(View.GONE);
					}
				} else {
					button_jump.setVisibility(View.INVISIBLE);// 设置按钮隐藏
					goQuickGuide.setVisibility(View.INVISIBLE);
					for (int k = 0; k < imagePoint.length; k++) {
						imagePoint[k].setVisibility(View.VISIBLE);
					}
					setImagePoint(viewID);
				}
				break;
			case 1:
				mProgressBar.setVisibility(View.VISIBLE);
				jump();
				break;
			case 2:
				// Each code 2 message flips the progress bar between visible and invisible.
				mProgressBar.setVisibility(mProgressBar.getVisibility()== View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
				break;
			case COPY_PDF:
				// Twenty names: nineteen are preference values and one is a fixed file name. Each
				// is read as an asset path and copied under the same name into FROMPATH.
				listPdf = new ArrayList<String>();
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "DOWNLOADINFO_EN"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "DOWNLOADINFO_DE"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "DOWNLOADINFO_FR"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "DOWNLOADINFO_IT"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "DOWNLOADINFO_JA"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "DOWNLOADINFO_RU"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "DOWNLOADINFO_CN"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_CN"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_EN"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_ES"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_FR"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_DE"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "MANUAL_RU"));
				listPdf.add("operateInfo_cn.pdf");
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "USER_MANUAL_CN"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "USER_MANUAL_JA"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "USER_MANUAL_CN"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "ic_launcher"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "FUNCTION_DESCRIPTION_CN"));
				listPdf.add(MySharedPreferences.getStringValue(GuideActivity.this, "FUNCTION_DESCRIPTION_EN"));
				File toFile = new File(FROMPATH);
				//拷贝pdf 文档到手机
				try {
					for(int i=0;i<listPdf.size();i++){
						// forJava swallows its own errors, so a missing asset skips only that
						// file. A null entry would throw here on toString, and the outer catch
						// would end the loop.
						forJava(listPdf.get(i).toString(),toFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	// 标识选中的位置，即选中点
	public void setImagePoint(int selectItems) {
		// Marks dot selectItems red and the rest grey. For selectItems 2, dot 2 is red and dots 0,
		// 1, 3 and 4 are grey.
		for (int i = 0; i < imagePoint.length; i++) {
			if (selectItems == i) {
				System.gc();
				imagePoint[i].setBackgroundResource(R.drawable.guidepoint_red);
			} else {
				System.gc();
				imagePoint[i].setBackgroundResource(R.drawable.guidepoint_hui);
			}
		}
	}
	
	/**
	 * Builds a VIEW intent for a local file with the PDF MIME type and adds NEW_TASK. The caller
	 * handles the case where no viewer exists.
	 */
	public Intent getPdfFileIntent(String strPdfFile) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(strPdfFile));
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}
	
	/**
	 * Copies the asset at path to FROMPATH + path, creating the directory first if it is missing.
	 * The two strings are joined directly, so FROMPATH must end with a separator.
	 */
	public static void forJava(String path,File toFile){  
		File fromFile = new File(FROMPATH);
        if (!fromFile.exists()) {  
        		fromFile.mkdirs();
        }
        try {  
             // Depends on the static contexts, so it works only after onCreate has run.
             InputStream fosfrom = contexts.getAssets().open(path) ;  
             OutputStream fosto = new FileOutputStream(FROMPATH+path);  
             byte bt[] = new byte[1024]; 
             int c;  
             // Copies in 1 KB chunks until read returns -1 at end of stream. Any exception, such
             // as a missing asset, is dropped silently.
             while ((c = fosfrom.read(bt)) > 0) {  
                  fosto.write(bt, 0, c); //将内容写到新文件当中  
             }  
             fosfrom.close();
             fosto.close();
        } catch (Exception e) {  
        }  
   }  
}
