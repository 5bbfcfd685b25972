/*
 * Builds the main diagnosis screen: a grid of vehicle icons, each of which opens the car diagnosis
 * activity, plus at most one blocking startup dialog chosen in checkIfFirstCome. That choice comes
 * from two stored preference flags and an integer extra on the hosting Activity's intent. The view
 * listens for clicks on the buttons of both dialogs. The preference store must be loaded before
 * that check, and the context must be an Activity, because it is cast to read the intent and to
 * finish.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.BaseDiagAdapter;
import com.mibevik.expedition.BluetoothChat.CarDiagnoseActivity;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.MenuHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainView extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater = null;
	private View baseView;
	public LinearLayout menuBtn;
	private GridView gridView;
	private String language;
	/**
	 * Backing list for the grid adapter; each map holds one drawable id under the ItemImage key.
	 */
	private List<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private MenuHorizontalScrollView scrollView = null;
	private RelativeLayout menu;
	public View leftMenu;
	//protection statement pop
	public AlertDialog reputPopupWindow;
	private  Button reput_btn;
	private  CheckBox reput_check;
	private  ImageView reput_close;
	private  RelativeLayout reput_lay;
	//startup notic pop
	public AlertDialog toastPopupWindow;
	private  RelativeLayout toast_lay;
	private  CheckBox toast_check;
	private  Button toast_btn;
	/**
	 * Intent extra key read in checkIfFirstCome: 2, the default, asks for the statement dialog and
	 * 1 asks for the notice dialog.
	 */
	public static final String IfShowDialog = "IfShowDialog";
	
	public MainView(Context context){
		super(context);
		this.context = context;
		language = AndroidToLan.getLanguage(context);
		inflater = LayoutInflater.from(context);
		createView();
		mainView();
		// checkIfFirstCome reads MySharedPreferences.share directly, so the store is loaded here
		// first if it has not been loaded yet.
		if(MySharedPreferences.share == null){
			MySharedPreferences.getSharedPref(context.getApplicationContext());
		}
		checkIfFirstCome();
	}
	
	private void createView(){
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		menu = (RelativeLayout) findViewById(R.id.main_leftmenu);
	}
	
	private void mainView(){
		baseView = inflater.inflate(R.layout.base_diagnose, null);
		menuBtn = (LinearLayout) baseView.findViewById(R.id.menuBtn);
		gridView =  (GridView) baseView.findViewById(R.id.gridView);
		// Ten passes of four maps each give 40 cells, all showing the same icon.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("ItemImage", R.drawable.icon_vw);
			listImageItem.add(map);
			map = new HashMap<>();
			map.put("ItemImage", R.drawable.icon_vw);
			listImageItem.add(map);
			map = new HashMap<>();
			map.put("ItemImage", R.drawable.icon_vw);
			listImageItem.add(map);
			map = new HashMap<>();
			map.put("ItemImage", R.drawable.icon_vw);
			listImageItem.add(map);
		}
		BaseDiagAdapter baseDiagAdapter = new BaseDiagAdapter(context, listImageItem, language);
		gridView.setAdapter(baseDiagAdapter);
		// Every cell, whatever its position, opens the same diagnosis activity.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context, CarDiagnoseActivity.class);
				context.startActivity(intent);
				 
			}
		});
		addView(baseView);
	}
public void onClick(View v){
		
		Intent intent = new Intent();
		if(v.getId()== R.id.repu_btn){
			// Only the preference write depends on the checkbox; dismissing the dialog, finishing
			// the Activity and opening the login screen happen on every press.
			if(reput_check.isChecked())
				MySharedPreferences.setBoolean(context.getApplicationContext(), "IfShowResponsibilityKey",false);
		  		reputPopupWindow.dismiss();
		  		((Activity)context).finish();
		  		Intent intent4 = new Intent(context, LoginActivity2.class);
				context.startActivity(intent4);
		}else if(v.getId()== R.id.repu_close){
			// When no user name is stored, whether null or empty, the login screen opens before
			// the Activity closes; otherwise the Activity simply closes.
			String userName = MySharedPreferences.getStringValue(context, "UserNameKwy");
				if(TextUtils.isEmpty(userName)){
					Intent intent5= new Intent(context, LoginActivity2.class);
					context.startActivity(intent5);
				}
				((Activity)context).finish();
				reputPopupWindow.dismiss();
		}else if(v.getId()== R.id.readbtn){
			// Ticking the box stores false, so the notice dialog is skipped on later launches; the
			// dialog closes either way.
			if(toast_check.isChecked())
				MySharedPreferences.setBoolean(context.getApplicationContext(), "IfShowNoticKey",false);
			toastPopupWindow.dismiss();
		}
			
	}
	private void checkIfFirstCome(){
		boolean showRep = MySharedPreferences.share.
				getBoolean("IfShowResponsibilityKey", true);
		boolean showToa = MySharedPreferences.share.
				getBoolean("IfShowNoticKey", true);
		// 2 selects the statement pop, 1 the notice pop
		int ifShowDialog = ((Activity) context).getIntent().getIntExtra(IfShowDialog, 2);

		// Both flags default to true, so a first run with no extra shows the statement dialog.
		// With the extra at 2 and the statement already declined, nothing is shown, because the
		// else branch needs 1.
		if(showRep && ifShowDialog ==2){
			initPopupWindow();
		}else if(showToa && ifShowDialog ==1){
			initToastPopupWindow();
		}
	}
	private void initToastPopupWindow() {
		// Made non-cancelable, so only the read button closes it. toastDialogView runs twice: the
		// content view set after show replaces the view given to setView, and since each inflation
		// reassigns toast_check and toast_btn, those fields point at the visible second copy.
		toastPopupWindow =new AlertDialog.Builder(context).create();
		toastPopupWindow.setCanceledOnTouchOutside(false);
		toastPopupWindow.setCancelable(false);
		toastPopupWindow.setView(toastDialogView());
		toastPopupWindow.show();
		toastPopupWindow.setContentView(toastDialogView(),
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
	}
	private void initPopupWindow(){
		// Follows the same pattern as the notice dialog: back and outside touches are ignored, and
		// the second inflation from reputDialogView becomes the visible content whose controls the
		// fields hold.
		reputPopupWindow = new AlertDialog.Builder(context).create();
		reputPopupWindow.setCanceledOnTouchOutside(false);
		 reputPopupWindow.setCancelable(false);
		 reputPopupWindow.setView(reputDialogView());
		 reputPopupWindow.show();
		 reputPopupWindow.setContentView(reputDialogView(), 
				 new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
						 RelativeLayout.LayoutParams.FILL_PARENT));
	}
	private View reputDialogView(){
		// Each call inflates a new layout and rebinds the reput fields and their listeners to it,
		// so onClick reads the controls from the latest call.
		reput_lay = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.reputation_pop, null);
		reput_close = (ImageView) reput_lay.findViewById(R.id.repu_close);
		reput_check = (CheckBox) reput_lay.findViewById(R.id.repu_select);
		reput_btn = (Button) reput_lay.findViewById(R.id.repu_btn);
		reput_btn.setOnClickListener(this);
		reput_close.setOnClickListener(this);
		return reput_lay;
	}
	private View toastDialogView(){
		toast_lay = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.main_notic, null);
		toast_check = (CheckBox) toast_lay.findViewById(R.id.main_selected);
		toast_btn = (Button) toast_lay.findViewById(R.id.readbtn);
		toast_btn.setOnClickListener(this);
		return toast_lay;
	}
}
