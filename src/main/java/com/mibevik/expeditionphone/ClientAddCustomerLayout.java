/*
 * Runs a form screen that registers a customer against a 12-digit numeric serial number and
 * password, either online or as a locally stored draft. Submit checks that a CCKey value is
 * stored, validates the fields, then runs SaveInfoTask. That task shows a progress dialog, calls
 * RegisteredProduct.concernProduct off the main thread, and turns the returned code into a toast,
 * usually followed by the save-as-draft dialog from saveDialog. When there is no network, Submit
 * opens that same dialog so the entry can go to DBDao. The fields progressDialogs and aboutDialog
 * are shared by the click handlers, the task and the handler.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.ConcernProductResult;
import com.mibevik.entity.Drafts;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.RegisteredProduct;

import java.net.SocketTimeoutException;
import java.util.Timer;

public class ClientAddCustomerLayout extends CustomerManagermentLayout
		implements View.OnClickListener {

	private View baseView;
	private Context context;
	private EditText verification_code;// 身份验证码
	private EditText password;// 密码
	private EditText regpwd;// 再次输入密码
	private EditText first_name;// 用户的姓名
	private EditText last_name;
	private EditText phone_number;// 手机
	private EditText maintenance_mileage;// 下次保养里程
	private Button ok, yes, no,add_draft,draft;
	/**
	 * Replaced each time a save-as-draft dialog opens. The yes and no listeners from saveDialog
	 * dismiss whichever instance is current, so it must be assigned before those buttons can be
	 * pressed.
	 */
	AlertDialog aboutDialog;
	private ProgressDialog progressDialogs;
	private View aboutDialogView;
	private Timer timer;
	private static final long TASK_WHEN = 10 * 1000;

	public ClientAddCustomerLayout(Context context) {
		super(context);
		this.context = context;
		// With this as the root, inflate attaches the layout to this view and returns this, so
		// baseView searches the inflated form. The cast requires the context to be an Activity.
		baseView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.client_add_login, this);
		initTopView(baseView);
		setTopView(context, 0);
		// init must come after inflation because it looks up the form's child views.
		init();
	}

	private void init() {
		verification_code = (EditText) baseView
				.findViewById(R.id.serial);
		password = (EditText) baseView.findViewById(R.id.password);
		regpwd = (EditText) baseView.findViewById(R.id.regpwd);
		first_name = (EditText) baseView.findViewById(R.id.first_name);
		maintenance_mileage = (EditText) baseView
				.findViewById(R.id.maintenance_mileage);
		last_name = (EditText) baseView.findViewById(R.id.last_name);
		phone_number = (EditText) baseView.findViewById(R.id.phone_number);
		ok = (Button) baseView.findViewById(R.id.Submit);
		ok.setOnClickListener(this);
		
		add_draft = (Button)baseView.findViewById(R.id.add_draft);
		add_draft.setOnClickListener(this);
		
		draft = (Button)baseView.findViewById(R.id.draft);
		draft.setOnClickListener(this);
		
	}
	/**
	 * Created while the screen is built, so handleMessage runs on that thread. SaveInfoTask can
	 * post to it from its background thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// A timeout can arrive while the task's progress dialog is still showing. It
					// is closed here so the toast is visible.
					if (progressDialogs != null) {
						if (progressDialogs.isShowing()) {
							progressDialogs.dismiss();
						}
					}
					Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT)
					.show();
				
					break;
				case 1://草稿箱上传
					
					// With no network the Drafts entry is left as it is and only a toast is shown.
					if(Common.isNetworkAvailable(context)){
						Drafts draft = (Drafts)msg.obj;
						String serialNo = draft.getSerialNo();
						String serialNoPw = draft.getPassword();
						String customerName = draft.getName();
						String mobile = draft.getPhoneNum();
						String nextMaintanceMileage = draft.getServiceCycle();
						// The order must match the indexes read in doInBackground: 0 serial, 1
						// password, 2 name, 3 mobile, 4 mileage.
						String[] param={serialNo,serialNoPw,customerName,mobile,nextMaintanceMileage};
						new SaveInfoTask().execute(param);
					}else{
						Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT)
						.show();
					}
					break;
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.Submit){
				// 读取token 如若过期，需重新登录
				String cc = MySharedPreferences.getStringValue(context,
						"CCKey");
				// A missing or empty CCKey means there is no login. The user is sent to log in
				// before any field is checked.
				if (cc == null || cc.equals("")) {
					SimpleDialog.ToastToLogin(context);
				} else {
					if (Common.isNetworkAvailable(context)) {
						String serialNo = verification_code.getText().toString();
						String serialNoPw = password.getText().toString();
						String customerName = first_name.getText().toString();
						String mobile = phone_number.getText().toString();
						String nextMaintanceMileage = maintenance_mileage.getText().toString();
						
						// Checks run in order and only the first failing one shows a toast. For
						// example, a name and phone with serial "12345678901A" has length 12 but
						// is not numeric, so port_error is shown and nothing is sent.
						if(customerName.equals("")){
							Toast.makeText(context, R.string.client_name_is_null, Toast.LENGTH_SHORT).show();
						}else if(mobile.equals("")){
							Toast.makeText(context, R.string.modi_phone_right, Toast.LENGTH_SHORT).show();
						}
						else if(serialNo.length()!=12 || !Common.isNumber(serialNo)){
							Toast.makeText(context, context.getResources()
									.getString(R.string.port_error),
									Toast.LENGTH_SHORT).show();
						}else if (serialNo.equals("")) {
							Toast.makeText(context,
									R.string.Serial_numbe_is_empty,
									Toast.LENGTH_SHORT).show();
						} else if (serialNoPw.equals("")) {
							Toast.makeText(context, R.string.pwd_not_null,
									Toast.LENGTH_SHORT).show();
						} else if (nextMaintanceMileage.equals("")) {
							Toast.makeText(context, R.string.next_maintenance_mileage_is_null, Toast.LENGTH_SHORT)
							.show();
						} else if (serialNo.length() != 12) {
							Toast.makeText(context, context.getResources()
									.getString(R.string.port_error),
									Toast.LENGTH_SHORT).show();
						} else{
							String[] param={serialNo,serialNoPw,customerName,mobile,nextMaintanceMileage};
							new SaveInfoTask().execute(param);
						}
					} else {
						// 调用保存对话框
						aboutDialog = new AlertDialog.Builder(context).create();
						aboutDialog.show();
						aboutDialog.setCancelable(true);
						// Content is set after show() because the dialog installs its own layout
						// when first shown, which would replace a view set earlier.
						aboutDialog.setContentView(saveDialog(),
								new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
										RelativeLayout.LayoutParams.FILL_PARENT));
						Toast.makeText(context, R.string.network,
								Toast.LENGTH_SHORT).show();
					}
				}
		}else if(v.getId()==R.id.add_draft){
			String serialNo = verification_code.getText().toString();
			String serialNoPw = password.getText().toString();
			String customerName = first_name.getText().toString();
			String mobile = phone_number.getText().toString();
			String nextMaintanceMileage = maintenance_mileage.getText().toString();
			
			// Same checks as Submit, except that no login or network is needed to keep a draft.
			if(customerName.equals("")){
				Toast.makeText(context, R.string.client_name_is_null, Toast.LENGTH_SHORT).show();
			}else if(mobile.equals("")){
				Toast.makeText(context, R.string.modi_phone_right, Toast.LENGTH_SHORT).show();
			}
			else if(serialNo.length()!=12 || !Common.isNumber(serialNo)){
				Toast.makeText(context, context.getResources()
						.getString(R.string.port_error),
						Toast.LENGTH_SHORT).show();
			}
			else if (serialNoPw.equals("")) {
				Toast.makeText(context, R.string.pwd_not_null,
						Toast.LENGTH_SHORT).show();
			} else if (nextMaintanceMileage.equals("")) {
				Toast.makeText(context, R.string.next_maintenance_mileage_is_null, Toast.LENGTH_SHORT)
				.show();
			} else{
				// A result above 0 counts as a stored row. Only then is the form cleared, so a
				// failed insert keeps the typed values.
				long res = DBDao.getInstance(context).addDrafts(customerName, nextMaintanceMileage,mobile, serialNo, serialNoPw,MainActivity.database);
				if(res>0){
					Toast.makeText(context, R.string.add_success,Toast.LENGTH_SHORT).show();
					verification_code.setText("");
					password.setText("");
					first_name.setText("");
					maintenance_mileage.setText("");
					phone_number.setText("");
					
				}else{
					Toast.makeText(context, R.string.add_fail,Toast.LENGTH_SHORT).show();
				}
				// Whether or not the insert worked, the panel is emptied, filled with a new drafts
				// list and opened, so the user lands on the drafts screen.
				MainActivity.panel.removePanelContainer();
				View view = new ClientDraftActivity(context);
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}
		}else if(v.getId()==R.id.draft){
			// Opens the drafts list through the same remove, fill and open sequence used after
			// adding a draft.
			MainActivity.panel.removePanelContainer();
			View view = new ClientDraftActivity(context);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		}
	}

	/**
	 * 无网络的时候弹出保存对话框
	 */
	private View saveDialog() {
		// A fresh view is inflated on each call, so yes and no always refer to the buttons of the
		// dialog being opened.
		aboutDialogView = LayoutInflater.from(context)
				.inflate(R.layout.client_know, null, false);
		TextView view = (TextView) aboutDialogView
				.findViewById(R.id.about_text);

		yes = (Button) aboutDialogView.findViewById(R.id.ikonwBtn);
		no = (Button) aboutDialogView.findViewById(R.id.no);
		yes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				aboutDialog.dismiss();
				String serialNo = verification_code.getText().toString();
				String serialNoPw = password.getText().toString();
				String customerName = first_name.getText().toString();
				String mobile = phone_number.getText().toString();
				String nextMaintanceMileage = maintenance_mileage.getText().toString();
				// Stores the fields as typed. Unlike the add_draft button, no checks run here and
				// the returned row id is not inspected; the form is cleared afterwards.
				DBDao.getInstance(context).addDrafts(customerName, nextMaintanceMileage,mobile, serialNo, serialNoPw,MainActivity.database);
				verification_code.setText("");
				password.setText("");
				first_name.setText("");
				phone_number.setText("");
				maintenance_mileage.setText("");
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				aboutDialog.dismiss();
			}
		});

		return aboutDialogView;
	}
	/**
	 * 后台添加客户信息
	 */
	class SaveInfoTask extends AsyncTask<String, String, String> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background work completes. It stays null if the service call threw.
		 */
		ConcernProductResult cpr;

		// 此方法在主线程执行，任务执行的前的准备。
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is made for each task and kept in the outer field, so the handler's
			// timeout case can also dismiss it.
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(
					R.string.find_wait));
			// The user cannot close it. Only onPostExecute or the timeout message removes it.
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		// 此方法在子线程中完成，方法内容相当于一个子线程的run方法。
		@Override
		protected String doInBackground(String... params) {
			RegisteredProduct softService = new RegisteredProduct();
			// 读取token
			String cc = MySharedPreferences.getStringValue(context,
					"CCKey");
			String token = MySharedPreferences.getStringValue(context,
					"TokenKey");
			softService.setCc(cc);
			// The service gets both stored values before the call. cc is also passed as the first
			// argument of concernProduct.
			softService.setToken(token);
			String serialNo=params[0];
			String serialNoPw=params[1];
			String mobile=params[3];
			String customerName=params[2];
			String nextMaintanceMileage=params[4];
			// A NullPointerException leaves cpr null, so onPostExecute only closes the dialog. A
			// SocketTimeoutException additionally posts what 0, so the timeout toast appears.
			try {
				cpr = softService.concernProduct(cc, serialNo, serialNoPw,
						mobile, customerName, nextMaintanceMileage);
			} catch (NullPointerException e) {
			} catch (SocketTimeoutException e) {
				handler.obtainMessage(0).sendToTarget();
			}
			// The returned string is not used; the outcome travels through cpr.
			return null;
		}

		// 该方法在主线程中执行，根据子线程的结果更新UI。
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both the result and its code must be present before parsing. parseInt would throw
			// NumberFormatException on a non-numeric code.
			if (null != cpr && null != cpr.getCode()) {
				if (progressDialogs != null) {
					if (progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
				}
				// Code 0 clears the form and -1 shows the token dialog. Each other listed code
				// shows its toast and then offers to save the entry as a draft. Any unlisted code
				// only closes the progress dialog.
				switch (Integer.parseInt(cpr.getCode())) {
				case 0:
					Toast.makeText(context, R.string.log_succcess,
							Toast.LENGTH_SHORT).show();
					
					verification_code.setText("");
					password.setText("");
					first_name.setText("");
					phone_number.setText("");
					maintenance_mileage.setText("");
					break;
				case 653:// 无此账号
					Toast.makeText(context, R.string.ERROR_UNREGISTER_PRODUCT,
							Toast.LENGTH_SHORT).show();
					aboutDialog = new AlertDialog.Builder(context).create();
					aboutDialog.show();
					aboutDialog.setCancelable(true);
					aboutDialog.setContentView(saveDialog(), new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					break;
				case 655:// 用户名密码不匹配
					Toast.makeText(context, R.string.port_pwd_wrong,
							Toast.LENGTH_SHORT).show();
					aboutDialog = new AlertDialog.Builder(context).create();
					aboutDialog.show();
					aboutDialog.setCancelable(true);
					aboutDialog.setContentView(saveDialog(), new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					break;
				case 658:
					Toast.makeText(context, R.string.port_null,
							Toast.LENGTH_SHORT).show();
					aboutDialog = new AlertDialog.Builder(context).create();
					aboutDialog.show();
					aboutDialog.setCancelable(true);
					aboutDialog.setContentView(saveDialog(), new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					break;
				case 500:
					Toast.makeText(context, R.string.ERROR_SERVER,
							Toast.LENGTH_SHORT).show();
					aboutDialog = new AlertDialog.Builder(context).create();
					aboutDialog.show();
					aboutDialog.setCancelable(true);
					aboutDialog.setContentView(saveDialog(), new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					break;
				case 681:
					Toast.makeText(context, R.string.focused_by_others,
							Toast.LENGTH_SHORT).show();
					aboutDialog = new AlertDialog.Builder(context).create();
					aboutDialog.show();
					aboutDialog.setCancelable(true);
					aboutDialog.setContentView(saveDialog(), new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					break;
				case 682:
					Toast.makeText(context, R.string.focused_by_myself,
							Toast.LENGTH_SHORT).show();
					aboutDialog = new AlertDialog.Builder(context).create();
					aboutDialog.show();
					aboutDialog.setCancelable(true);
					aboutDialog.setContentView(saveDialog(), new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					break;
				case -1:
					SimpleDialog.validTokenDialog(context);
					break;
				case 401:
					Toast.makeText(context, R.string.notic_null,
							Toast.LENGTH_SHORT).show();
					aboutDialog = new AlertDialog.Builder(context).create();
					aboutDialog.show();
					aboutDialog.setCancelable(true);
					aboutDialog.setContentView(saveDialog(), new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					break;
				}
			} else {
				// No result: the progress dialog is closed silently. A timeout has already been
				// reported by the handler.
				if (progressDialogs != null) {
					if (progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
				}
				 
			}
		}

	}
}
