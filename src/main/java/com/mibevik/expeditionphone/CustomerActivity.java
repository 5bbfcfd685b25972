/*
 * Shows the signed-in account's VIP customers as a searchable list sorted by first letter, inside
 * a layout rather than a screen of its own. The constructor registers a broadcast receiver, shows
 * a progress dialog that cannot be cancelled, starts a background fetch and inflates the views.
 * When the fetch ends it always posts message 555, and mHandler then builds sort keys, sorts the
 * list, refreshes the adapter, updates the count label and recounts unread warnings. Typing in the
 * search box fills searchList from SourceDateList. Row clicks and the receiver both choose between
 * searchList and the full list, depending on whether searchList is empty.
 */
package com.mibevik.expeditionphone;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.CustomerVIPListAdapter;
import com.mibevik.entity.VIPUser;
import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.util.CharacterParser;
import com.mibevik.util.MyCustomerWarnSharedPreferences;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.PinyinComparator;
import com.mibevik.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class CustomerActivity extends RelativeLayout {
	Class<R.drawable> cls = R.drawable.class;

	
	public Button menuBtn;
	
	
	private View customerView;
	
	private EditText customer_list_search_edittext;
	
	private TextView customer_vip_textview;
	
	private ListView customer_listview;
	
	private SideBar sideBar;
	
	private TextView dialog;
	
	private CustomerVIPListAdapter myCustomerVIPListAdapter;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	// 排序后的客户列表
	private List<VIPUser> SourceDateList = null;
	// VIP客户列表
	private List<VIPUser> vip_list = new ArrayList<VIPUser>();
	
	private LayoutInflater inflater = null;
	/**
	 * Matches for the current search text; while it is non-empty it is what the adapter shows and
	 * what a clicked row position indexes.
	 */
	private List<VIPUser> searchList = new ArrayList<VIPUser>();
	private Drawable mIconSearchClear;
	
	private Drawable mIconSearchLeft;
	
	/**
	 * Label prefixes: vip_users goes before the full count and match_users before the search-match
	 * count.
	 */
	private String vip_users;
	private String match_users;
	
	/**
	 * Account key read in creatView; every read and write of a warning count is scoped by it.
	 */
	String cc;
	
	/**
	 * Filled only by a 556 message to mHandler and passed on to the customer detail screen.
	 */
	String pub_id;
	
	
	int ss;
	public static String DOWNLOAD_BIN_BASE_VERSION = "00.00";
	// 注册广播接受者对象
	public nBroadcastReceiver receiver;
	public static IntentFilter myIntentFilter;
	VIPUser vip_user;
	HttpClient client = new DefaultHttpClient();
	ProgressDialog progressDialogs;
	private Context context;

	public CustomerActivity(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
        registerBoradcastReceiver();
        progressDialogs = new ProgressDialog(context);
		progressDialogs.setMessage(getResources()
				.getString(R.string.find_wait));
        progressDialogs.setCancelable(false);
		// The dialog stays up until the 555 handler dismisses it.
		progressDialogs.show();
		// mHandler is a field initializer, so it exists before this thread can post to it. If the
		// layout is built on the UI thread, the 555 message is handled only after this
		// constructor, including creatView, has returned, so the views it touches are already set.
		new GetVIPList().start();
		creatView();
	}



	private void creatView() {
		customerView = inflater.inflate(R.layout.my_customer, null);
		addView(
				customerView,
				new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT));

		// Must be read before any row click or the 555 handler, since both use it as the
		// preference scope.
		cc = MySharedPreferences.getStringValue(context, "CCKey");
		BaseActivity
				.setHeadName(getResources().getString(R.string.myclient));
		initial(); 
		
	}

	
	
	/**
	 * 初始化此界面
	 */
	private void initial() {
		if (searchList.size() != 0) {
			searchList.clear();
		}
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = myCustomerVIPListAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					customer_listview.setSelection(position);
				}

			}
		});

		
		
		
		mIconSearchClear = getResources()
				.getDrawable(R.drawable.emotionstore_progresscancelbtn);
		mIconSearchLeft = getResources().getDrawable(
				R.drawable.search_bar_icon_normal);
		vip_users=getResources().getString(R.string.my_customer_vip_user);
		match_users=getResources().getString(R.string.my_customer_match_user);	
		customer_vip_textview = (TextView) customerView.findViewById(R.id.customer_vip_textview);
		customer_vip_textview.setText(vip_users+"（"+vip_list.size()+"）");
		customer_list_search_edittext =  (EditText) customerView.findViewById(R.id.customer_list_search_edittext);
		customer_list_search_edittext.addTextChangedListener(tbxSearch_TextChanged);
		customer_list_search_edittext.setOnTouchListener(txtSearch_OnTouch);
		customer_listview =  (ListView) customerView.findViewById(R.id.customer_listview);
		
		// SourceDateList is normally still null at this point; the 555 handler later fills the
		// adapter through refresh.
		myCustomerVIPListAdapter=new CustomerVIPListAdapter(context, SourceDateList,sideBar);
		customer_listview.setAdapter(myCustomerVIPListAdapter);
		customer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row positions index whichever list the adapter currently shows, so a non-empty
				// searchList takes priority.
				if (searchList.size() != 0) {
					vip_user = (VIPUser) searchList
							.get(arg2);
				} else {
					vip_user = (VIPUser) SourceDateList
							.get(arg2);
				}
				// Opening a customer clears that customer's unread count, keyed by serial number,
				// and the total is then recomputed and broadcast.
				MyCustomerWarnSharedPreferences
				.setInt(context, vip_user.getSerNo(), 0,
						cc);
				checkUnreadTol();
				// An if_pass of "1" opens the details and "0" shows a not-active toast; any other
				// value does nothing.
				if (vip_user.getIf_pass().equals("1")) {
					Intent intent = new Intent(context,
							CustomerVIPUserInfoActivity.class);
					intent.putExtra("vip_user_item", vip_user);
					intent.putExtra("pub_id", pub_id);
					context.startActivity(intent);
				} else if (vip_user.getIf_pass().equals("0")) {
					Toast.makeText(
							context,
							getResources().getString(R.string.my_customer_not_active),
							0).show();
				}
			}
		});
		

	}
	

	/**
	 * 为ListView填充数据
	 */
	private List<VIPUser> filledData() {
		// Builds sort keys from the first pinyin letter; for example "Zhang" becomes "zhang" and
		// then "Z", while a name whose pinyin starts with a digit gets "#". Users with a null name
		// are left out of the result.
		List<VIPUser> mSortList = new ArrayList<VIPUser>();
		for (VIPUser c : vip_list) {
			if(c.getName()!=null){
				String pinyin = characterParser.getSelling(c.getName());// 汉字转换拼音
				// An empty or null conversion still keeps the user, filed under "#".
				if (pinyin == null || "".equals(pinyin)) {
					c.setSortKey("#");
					mSortList.add(c);
					continue;
				} else {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
						c.setSortKey(sortString.toUpperCase());
					} else {
						c.setSortKey("#");
					}
					mSortList.add(c);
				}
			}
		}
		return mSortList;
	}
	
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		// True while the clear icon is hidden; the drawables are swapped only when the text moves
		// between empty and non-empty.
		private boolean isnull = true;

		public void afterTextChanged(Editable s) {

			if (TextUtils.isEmpty(s)) {
				// Clearing the text restores the full list and its count, but only on the
				// transition from non-empty.
				if (!isnull) {
					customer_list_search_edittext.setCompoundDrawablesWithIntrinsicBounds(
							mIconSearchLeft, null, null, null);
					isnull = true;
				
					if (searchList.size() != 0) {
						searchList.clear();
					}
					myCustomerVIPListAdapter
							.refresh(SourceDateList);
					ss = SourceDateList != null ? SourceDateList
							.size() : 0;
					customer_vip_textview.setText(vip_users+"（"+ss+"）");
				}
			} else {
				if (isnull) {
					// 切换清除按钮
					customer_list_search_edittext
							.setCompoundDrawablesWithIntrinsicBounds(
									mIconSearchLeft, null, mIconSearchClear,
									null);
					// 为切换条件
					isnull = false;
				}
				if (searchList.size() != 0) {
					searchList.clear();
				}
				// Each change rebuilds searchList from scratch. A user with a name matches on name
				// or car type, and one without a name matches on serial number or car type, all as
				// case-sensitive substrings.
				if (SourceDateList != null) {
				
					for (int i = 0; i < SourceDateList.size(); i++) {
						if(SourceDateList.get(i).getName().length()!=0&&SourceDateList.get(i).getName()!=null){
							if (SourceDateList.get(i).getName()
									.contains(s)
									|| SourceDateList.get(i).getCarType()
											.contains(s)) {
								searchList.add(SourceDateList
										.get(i));
							}
						}else{
							if (SourceDateList.get(i).getSerNo()
									.contains(s)
									|| SourceDateList.get(i).getCarType()
											.contains(s)) {
								searchList.add(SourceDateList
										.get(i));
							}
						}

					}
				}

				myCustomerVIPListAdapter.refresh(searchList);
				// For example, typing "Li" with three matching users changes the label to the
				// match prefix followed by (3).
				customer_vip_textview.setText(match_users+"（"
						+ searchList.size() + "）");
			}
		}




    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }




	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	};

	private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			int x;

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				x = (int) event.getX();
				// A release within 38 pixels of the right edge counts as a tap on the clear icon.
				if (x > (v.getWidth() - 38)) {
					if (!TextUtils.isEmpty(customer_list_search_edittext
							.getText())) {
						customer_list_search_edittext.setText("");
						// The input type is saved, set to TYPE_NULL for the forwarded touch, and
						// then restored, so the field keeps its original type; returning true
						// consumes the event.
						int cacheInputType = customer_list_search_edittext
								.getInputType();
						customer_list_search_edittext
								.setInputType(InputType.TYPE_NULL);
						customer_list_search_edittext.onTouchEvent(event);
						customer_list_search_edittext
								.setInputType(cacheInputType);
						ret = true;
					}
				}
				break;
			}
			return ret;
		}
	};



	


	/**
	 * Loads the list over the network off the UI thread and broadcasts a copy for other listeners.
	 * It hands the UI work to mHandler and never touches views itself.
	 */
	class GetVIPList extends Thread {
		@Override
		public void run() {
			try {
				// 获取VIp客户列表
				vip_list = HttpInfoProvider.getInstance().getVIPList(mHandler);
				Intent customerlist = new Intent();
				// 设置广播
				customerlist.setAction("GOLO_VIPLIST_MYCUSTOMER");
				customerlist.putExtra("VIP_LIST",
						(ArrayList<VIPUser>) vip_list);
				context.sendBroadcast(customerlist);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even if loading throws, so the dialog is always dismissed; vip_list then
				// still holds whatever it held before.
				mHandler.sendEmptyMessage(555);
			}
		}
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 555:

				characterParser = CharacterParser.getInstance();
				pinyinComparator = new PinyinComparator();
				// filledData reads vip_list, which the fetch thread assigned before posting this
				// message.
				SourceDateList = filledData();
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);

				if (myCustomerVIPListAdapter != null) {
					myCustomerVIPListAdapter.refresh(SourceDateList);
				}
				else {
					myCustomerVIPListAdapter = new CustomerVIPListAdapter(context, SourceDateList,sideBar);
					myCustomerVIPListAdapter.refresh(SourceDateList);
				}

				// A null or empty result shows 0 and a not-found toast.
				ss = SourceDateList != null ? SourceDateList.size() : 0;
				customer_vip_textview.setText(vip_users+"（"+ss+"）");
				progressDialogs.dismiss();
				if (ss==0) {
					Toast.makeText(context, getResources().getString(R.string.customer_viplist_not_found), 0).show();
				}
				checkUnreadTol();

				break;
			case 556:

				pub_id = (String) msg.obj;
				break;

			}
		};
	};
	

	
	
	/**
	 * Precondition: SourceDateList must already be built by the 555 handler. The method sums each
	 * listed user's unread count, for example 2, 0 and 3 give 5, stores the running total under
	 * the account's warning-total key, and then broadcasts that warnings changed.
	 */
	public void checkUnreadTol() {
		int unread_warn_tol = 0;
		for (int i = 0; i < SourceDateList.size(); i++) {
			unread_warn_tol += MyCustomerWarnSharedPreferences
			.getIntValue(
					context,
					SourceDateList.get(i).getSerNo(),
					cc);
			MyCustomerWarnSharedPreferences.setInt(context,
					"GOLO_NEW_WARN" + cc, unread_warn_tol,
					cc);
		}
		// 发送广播，通知UI更新
		Intent customerWarnIntent = new Intent();
		customerWarnIntent.setAction("GOLO_WARN_MYCUSTOMER");
		context.sendBroadcast(customerWarnIntent);
	}
	/** 注册广播接受者对象 **/
	public void registerBoradcastReceiver() {
		receiver = new nBroadcastReceiver();
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("GOLO_NEW_WARN");
		myIntentFilter.addAction("VIP_INFO_BACK");// VIp信息返回
		context.registerReceiver(receiver, myIntentFilter);
	}
	// broadcast reciver
	private class nBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new warning redraws the rows in place and keeps an active search.
			if (intent.getAction().equals("GOLO_NEW_WARN")) {
				if (searchList.size() != 0) {
					if (myCustomerVIPListAdapter != null) {
						myCustomerVIPListAdapter.refresh(searchList);
					} else {
						myCustomerVIPListAdapter = new CustomerVIPListAdapter(
								context, SourceDateList,sideBar);
						myCustomerVIPListAdapter.refresh(searchList);
					}

				} else {
					if (myCustomerVIPListAdapter != null) {
						myCustomerVIPListAdapter.refresh(SourceDateList);
					} else {
						myCustomerVIPListAdapter = new CustomerVIPListAdapter(
								context, SourceDateList,sideBar);
						myCustomerVIPListAdapter.refresh(SourceDateList);
					}
				}
			}
			if (intent.getAction().equals("VIP_INFO_BACK")) {
				// Emptying the search text also clears searchList through the text watcher when
				// the text was non-empty, so the full list is shown again.
				customer_list_search_edittext.setText("");
					if (myCustomerVIPListAdapter != null) {
						myCustomerVIPListAdapter.refresh(SourceDateList);
					} else {
						myCustomerVIPListAdapter = new CustomerVIPListAdapter(
								context, SourceDateList,sideBar);
						myCustomerVIPListAdapter.refresh(SourceDateList);
					}
			}

		}
	}
}
