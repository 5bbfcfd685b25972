/*
 * Shows a confirmation screen for the software items passed in the launching intent, lets the user
 * spend points against their total price, and then creates the order on the server. onCreate binds
 * the views, totals the prices and starts GetUserIntegralsTask, which loads the point balance and
 * the per-currency point rates. The TextWatcher on the points field uses those rates to work out
 * the deduction into mAccountView and mFactPrice. The next button runs CreatOrderTask; on success
 * it starts GetUserOrderThread, whose reply to cartHandler opens the order info screen. Errors
 * from the order call reach the user through handler or toasts.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftOrderResult;
import com.car.result.IntegralsTypeAndRateResult;
import com.car.result.WSResult;
import com.renvenix.x431frame.R;
import com.mibevik.adapter.OrderConfirmAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.IntegralsTypeAndRate;
import com.mibevik.entity.UserOrder;
import com.mibevik.util.Common;
import com.mibevik.util.GetUserOrderThread;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.ToastTools;
import com.mibevik.webservice.ProductService;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The activity is its own click listener for the return and next buttons. The two Handler fields
 * are created with the no-argument constructor, so they run their messages on the thread that
 * creates the activity.
 */
@SuppressLint("HandlerLeak")
public class OrderConfirmActivity extends Activity implements View.OnClickListener {
    /**
     * When checked, the entered points count. onClick then validates the deduction, and
     * CreatOrderTask picks the integration endpoint. Being static, it holds the checkbox of the
     * most recently created instance.
     */
    public static CheckBox mCheckBox;
    private OrderConfirmAdapter mAdapter;
    private ListView mSoftwareListview;
    private Button mReturnBtn;
    private TextView mTitleView;
    private Button mNextBtn;
    private EditText mJifenView;
    private TextView mAccountView;
    private TextView mAmountView;
    private TextView mTotalPriceView;
    private TextView mTotalIntegralsView;
    private TextView mDanweiView;
    private TextView mTotalPriceDanwei;
    private TextView mJifenToastView;
    private RelativeLayout rela_info;
    /**
     * Items from the "softwareList" extra. showSoftwares and CreatOrderTask both iterate it, and
     * its first element decides the display currency.
     */
    private List<DiagSoftOrderInfo> mSoftwareList = null;
    private CreatOrderTask mCreatOrderTask;
    private Context mContext;
    /**
     * Raw reply of getCurrentTypesAndRate; its data string is JSON that onPostExecute parses into
     * IntegralsTypeAndRateResult.
     */
    private WSResult mIntegralsRateResult;
    /**
     * Written by CreatOrderTask.doInBackground and read in its onPostExecute; it stays null when
     * the service call throws before returning.
     */
    private DiagSoftOrderResult orderListResult;
    private static final String TAG = OrderConfirmActivity.class.getSimpleName();
    private Intent mIntent;
    private ProgressBar pb_integral_rate;
    /**
     * The three rate strings stay null until GetUserIntegralsTask matches their ids in the server
     * reply.
     */
    private String mEURRate;
    private String mRMBRate;
    private String mUSDRate;

    /**
     * Sum of the item prices, computed once in showSoftwares; items priced "10.5" and "20" give
     * 30.5.
     */
    private double mTotalPrice = 0;
    /**
     * Point balance, 0 until the balance call succeeds, so any positive entry made before then
     * shows the not-enough toast.
     */
    private int mTotalIntegrals = 0;
    /**
     * Currency id of the first item: 4, 11, 13 and 14 select the RMB, USD, HKD and EUR labels.
     */
    private int mCurrencyFlag;
    private String mPriceFlagText;
    /**
     * Total minus the rounded deduction. Only updated when an entry passes the currency rule;
     * otherwise it keeps its last value.
     */
    private double mFactPrice;
    private int mIntegral;
    private boolean isRenew = false;
    public static String fromWhere;
    private ProgressDialog progressDialogs;
    /**
     * Point rules per currency: RMB entries must be a multiple of 10, USD entries at least 60, and
     * EUR entries a multiple of 80.
     */
    private static final int RMB_NUM = 10;
    private static final int USD_NUM = 60;
    private static final int EUR_NUM = 80;
    /**
     * Ids compared with each entry of the rate list to pick which rate field to fill.
     */
    private static final int RMB_RATE = 20002;
    private static final int USD_RATE = 30002;
    private static final int EUR_RATE = 40002;
    /**
     * Enables the Log.d calls in this class.
     */
    private static final boolean DEBUG = true;
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        mContext = this;
        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; the list is read later without a null check on
        // this path.
        mSoftwareList = (List<DiagSoftOrderInfo>) intent
                .getSerializableExtra("softwareList");
        mFrom = intent.getStringExtra("from");

