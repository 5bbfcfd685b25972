/*
 * Links out to two social pages from a screen with one row for each. The Facebook row starts a
 * view intent for a fixed page link and lets the system choose a handler. The Twitter row first
 * asks PackageManager which activities can view its link and drops the official Twitter app. It
 * then shows a chooser built from the handlers that remain.
 */
package com.mibevik.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Child screen whose only behaviour is reacting to taps on its two link rows; it is also
 * registered with MyApplication when created.
 */
public class LinkBrowserActivity extends ChildBaseActivity implements View.OnClickListener{
	private RelativeLayout re_link_browser_facebook;
	private RelativeLayout re_link_browser_twitter;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkbrowser);
		MyApplication.getInstance().addActivity(this);
		context = this;
		initview();
	}
	private void initview() {
		setTitle(R.string.addfollow);
		// btn_right is not declared here, so it comes from ChildBaseActivity; this screen hides it
		// because it has no use for it.
		btn_right.setVisibility(View.GONE);

		re_link_browser_facebook = (RelativeLayout)findViewById(R.id.re_link_browser_facebook);
		re_link_browser_twitter = (RelativeLayout)findViewById(R.id.re_link_browser_twitter);
		
		re_link_browser_facebook.setOnClickListener(this);
		re_link_browser_twitter.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.re_link_browser_facebook){
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Sample-Company/100000000000000"));
            context.startActivity(it);
		}else if(v.getId() == R.id.re_link_browser_twitter){
			List<ResolveInfo> infolist = new ArrayList<ResolveInfo>();
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/SampleCompany"));
            PackageManager pManager = getPackageManager();  
            // Flags 0 list every activity that can view the link, including the Twitter app, which
            // the loop below then filters out.
            infolist =  pManager.queryIntentActivities(it, 0);  
			if(!infolist.isEmpty()){
				// Offer every handler of the link except the Twitter app itself
				List<Intent> targetedShareIntents = new ArrayList<Intent>();  
				// If the Twitter app is the only handler, the list stays empty and no chooser
				// is shown.
				for (int i = 0; i < infolist.size(); i++) {
					ResolveInfo info = infolist.get(i);
					// A new intent is built for each handler because setPackage changes the
					// intent; sharing one intent would pin every entry to the last package.
					Intent itlink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/SampleCompany"));
					ActivityInfo activityInfo = info.activityInfo;
					if(!activityInfo.packageName.contains("com.twitter.android")){
						itlink.setPackage(activityInfo.packageName);
						targetedShareIntents.add(itlink);
					}
				}  
				// The first targeted intent becomes the chooser's main target and the rest go in
				// as initial intents; with three browsers, one is the main target and two are
				// extras.
				Intent chooserIntent = targetedShareIntents.isEmpty() ? null : Intent.createChooser(targetedShareIntents.remove(0), context.getString(R.string.file_common));  
				if(chooserIntent != null){
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));  
					try {  
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) { 
						 ex.printStackTrace();
					}
				}
			}
		}
	}

}
