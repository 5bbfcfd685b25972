/*
 * Loads the software packages offered for the device's stored serial number and lists them,
 * cheapest first by amount. A GetPackageTask reads credentials, language and serial from
 * preferences and requests the packages in the background. It stores the reply in
 * mPackageInfoResult, and onPostExecute turns the reply's code into a refreshed list or a message.
 * Failures found on the background thread go through mHandler so their toasts show on the UI
 * thread. Tapping a package opens SoftSelectActivity with that package and the discount rate. The
 * static flag EasyDiagConstant.ifhaveCreatedOrder makes onResume fetch the list again.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.SoftPackageInfoResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.SoftPackAdapter;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.PackageDetailDto;
import com.mibevik.entity.SoftPackageDto;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.ToastTools;
import com.mibevik.webservice.ProductService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class BuySoftPackageActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Read from preferences in initView before the task starts; doInBackground checks its prefix
     * to decide whether any request is sent.
     */
    private String serialNo;
    /**
     * Backing list handed to SoftPackAdapter; it is cleared and refilled in place so the same
     * adapter can just be notified of the change.
     */
    private List<SoftPackageDto> mSoftPackageList = new ArrayList<SoftPackageDto>();
    private Button mReturnBtn;
    private ProgressBar mProgressBar;
    private TextView mTitle;
    private Button mShareBtn;
    private ListView mPackageListView;
    private Context mContext;
    /**
     * Written by the background thread in doInBackground and read on the UI thread in
     * onPostExecute, which runs after it.
     */
    private SoftPackageInfoResult mPackageInfoResult;
    private SoftPackAdapter mAdapter;
    private GetPackageTask task;
    private ProgressDialog mPackageDialog;
    private String mToken;
    private static final boolean DEBUG = false;
    /**
     * Sent with every selected package as "discountRate"; it starts at 1.
     */
    private double mDiscountRate = 1;
    /**
     * Message code for mHandler when the serial is null or has no accepted prefix; codes 0 and 1
     * are used for a timeout and for a NullPointerException.
     */
    private static final int HAVE_NO_SERIALNO = 100;
    private static final String TAG = BuySoftPackageActivity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        mContext = this;
        setContentView(R.layout.buy_softpackage);
        initView();
    }

    private void initView() {
        // Cleared before the first load so the onResume that follows onCreate does not start a
        // second fetch next to the initial one.
        EasyDiagConstant.ifhaveCreatedOrder = false;
        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText(getResources().getString(R.string.package_purchase));
        mShareBtn = ((Button) findViewById(R.id.share_btn));
        mShareBtn.setVisibility(View.INVISIBLE);
        mReturnBtn = (Button) findViewById(R.id.return_btn);
        mReturnBtn.setOnClickListener(this);
        mPackageListView = (ListView) findViewById(R.id.packListView);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_getpackage);
        mPackageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                EasyDiagConstant.ifhaveCreatedOrder = false;
                // The tapped row's item comes from the adapter and holds the package's detail
                // list.
                SoftPackageDto softPackageDto = (SoftPackageDto) arg0.getItemAtPosition(arg2);
                for(int i=0;i<softPackageDto.getPackageDetailList().size();i++)
                {
                    System.out.println(((PackageDetailDto) softPackageDto.getPackageDetailList().get(i)).getSoftName());
                }
                if (softPackageDto != null) {
                    // A package with an empty detail list shows a toast and does not open the
                    // selection screen.
                    if (softPackageDto.getPackageDetailList().size() > 0) {
                        Intent intent = createSoftSelectIntent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("packInfo", softPackageDto);
                        bundle.putDouble("discountRate", mDiscountRate);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, R.string.soft_pack_null,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Must be set before the task runs, because doInBackground reads this field.
        serialNo = MySharedPreferences.getStringValue(mContext,
                "serialNoKey");

        // The initial task is kept in a field so the return button and the back key can cancel it.
        task = new GetPackageTask(getString(R.string.getting_softwarepackage));
        task.execute(new String[0]);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set this flag; a successful load (code 0) clears it again. The
        // refresh task is not stored in task, so the return and back handlers do not cancel it.
        if (EasyDiagConstant.ifhaveCreatedOrder) {
            new GetPackageTask(getString(R.string.refresh_package_list))
                    .execute(new String[0]);
        }
    }

    public Intent createSoftSelectIntent() {
        return new Intent(mContext, SoftSelectActivity.class);
    }

    /**
     * Created on the UI thread, so handleMessage runs there even when doInBackground sends the
     * message from the worker thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    if (mPackageDialog != null
                            && mPackageDialog.isShowing()) {
                        mPackageDialog.dismiss();
                    }
                    Toast.makeText(mContext, R.string.timeout,
                            Toast.LENGTH_SHORT).show();
                    break;
                    case 1:
                        if (mPackageDialog != null
                                && mPackageDialog.isShowing()) {
                            mPackageDialog.dismiss();
                        }
                        Toast.makeText(mContext, R.string.get_data_fail,
                                Toast.LENGTH_SHORT).show();
                        break;
                case HAVE_NO_SERIALNO:
                    ToastTools
                            .showShortToast(
                                    mContext,
                                    getResources().getString(R.string.main_product_null));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the package list off the UI thread; toastMessage only records the text passed by the
     * caller.
     */
    class GetPackageTask extends AsyncTask<String, String, String> {
        private String toastMessage;

        public GetPackageTask(String toastMessage) {
            this.toastMessage = toastMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            ProductService softService = new ProductService();
            // Credentials are read again on each run, so a refresh uses whatever cc and token are
            // stored at that moment.
            cc = MySharedPreferences.getStringValue(mContext,
                    "CCKey");
            mToken = MySharedPreferences.getStringValue(mContext,
                    "TokenKey");
            softService.setCc(cc);
            softService.setToken(mToken);

            try {
                String country;
                // If no country is known yet, it is taken from the device locale and stored in
                // MainActivity.country for later use.
                if (MainActivity.country == null
                        || (MainActivity.country != null && MainActivity.country
                        .length() <= 0)) {
                    Configuration configurationlocal = getResources()
                            .getConfiguration();
                    Locale locale = configurationlocal.locale;
                    country = locale.getCountry();
                    MainActivity.country = country;
                }
                String lan = AndroidToLan.getLanguage(mContext);
                int lanId = AndroidToLan.getLanId(lan);
                Log.e(TAG, "购买软件包时的语言是" + lan + "语言id是" + lanId);
                // Only language ids 1001 and 1002 are requested; any other id, e.g. 1003, falls
                // back to 1001.
                if (lanId != 1002
                        && lanId != 1001) {
                    lanId = 1001;
                }
                // A request is sent only if the serial starts with "96859" or with the prefix
                // stored under "PORT_START"; otherwise the handler shows a toast saying no product
                // is set.
                if(serialNo!=null){
                    if (serialNo.startsWith("96859")) {
                        mPackageInfoResult = softService.getSoftPackageInfo(lanId, serialNo);
                    }else if(serialNo.startsWith(MySharedPreferences.getStringValue(mContext, "PORT_START"))){
                    	mPackageInfoResult = softService.getSoftPackageInfo(lanId, serialNo);
                    } else {
                    	mHandler.obtainMessage(HAVE_NO_SERIALNO).sendToTarget();
                    }
                }else{
                	mHandler.obtainMessage(HAVE_NO_SERIALNO).sendToTarget();
                }
            } catch (SocketTimeoutException e) {

                // A timeout toasts R.string.timeout through the handler; mPackageInfoResult keeps
                // whatever it held before.
                mHandler.obtainMessage(0).sendToTarget();
            } catch (NullPointerException e) {

                // A NullPointerException anywhere in the request path is reported as a generic
                // data failure (code 1).
                mHandler.obtainMessage(1).sendToTarget();
            }
            // The return value is unused; the outcome travels through mPackageInfoResult and
            // mHandler.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress bar is hidden on both branches, whether or not a result arrived.
            if (mPackageInfoResult != null) {
                    mProgressBar.setVisibility(View.GONE);
                switch (mPackageInfoResult.getCode()) {
                    case 0:
                        EasyDiagConstant.ifhaveCreatedOrder = false;
                        if(mSoftPackageList!=null){
                            // Clearing first stops a refresh from appending the same packages
                            // twice.
                            mSoftPackageList.clear();
                        }
                        for (SoftPackageDto dto : mPackageInfoResult
                                .getSoftPackageList()) {
                            mSoftPackageList.add(dto);
                            if(mSoftPackageList!=null&&mSoftPackageList.size()>0){
                                // The list is sorted again after each added item, so after the
                                // loop it is ascending by amount.
                                sortList(mSoftPackageList);
                            }
                        }
                        // The adapter is created on the first success only; later loads notify it,
                        // since it already holds mSoftPackageList.
                        if (mAdapter == null) {
                            mAdapter = new SoftPackAdapter(mContext, mSoftPackageList);
                            mPackageListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;

                    case -1:
                        // Code -1 shows the token dialog from SimpleDialog; the list is left as it
                        // was.
                        SimpleDialog.validTokenDialog(mContext);
                        break;

                    case 500:
                        Toast.makeText(mContext, R.string.notic_serv,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 401:
                        Toast.makeText(mContext, R.string.notic_null,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 658:
                        Toast.makeText(mContext, R.string.package_null,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 793:
                        // Codes 793 and 794 are handled alike: the message text picks the RMB or
                        // USD toast, and a null message shows nothing. Any code not listed here
                        // only hides the progress bar.
                        if (mPackageInfoResult.getMessage() != null) {
                            if (mPackageInfoResult.getMessage().contains("人民币")) {
                                Toast.makeText(mContext, R.string.buy_softpackage_by_rmb,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, R.string.buy_softpackage_by_usd,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 794:
                        if (mPackageInfoResult.getMessage() != null) {
                            if (mPackageInfoResult.getMessage().contains("人民币")) {
                                Toast.makeText(mContext, R.string.buy_softpackage_by_rmb,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, R.string.buy_softpackage_by_usd,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }else {
              mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn: {
                // A running initial task is cancelled, with interruption allowed, before the
                // screen closes.
                if (task != null
                        && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                    task = null;
                }
                finish();
            }
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (task != null
                        && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                    task = null;
                }
                finish();
            }
            break;
        }
        // The event is still passed to the superclass after finish() for every key, including
        // BACK.
        return super.onKeyDown(keyCode, event);
    }

    // 排序
    public void sortList(List<SoftPackageDto> list) {
        if (list != null && list.size() > 0) {
            // Sorts in place by getAmount(), ascending; an empty or null list is left alone.
            Collections.sort(list, new Comparator<SoftPackageDto>() {

                @Override
                public int compare(SoftPackageDto obj0, SoftPackageDto obj1) {

                    int number0 = obj0.getAmount();
                    int number1 = obj1.getAmount();

                    // Returns only the sign of the difference: amounts 30 and 10 give 1, so 10
                    // sorts before 30; equal amounts give 0.
                    return number0 - number1 > 0 ? 1
                            : (number0 - number1 < 0 ? -1 : 0);
                }

            });

        }
    }
}
