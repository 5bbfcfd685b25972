/*
 * Lets the user confirm binding an email address or phone number by entering a verification code.
 * The intent's "type" extra picks the mode ("1" email, "0" phone), and its "phone" extra carries
 * the address or the number in both modes. Each button click shows a loading dialog and starts a
 * worker thread that calls HttpInfoProvider. The thread posts a result code to mHandler, which
 * closes the dialog on the UI thread and then shows a toast, restarts the countdown, or broadcasts
 * the new value and finishes. The 60-second countdown keeps the resend button disabled until it
 * ends.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.mine.model.BaseCode;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.util.Locale;

public class SetVerifyCodeActivity extends ChildBaseActivity {
    /**
     * Mode from the intent. The bind thread treats every value other than "1" as a phone number,
     * but mHandler broadcasts only for "0" or "1".
     */
    private String                     type;
    private String                     phone;
    /**
     * Read from the input when confirm is clicked and read again by ChangeInfoThread, so it is set
     * before that thread starts.
     */
    private String                     verifyCode;
    private Context                    context;
    private EditText                   et_verify_code;
    private TextView                   tv_verify_tips;
    private Button                     bt_send;

    /**
     * The first two "what" codes for mHandler answer ChangeInfoThread, and the last two answer
     * ReSendThread.
     */
    private static final int           CHANGE_INFO_COMPLETE = 1001;
    private static final int           REQUEST_FAILURE      = 1002;
    private static final int           RE_SEND_COMPLETE     = 1003;
    private static final int           RE_SEND_FAILURE      = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_verify_code_layout);
        MyApplication.getInstance().addActivity(this);
        context = this;
        init();
    }

    private void init() {
        setTitle(R.string.set_verify_title);
        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
        // progressDialog is an inherited field. Both button handlers show it, and every message
        // mHandler handles dismisses it.
        progressDialog = new ProgressDialog(context);
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgressDialog();
                new ReSendThread().start();
            }
        });
        // btn_right is inherited and acts as the confirm button. et_verify_code is read only when
        // the button is clicked, so assigning it further down in init is enough.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = et_verify_code.getText().toString();
                // An empty code is rejected locally, and no request is sent.
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(context, getString(R.string.set_verify_notnull), Toast.LENGTH_SHORT).show();
                } else {
                    showProgressDialog();
                    new ChangeInfoThread().start();
                }
            }
        });

        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        tv_verify_tips = (TextView) findViewById(R.id.tv_verify_tips);
        if ("1".equals(type)) {// 绑定的是邮箱
            bt_send.setVisibility(View.GONE);
            tv_verify_tips.setText(getString(R.string.set_verify_email_tips));
        } else if ("0".equals(type)) {// 绑定的是手机号
            // For a phone, the code counts as just sent, so the resend button starts disabled. In
            // email mode the button is hidden and the timer never runs.
            countdownTimer.start();
            bt_send.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(phone)) {
                tv_verify_tips.setText(getString(R.string.set_verify_tips, phone));
            }
        }
    }

    /**
     * Runs for 60 s in 1 s ticks. Each tick disables the button and shows the whole seconds left:
     * 42,300 ms gives 42 through integer division. onFinish enables the button again with the
     * resend text.
     */
    CountDownTimer countdownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            bt_send.setEnabled(false);
            int time = (int) (millisUntilFinished / 1000);
            bt_send.setText(getString(R.string.set_verify_send, String.valueOf(time)));
        }

        @Override
        public void onFinish() {
            bt_send.setEnabled(true);
            bt_send.setText(getString(R.string.set_verify_resend));
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    };

    public void showProgressDialog() {
        progressDialog.show();
        progressDialog.setContentView(R.layout.layout_loading_dialog);
    }

    /**
     * Runs the bind request off the UI thread and reports back through mHandler. On an exception
     * a failure is posted, so the progress dialog closes.
     */
    class ChangeInfoThread extends Thread {

        @Override
        public void run() {
            try {
                // The values saved under "CCKey" and "TokenKey" identify the user for the request.
                String Cc = MySharedPreferences.getStringValue(context, "CCKey");
                String Token = MySharedPreferences.getStringValue(context, "TokenKey");
                String email = null;
                String cellphone = null;
                // Exactly one of email and cellphone is non-null. The phone extra goes to email in
                // mode "1" and to cellphone in every other mode.
                if ("1".equals(type)) {// 绑定的是邮箱
                    email = phone;
                } else {
                    cellphone = phone;
                }// 需要判断那个有值
                BaseCode result = HttpInfoProvider.getInstance().bindEmailOrMobile(Cc, Token, email, cellphone,
                        verifyCode);
                // Only code 0 counts as success. The bound value travels in msg.obj so the handler
                // can broadcast it. A null result throws on getCode, and the catch turns that into
                // a failure.
                if (result.getCode() == 0) {// 当返回值为0是绑定成功
                    mHandler.obtainMessage(CHANGE_INFO_COMPLETE, 0, 0, phone).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(REQUEST_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(REQUEST_FAILURE);
            }
        }
    }

    /**
     * Asks the server for a new code using the device language. On an exception a failure is
     * posted and the dialog closes.
     */
    class ReSendThread extends Thread {

        @Override
        public void run() {
            try {
                String Cc = MySharedPreferences.getStringValue(context, "CCKey");
                String Token = MySharedPreferences.getStringValue(context, "TokenKey");
                // Passes the default locale's language code, such as "en", together with the same
                // number or address that was shown in the tips.
                BaseCode result = HttpInfoProvider.getInstance().getVerifyCode(Cc, Token, phone,
                        Locale.getDefault().getLanguage(), "1");
                if (result.getCode() == 0) {
                    // On success, mHandler restarts the countdown, so the resend button is locked
                    // again.
                    mHandler.obtainMessage(RE_SEND_COMPLETE, 0, 0, phone).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(RE_SEND_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(RE_SEND_FAILURE);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message comes from a finished request, so the dialog is closed before any case
            // runs.
            progressDialog.dismiss();
            switch (msg.what) {
            case CHANGE_INFO_COMPLETE:
                Toast.makeText(context, R.string.change_success, Toast.LENGTH_SHORT).show();
                if ("1".equals(type)) {// 绑定邮箱
                    // Receivers of "changeemail" get the new address under "email". The phone case
                    // uses "changetel" and "tel" instead. Any other type broadcasts nothing but
                    // still finishes.
                    Intent emailIntent = new Intent("changeemail");
                    emailIntent.putExtra("email", String.valueOf(msg.obj));
                    sendBroadcast(emailIntent);
                } else if ("0".equals(type)) {// 绑定手机
                    Intent telIntent = new Intent("changetel");
                    telIntent.putExtra("tel", String.valueOf(msg.obj));
                    sendBroadcast(telIntent);
                }
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the soft keyboard's current state, so it hides the
                // keyboard only if it is shown at this moment.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case REQUEST_FAILURE:
                Toast.makeText(context, R.string.change_failure, Toast.LENGTH_SHORT).show();
                break;
            case RE_SEND_COMPLETE:
                Toast.makeText(context, R.string.set_verify_success, Toast.LENGTH_SHORT).show();
                // Restarting the timer disables the resend button for another 60 seconds.
                countdownTimer.start();
                break;
            case RE_SEND_FAILURE:
                Toast.makeText(context, R.string.set_verify_failure, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };
}
