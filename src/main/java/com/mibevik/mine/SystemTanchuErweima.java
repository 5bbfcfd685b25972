/*
 * Shows a card with the user's name, address, avatar and a 2D code image that Tools.Create2DCode
 * builds from the stored CCKey value. onCreate fills the views from intent extras, saves the
 * generated bitmap to the SD card and keeps its path in localPath. It also loads the avatar
 * asynchronously with Universal Image Loader. The right title button opens a two-option menu, and
 * both options do their work only when localPath is set.
 */
package com.mibevik.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.sharesdk.share.ShareMyApplicationUtil;
import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.headpick.CommonMenuDialog;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SystemTanchuErweima extends ChildBaseActivity {
	
	private Context context;
	private ImageView img_code;
	private ImageView img_head;
	private String path;
	private TextView tv_username;
	private TextView tv_adderss;

	private String address;
	private String name;
	private DisplayImageOptions options;
	/**
	 * Used both to save the bitmap and to rebuild its path, so the two calls must keep the same
	 * name.
	 */
	private String fileName = "headimg";
	private String localPath;
	private CommonMenuDialog menuDialog;
	private Bitmap mBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_tanchu_2weima);
		MyApplication.getInstance().addActivity(this);
		context = this;
		setTitle(R.string.dimensionalcard);
		Intent inent = getIntent();
		path = inent.getStringExtra("path");
		address = inent.getStringExtra("address");
		name = inent.getStringExtra("name");
		img_head = (ImageView) findViewById(R.id.img_head);
		img_code = (ImageView) findViewById(R.id.img_code);
		
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_adderss = (TextView) findViewById(R.id.tv_adderss);
		// The literal string "null" is treated like a missing value, so the layout's default text
		// stays.
		if(!TextUtils.isEmpty(name) && !"null".equals(name)){
			tv_username.setText(name);
		}
		if(!TextUtils.isEmpty(address) && !"null".equals(address)){
			tv_adderss.setText(address);
		}
		btn_right.setBackgroundResource(R.drawable.more_btn_selector);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				menuDialog =new CommonMenuDialog(context, getString(R.string.savelocal), getString(R.string.share));
				menuDialog.setConfirmListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The image was already written in onCreate; this option only shows where
						// it is, or warns when no SD card is present.
						if(Tools.checkSDCard()){
							if(!TextUtils.isEmpty(localPath)){
								Toast.makeText(context, localPath, Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(context, getString(R.string.sdcard), Toast.LENGTH_SHORT).show();
						}
						
						menuDialog.dismiss();	
					}
				});
				menuDialog.setMiddleListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// With no saved path the tap is ignored and the menu stays open.
						if(!TextUtils.isEmpty(localPath)){
							menuDialog.dismiss();	
							MainActivity.mIsShowImage=false;
							ShareMyApplicationUtil mShareUtil = new ShareMyApplicationUtil();
							// The share code picks the image up from the "ImagePath" preference,
							// so the path is stored before initImagePath and showSharePort run.
							MySharedPreferences.setString(context, "ImagePath", localPath);
							//点击布点的时候设置本地图片
							ShareMyApplicationUtil.initImagePath(context);
							mShareUtil.showSharePort(false, null, context);
						}
						
					}
				});
				menuDialog.show();
			}
		});
		String cc = MySharedPreferences.getStringValue(context, "CCKey");
		mBitmap = Tools.Create2DCode(cc);
    	if (mBitmap != null ) {
    		img_code.setImageBitmap(mBitmap);
			// localPath is set only when saving succeeds, and that is what the two menu actions
			// check.
			if(Tools.saveBitmapToSdCard(mBitmap, fileName)){
				localPath =Tools.getLocalPath(EasyDiagConstant.LOCAL_SERIALNO_PATH, fileName);
			}
			
		}
    	if(!TextUtils.isEmpty(path)){
    		// The default head image covers loading, an empty URI and failure, drawn with rounded
    		// corners of radius 35; with no path the layout's own image stays.
    		options = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.default_head)
    		.showImageForEmptyUri(R.drawable.default_head)
    		.showImageOnFail(R.drawable.default_head)
    		.displayer(new RoundedBitmapDisplayer(35)).build();
        	ImageLoader.getInstance().displayImage( path, img_head, options);
    	}
		
	}
}
