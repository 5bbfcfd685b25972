/*
 * Country picker that fetches the country list in a background task, but only after a network
 * check. It turns each display name into a SortModel tagged with its pinyin initial, sorts the
 * models and shows them in a list. The side bar jumps to a letter's section and the search box
 * filters the list. Tapping a row returns the country name and code to the caller with result code
 * 13. The task, handler and listeners share nationCodes, names and adapter. The adapter stays null
 * until a load succeeds, so the side bar and the search box do nothing before then.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.CharacterParser;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.PinyinComparator;
import com.mibevik.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryListActivity extends ChildBaseActivity {
	private Context context;
	/**
	 * Set in onCreate, so it points at the most recently created instance.
	 */
	public static CountryListActivity instance = null;
	private ProgressDialog progressDialog;
	private ListView eListView;
	private Handler mHandler;
	private NationCode nationCodeRes;
	private List<NationCodeInfo> nationCodes;
	private SideBar assortView;
	private ClearEditText mSearchView;
	/**
	 * Full unfiltered list, replaced after a successful load. filterData always searches this
	 * list, never the filtered result.
	 */
	private List<SortModel> names = new ArrayList<SortModel>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapter;
	private final static int AREA_CHANGE_COMPLETE = 0x2;
	
	
	/**
	 * Message 0 dismisses the dialog and shows a failure toast. Message 1 sorts names, builds a
	 * new adapter over it and dismisses the dialog. Any other code, such as the 10 posted when the
	 * task starts, is ignored. This must run before the task starts, because doInBackground posts
	 * through mHandler.
	 */
	public void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (progressDialog != null && progressDialog.isShowing()) {
					   progressDialog.dismiss();
					}
					Toast.makeText(CountryListActivity.this, R.string.get_data_fail, 1000).show();
					break;
				case 1:
					Collections.sort(names, pinyinComparator);
					adapter = new SortAdapter(context, names);				
					eListView.setAdapter(adapter);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_countrylist);
		instance = this;
		context = this;
		setTitle(R.string.selCountry);
		btn_right.setVisibility(View.GONE);
		initHandler();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		eListView = (ListView) findViewById(R.id.elist);
		eListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,long arg3) {
				// Finds the NationCodeInfo whose display text equals the tapped row's text, which
				// recovers the code. The row text comes from getDisplay through getNationNames.
				TextView country_name = (TextView)v.findViewById(R.id.title_wuhong);
				for(int i = 0;i < nationCodes.size(); i++){
					if(nationCodes.get(i).getDisplay().equals(country_name.getText().toString())){	
						Intent resultIntent = new Intent();
						resultIntent.putExtra("countryname", country_name.getText().toString());
						resultIntent.putExtra("countrycode", nationCodes.get(i).getNcode());
						CountryListActivity.this.setResult(13, resultIntent);
						CountryListActivity.this.finish();
					}
				}	
			}
		});
		assortView = (SideBar) findViewById(R.id.assort);
		assortView.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					if (adapter == null) {
						return;
					}
					// The side bar passes a letter string, and its first char is used as the
					// section key. A result of -1 means no row has that letter, so the list stays
					// where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						eListView.setSelection(position);
					}
				}
			});
		// Without a network the task never runs, so the list stays empty and adapter stays null.
		if(Common.isNetworkAvailable(this)){
			new GetCountryListAsy().execute();
		}else{
			Toast.makeText(this, R.string.no_network_tips, Toast.LENGTH_SHORT)
			.show();
		}
		mSearchView = (ClearEditText) findViewById(R.id.searchBar);
		mSearchView.addTextChangedListener(Search_TextChanged);
	}
	
	/**
	 * Creates and shows the progress dialog on the UI thread, fetches the list off it, then checks
	 * the result and signals the handler with 0 or 1.
	 */
	class GetCountryListAsy extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			progressDialog = new ProgressDialog(CountryListActivity.this);
			progressDialog.setMessage(context.getResources().getString(R.string.find_wait));
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			mHandler.obtainMessage(10).sendToTarget();
			MySharedPreferences.getStringValue(context, "CCKey"); 
	        MySharedPreferences.getStringValue(context, "TokenKey");
			String lan = null;
			// Picks "zh" when the device language is ZH or CN in any case, for example "cn" gives
			// "zh". Every other language, for example "fr", gives "en".
			String language = AndroidToLan.getLanguage(context);
			if (language.equalsIgnoreCase("ZH")
					|| language.equalsIgnoreCase("CN")) {
				lan = "zh";
			}else{
				lan = "en";
			}
			try {
				HttpInfoProvider infoProvider = HttpInfoProvider.getInstance();
				nationCodeRes = infoProvider.getNationCodeInfos(lan);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(0).sendToTarget();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (nationCodeRes != null) {
				// The response code arrives as a string. Integer.valueOf throws on non-numeric
				// text, and only 0 counts as success.
				int code = Integer.valueOf(nationCodeRes.getCode());
				if (code == 0) {				
		            nationCodes = nationCodeRes.getList();
		            // names is replaced on the UI thread before message 1 is sent, so the handler
		            // sorts and shows the new list.
		            names = filledData(getNationNames(nationCodes));
		            mHandler.obtainMessage(1).sendToTarget();
				}else{
					mHandler.obtainMessage(0).sendToTarget();
				}
			}else{
				mHandler.obtainMessage(0).sendToTarget();
			}
		}
		
	}
	
	/**
	 * Collects each entry's display name in list order. A null list gives an empty list.
	 */
	public List<String> getNationNames(List<NationCodeInfo> list){
		List<String> result = new ArrayList<String>();
		if(list != null){
			for(int i = 0;i < list.size();i++){
				String name = list.get(i).getDisplay();
				result.add(name);
			}
			return result;
		}else{
			return result;
		}	
	}
	
	/**
	 * Makes one SortModel per name, with the section letter taken from the first char of its
	 * pinyin, uppercased. For example, "zhongguo" gives "Z", while pinyin starting "1" gives "#".
	 * A name whose pinyin is null or empty is dropped from the result entirely.
	 */
	private List<SortModel> filledData(List<String> date){
		List<SortModel> mSortList = new ArrayList<SortModel>();
	
		for(int i=0; i<date.size(); i++){
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i));
			String pinyin = characterParser.getSelling(date.get(i));
			if(pinyin != null && !"".equals(pinyin)){
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if(sortString.matches("[A-Z]")){
					sortModel.setSortLetters(sortString.toUpperCase());
				}else{
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}
	
	private TextWatcher Search_TextChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Every edit to the search box re-filters the list at once.
			filterData(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
	
		if(TextUtils.isEmpty(filterStr)){
			// An empty query reuses names itself, so the sort below reorders names in place and
			// the full list comes back.
			filterDateList = names;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : names){
				String name = sortModel.getName();				
				// A row matches when its name contains the query, or its pinyin starts with it.
				// Both checks are case-sensitive, so "Chi" matches "China" by substring.
				if(name.indexOf(filterStr.toString()) != -1 ||
						characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);					
				}				
			}		
		}
		Collections.sort(filterDateList, pinyinComparator);
		// Before the first successful load there is no adapter, so typing has no visible effect.
		if (adapter != null) {
			adapter.updateListView(filterDateList);
		}
	}	
}