        try {
            fromWhere = getIntent().getStringExtra("fromWhere");
        } catch (Exception e) {
            fromWhere = "";
            e.printStackTrace();
        }
        // Both branches inflate the same layout, so fromWhere only affects the extra that
        // cartHandler passes on.
        if ("myOrderPage".equals(fromWhere)) {
            setContentView(R.layout.order_confirm_greybg);
        } else {
            setContentView(R.layout.order_confirm_greybg);
        }
        isRenew = getIntent().getBooleanExtra("isRenew", false);
        // Order matters: showSoftwares writes into views found by initResources. getUserIntegrals
        // comes last because its callback reads mCurrencyFlag and mTotalPrice, which showSoftwares
        // sets.
        initResources();
        showSoftwares();
        getUserIntegrals();
    }

    /**
     * Without a network, only a toast is shown, the rate fields stay null and the rate progress
     * bar stays visible.
     */
    private void getUserIntegrals() {
        if (Common.isNetworkAvailable(mContext)) {
            new GetUserIntegralsTask().execute();
        } else {
            ToastTools.showLongToast(mContext, getResources().getString(R.string.network_exception));
        }
    }

    private void showSoftwares() {
        // The adapter is set only for a non-empty list, but the price loop and get(0) below run
        // either way.
        if (mSoftwareList != null && mSoftwareList.size() > 0) {
            mAdapter = new OrderConfirmAdapter(mContext, mSoftwareList);
            mSoftwareListview.setAdapter(mAdapter);
        }

        for (DiagSoftOrderInfo diagSoftOrderInfo : mSoftwareList) {
            mTotalPrice += Double.parseDouble(diagSoftOrderInfo.getPrice());
        }

        // The whole order is labelled with the first item's currency.
        mCurrencyFlag = mSoftwareList.get(0).getCurrencyId();

        // Currency 13 only sets a label; the TextWatcher has no point rule for it, so no deduction
        // is ever computed in that currency.
        if (mCurrencyFlag == 4) {
            mPriceFlagText = (String) getResources().getText(R.string.RMB);
        } else if (mCurrencyFlag == 11) {
            mPriceFlagText = (String) getResources().getText(R.string.USD);
        } else if (mCurrencyFlag == 13) {
            mPriceFlagText = (String) getResources().getText(R.string.HKD);
        } else if (mCurrencyFlag == 14) {
            mJifenToastView.setText(getResources().getString(R.string.eur_toast));
            mPriceFlagText = (String) getResources().getText(R.string.EUR);
        }

        mDanweiView.setText(mPriceFlagText);
        mTotalPriceDanwei.setText(mPriceFlagText);
        mAmountView.setText(mSoftwareList.size() + "");
        // Double concatenation prints the raw value, for example 30.0 for a total of 30.
        mTotalPriceView.setText(mTotalPrice + "");
    }

    private void initResources() {
        mReturnBtn = (Button) findViewById(R.id.return_btn);
        mReturnBtn.setOnClickListener(this);
        mSoftwareListview = (ListView) findViewById(R.id.lv_software);
        mTitleView = (TextView) findViewById(R.id.head_title);
        mTitleView.setText(getResources().getString(R.string.order_confirm));
        // The shared header button serves as the next-step button here, with its background
        // swapped.
        mNextBtn = (Button) findViewById(R.id.share_btn);
        mNextBtn.setBackgroundResource(R.drawable.next_step_selector);
        mNextBtn.setOnClickListener(this);
        mCheckBox = (CheckBox) findViewById(R.id.cb_select);
        pb_integral_rate = (ProgressBar) findViewById(R.id.pb_integral_rate);
        mJifenView = (EditText) findViewById(R.id.et_jifen);
        mJifenView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs before every edit and resets the deduction to "0" and the total to the
            // undiscounted sum. A deduction therefore shows only while afterTextChanged accepts
            // the current entry.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mAccountView.setText("0");
                mTotalPriceView.setText(mTotalPrice + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String integrals = mJifenView.getText().toString();

                if (!TextUtils.isEmpty(integrals)) {
                    // Compared as a BigInteger first, so "3000000000" shows the too-large toast
                    // instead of making Integer.parseInt throw.
                    BigInteger bigInteger = new BigInteger(integrals);

                    // compareTo returns 1 only when the entry exceeds Integer.MAX_VALUE.
                    if (bigInteger.compareTo(new BigInteger("2147483647")) == 1) {
                        ToastTools.showShortToast(mContext, getResources().getString(R.string.number_is_over));
                        return;
                    }
                    mIntegral = Integer.parseInt(integrals);
                }

                if (!TextUtils.isEmpty(integrals) && mIntegral > 0) {
                    // Entries above the loaded balance only toast; the deduction stays at the "0"
                    // set before the edit.
                    if (mIntegral > mTotalIntegrals) {
                        ToastTools.showShortToast(mContext, getResources().getString(R.string.integrals_not_enough));
                    } else if (mCurrencyFlag == 4) {
                        // Example: 50 points at a rate of "0.1" give 5.0 off, so a 30.5 total
                        // leaves mFactPrice 25.5. An entry of 55 fails the multiple-of-10 test and
                        // changes nothing.
                        if (mIntegral % RMB_NUM == 0) {
                            double minusPrice = mIntegral * Double.parseDouble(mRMBRate);
                            BigDecimal bigDecimal = new BigDecimal(minusPrice);
                            // Rounds the product half-up to two decimals. For example, 3 × 0.1
                            // evaluates to 0.30000000000000004 and is shown as 0.3.
                            double factMinusPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            mAccountView.setText(factMinusPrice + "");
                            mFactPrice = mTotalPrice - factMinusPrice;
                        }
                    } else if (mCurrencyFlag == 11) {
                        // USD uses a minimum rather than a multiple: 60 or 61 points are accepted,
                        // 59 is not.
                        if (mIntegral >= USD_NUM) {
                            double minusPrice = mIntegral * Double.parseDouble(mUSDRate);
                            BigDecimal bigDecimal = new BigDecimal(minusPrice);
                            double factMinusPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            mAccountView.setText(factMinusPrice + "");
                            mFactPrice = mTotalPrice - factMinusPrice;
                        }
                    } else if (mCurrencyFlag == 14) {
                        if (mIntegral % EUR_NUM == 0) {
                            double minusPrice = mIntegral * Double.parseDouble(mEURRate);
                            BigDecimal bigDecimal = new BigDecimal(minusPrice);
                            double factMinusPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            mAccountView.setText(factMinusPrice + "");
                            mFactPrice = mTotalPrice - factMinusPrice;
                        }
                    }
                }

            }
        });
        // Looked up after the watcher is attached; this works because the watcher only touches
        // these views when the text later changes.
        mAccountView = (TextView) findViewById(R.id.tv_account);
        mTotalIntegralsView = (TextView) findViewById(R.id.tv_can_use_jifen);
        mAmountView = (TextView) findViewById(R.id.tv_software_amount);
        mTotalPriceView = (TextView) findViewById(R.id.tv_total_price);
        // Hidden, but its text is still read by onClick and passed on as the "totalPrice" extra by
        // cartHandler.
        mTotalPriceView.setVisibility(View.GONE);
        mDanweiView = (TextView) findViewById(R.id.tv_danwei);
        mJifenToastView = (TextView) findViewById(R.id.jifen_toast);
        mTotalPriceDanwei = (TextView) findViewById(R.id.tv_total_price_danwei);
        rela_info = (RelativeLayout) findViewById(R.id.rela_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_btn) {
            // Validation applies only with the checkbox ticked. Example: 15 RMB points fail the
            // rule, mAccountView stays "0", so account <= 0 and the error toast blocks the order.
            if (mCheckBox.isChecked()) {
                double account = Double.parseDouble(mAccountView.getText().toString());
                if (TextUtils.isEmpty(mAccountView.getText().toString()) ||
                        account <= 0 ||
                        Double.parseDouble(mTotalPriceView.getText().toString()) < 0 ||
                        mFactPrice < 0) {
                    ToastTools.showShortToast(mContext, getResources().getString(R.string.integrals_error));
                    return;
                }
            }
            // A new task is created per click, because an AsyncTask can execute only once.
            mCreatOrderTask = new CreatOrderTask();
            mCreatOrderTask.execute();
        } else if (id == R.id.return_btn) {
            finish();
        }
    }

    /**
     * Fetches the balance and the rate list off the main thread; both calls are skipped when no
     * "CCKey" value is stored.
     */
    class GetUserIntegralsTask extends AsyncTask<String, String, String> {
        private WSResult wsResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String cc = MySharedPreferences.getStringValue(mContext, "CCKey");
            String token = MySharedPreferences.getStringValue(mContext, "TokenKey");
            if (!TextUtils.isEmpty(cc)) {
                ProductService productService = new ProductService();
                productService.setCc(cc);
                productService.setToken(token);
                wsResult = productService.getUserIntegrals(cc);
                mIntegralsRateResult = productService.getCurrentTypesAndRate();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // With an empty cc neither call runs, wsResult stays null, and the check
            // short-circuits before mIntegralsRateResult is dereferenced.
            if (wsResult != null && wsResult.getCode() == 0 && wsResult.getData() != null && mIntegralsRateResult.getData() != null) {
                mTotalIntegrals = Integer.parseInt(wsResult.getData());
                mTotalIntegralsView.setText(mTotalIntegrals + "");
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    // Jackson maps the data string into the typed result whose getData list is
                    // walked below.
                    IntegralsTypeAndRateResult integralsTypeAndRateResult = objectMapper.readValue(mIntegralsRateResult.getData(), IntegralsTypeAndRateResult.class);

                    if (DEBUG) {
                        Log.d(TAG, integralsTypeAndRateResult.getData().toString());
                    }

                    for (IntegralsTypeAndRate integralsTypeAndRate : integralsTypeAndRateResult.getData()) {
                        // Only the ids RMB_RATE, USD_RATE and EUR_RATE are read; other ids in the
                        // response are ignored.
                        switch (Integer.parseInt(integralsTypeAndRate.getId())) {
                            case RMB_RATE:
                                mRMBRate = integralsTypeAndRate.getRate();
                                break;
                            case USD_RATE:
                                mUSDRate = integralsTypeAndRate.getRate();
                                break;
                            case EUR_RATE:
                                mEURRate = integralsTypeAndRate.getRate();
                                break;
                        }
                    }
                    // The progress bar is hidden only after the rates parse; a parse failure jumps
                    // to the catch and leaves it showing.
                    if (pb_integral_rate != null) {
                        pb_integral_rate.setVisibility(View.GONE);
                    }


                    if (mCurrencyFlag == 4) {
                        mJifenToastView.setText(getResources().getString(R.string.rmb_toast));
                    } else if (mCurrencyFlag == 11) {
                        double USDRate = Double.parseDouble(mUSDRate);
                        // The USD hint fills its placeholders with the minimum points, the rate,
                        // the points needed for the full total and the total. At rate "0.05", a
                        // total of 30 needs 600 points.
                        mJifenToastView.setText(getResources().getString(R.string.dol_toast_modify, USD_NUM,mUSDRate, USD_NUM, mTotalPrice / USDRate, mTotalPrice));
                    } else if (mCurrencyFlag == 14) {
                        mJifenToastView.setText(getResources().getString(R.string.eur_toast));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * cc and token are read in field initializers, that is, on the main thread when onClick
     * constructs the task.
     */
    class CreatOrderTask extends AsyncTask<String, String, String> {
        DiagSoftOrder orderInfo = null;

        String cc = MySharedPreferences.getStringValue(OrderConfirmActivity.this, "CCKey");
        String token = MySharedPreferences.getStringValue(OrderConfirmActivity.this, "TokenKey");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable; backing out cancels the running task, after which
            // onCancelled runs instead of onPostExecute.
            progressDialogs = new ProgressDialog(OrderConfirmActivity.this);
            progressDialogs.setMessage(getResources().getString(R.string.shopping_now));
            progressDialogs.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mCreatOrderTask != null && mCreatOrderTask.getStatus() == Status.RUNNING) {
                        mCreatOrderTask.cancel(true);
                        mCreatOrderTask = null;
                    }

                }
            });
            progressDialogs.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ProductService softService = new ProductService();
            softService.setCc(cc);
            softService.setToken(token);

            int buyType = 0;
            int currencyId = 0;
            String serialNo = null;

            List<DiagSoftOrderInfo> dsois = new ArrayList<DiagSoftOrderInfo>();

            double totalPrice = 0;

            // buyType, currencyId and serialNo end up holding the last item's values, and the
            // order header uses them.
            for (DiagSoftOrderInfo diagSoftOrderInfo : mSoftwareList) {
                buyType = diagSoftOrderInfo.getBuyType();
                currencyId = diagSoftOrderInfo.getCurrencyId();
                String price = diagSoftOrderInfo.getPrice();
                serialNo = diagSoftOrderInfo.getSerialNo();
                int softId = diagSoftOrderInfo.getSoftId();
                String softName = diagSoftOrderInfo.getSoftName();
                String softwareName = MySharedPreferences.getStringValue(mContext, "softwareNameKey");
                // Sets a global flag when an ordered item matches the software name saved under
                // "softwareNameKey".
                if (softName.equals(softwareName)) {
                    EasyDiagConstant.ifStateChanged = true;
                }
                // The total is summed again from the item prices; the point deduction is sent
                // separately as mIntegral, not subtracted here.
                totalPrice += Double.parseDouble(diagSoftOrderInfo.getPrice());
                String version = diagSoftOrderInfo.getVersion();

                DiagSoftOrderInfo dsoi = new DiagSoftOrderInfo();
                dsoi.setCurrencyId(currencyId);
                dsoi.setPrice(price);
                dsoi.setSerialNo(serialNo);
                dsoi.setSoftId(softId);
                dsoi.setSoftName(softName);
                // Versions lose every "V", so "V10.2" becomes "10.2". Items whose serial starts
                // with "96859" get no version set at all.
                if (!serialNo.startsWith("96859")) {
                    dsoi.setVersion(version.replace("V", ""));
                }
                dsois.add(dsoi);
            }

            try {
                orderInfo = new DiagSoftOrder();
                orderInfo.setBuyType(buyType);
                orderInfo.setCc(cc);
                orderInfo.setCurrencyId(currencyId);
                orderInfo.setSerialNo(serialNo);
                orderInfo.setSoftOrderList(dsois);
                // new BigDecimal(double) is rounded half-up to two places, so a sum of 30.5 is
                // sent as "30.50".
                BigDecimal totalPriceFormat = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                orderInfo.setTotalPrice(totalPriceFormat + "");

                // The integration endpoint is used only with the box ticked and a positive
                // mIntegral; otherwise the static discount flag on SoftInfoActivity chooses
                // between the discount and plain calls.
                if (mCheckBox.isChecked() && mIntegral > 0) {
                    if (DEBUG) {
                        Log.d(TAG, "调用积分营销生成订单接口");
                    }
                    orderListResult = softService.createDiagSoftOrderWithIntegration(orderInfo, mIntegral);
                } else {
                    if (SoftInfoActivity.mHaveDiscount) {
                        orderListResult = softService.createDiagSoftOrderByDiscount(orderInfo);
                    } else {
                        orderListResult = softService.createDiagSoftOrder(orderInfo);
                    }
                }
            } catch (SocketTimeoutException e) {
                handler.obtainMessage(0).sendToTarget();
            } catch (NullPointerException e) {
                handler.obtainMessage(2).sendToTarget();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result only closes the dialog; handler shows any message for it.
            if (orderListResult != null) {
                if (orderListResult.getCode() == -1) {
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    // 如果 token 过期则提示
                    SimpleDialog.validTokenDialog(OrderConfirmActivity.this);
                } else if (orderListResult.getCode() == 0) {
                    EasyDiagConstant.ifhaveCreatedOrder = true;

                    // Cart rows are removed only when the screen was opened with from="cart".
                    if ("cart".equals(mFrom)) {
                        delete();
                    }
                    String orderSn = orderListResult.getOrderSn();
                    if (!TextUtils.isEmpty(cc) && !TextUtils.isEmpty(token)
                            && !TextUtils.isEmpty(orderSn))
                        new GetUserOrderThread(cc, token, orderSn, cartHandler)
                                .start();
                } else if (orderListResult.getCode() == 793) {
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    // Codes 793 and 794 toast only for currencies 4 and 11; for other currencies
                    // the dialog just closes.
                    if (orderInfo.getCurrencyId() == 4) {
                        Toast.makeText(OrderConfirmActivity.this, R.string.buy_softpackage_by_usd, Toast.LENGTH_SHORT).show();
                    } else if (orderInfo.getCurrencyId() == 11) {
                        Toast.makeText(OrderConfirmActivity.this, R.string.buy_softpackage_by_rmb, Toast.LENGTH_SHORT).show();
                    }
                } else if (orderListResult.getCode() == 794) {
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    if (orderInfo.getCurrencyId() == 4) {
                        Toast.makeText(OrderConfirmActivity.this, R.string.buy_soft_by_usd, Toast.LENGTH_SHORT).show();
                    } else if (orderInfo.getCurrencyId() == 11) {
                        Toast.makeText(OrderConfirmActivity.this, R.string.buy_soft_by_rmb, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    // Any other code is turned into a user message by MyHttpException.
                    MyHttpException exception = new MyHttpException(orderListResult.getCode());
                    exception.showToast(OrderConfirmActivity.this);
                }
            } else {
                if (progressDialogs != null && progressDialogs.isShowing()) {
                    progressDialogs.dismiss();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (DEBUG && mCreatOrderTask != null) {
                Log.d(TAG,
                        mCreatOrderTask.getClass().getSimpleName()
                                + "has been canceled");
            }
        }
    }
    /**
     * Receives what=0 for a timeout and what=2 for a null pointer from CreatOrderTask, closing the
     * dialog before the toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    Toast.makeText(OrderConfirmActivity.this, R.string.timeout,
                            Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    Toast.makeText(OrderConfirmActivity.this, R.string.get_data_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Receives GetUserOrderThread's result: what=0 carries the UserOrder in obj, what=-1 means
     * failure, and any other value only closes the dialog.
     */
    private Handler cartHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    UserOrder userOrder = (UserOrder) msg.obj;
                    // The stored "SOFT_PRODUCT_TYPE" value "EasyDiag" selects the ES order screen;
                    // any other value opens SoftOrderInfoActivity.
                    if ("EasyDiag".equals(MySharedPreferences
                            .getStringValue(OrderConfirmActivity.this,
                                    "SOFT_PRODUCT_TYPE"))) {
                        mIntent = new Intent(OrderConfirmActivity.this,
                                ESSoftOrderInfoActivity.class);
                    } else {
                        mIntent = new Intent(OrderConfirmActivity.this,
                                SoftOrderInfoActivity.class);
                    }
                    mIntent.putExtra("orderInfo", userOrder);
                    // The hidden total view holds the undiscounted sum, because beforeTextChanged
                    // always rewrites it with mTotalPrice.
                    mIntent.putExtra("totalPrice", mTotalPriceView
                            .getText().toString());
                    if ("myOrderPage".equals(fromWhere)) {
                        // The extra is forwarded as "MyOrderPage", with a capital M, while the
                        // check above matches "myOrderPage".
                        mIntent.putExtra("fromWhere", "MyOrderPage");
                    }
                    mIntent.putExtra("isRenew", isRenew);
                    startActivity(mIntent);
                    break;
                case -1:
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    Toast.makeText(OrderConfirmActivity.this, R.string.create_order_failed,Toast.LENGTH_LONG).show();
                    break;
                default:
                    if (progressDialogs != null && progressDialogs.isShowing()) {
                        progressDialogs.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Deletes from the database every row in SoftShoppCarActivity.selected, using
     * MainActivity.database. It raises a global flag when one of them matches the stored software
     * name.
     */
    private void delete() {
        List<ShoppingCar> deleteLists = new ArrayList<ShoppingCar>();
        String softwareName = MySharedPreferences.getStringValue(
                mContext,
                "softwareNameKey");
        for (int i = 0; i < SoftShoppCarActivity.selected.size(); i++) {
            ShoppingCar shoppingCar = SoftShoppCarActivity.selected
                    .get(i);
            deleteLists.add(shoppingCar);
            if (softwareName.equals(shoppingCar.getSoftName()))
                EasyDiagConstant.ifDeletedCarfromCart = true;
        }
        DBDao dao = DBDao.getInstance(this);
        dao.deleteShoppingCar(deleteLists,MainActivity.database);
    }
}
