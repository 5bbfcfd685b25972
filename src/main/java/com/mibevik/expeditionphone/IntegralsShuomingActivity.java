/*
 * Shows the integral points help screen. It sets the title, hides the share button and fills the
 * earning-method and consumption texts in either Chinese or English. The only click it handles is
 * the return button, which closes the screen.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

/**
 * 积分说明
 */

public class IntegralsShuomingActivity extends Activity implements View.OnClickListener{
    private Context mContext ;

    private Button mReturnBtn;

    private TextView mTitleView;		//标题
    private Button mShareBtn;

    private TextView mGetIntegralsMethodView;
    private TextView mIntegralsConsumeView;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the language and preference lookups in initResources.
        mContext = this;
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.integrals_shuoming);
        initResources();
    }

    private void initResources()
    {
        mReturnBtn = (Button)findViewById(R.id.return_btn);
        mReturnBtn.setOnClickListener(this);
        mShareBtn = (Button)findViewById(R.id.share_btn);
        // Hidden, which leaves the return button as the only active header control.
        mShareBtn.setVisibility(View.GONE);
        mTitleView = (TextView)findViewById(R.id.head_title);
        mTitleView.setText(getResources().getString(R.string.integral_shuoming));
        mGetIntegralsMethodView = (TextView) findViewById(R.id.tv_getintegrals_method);
        mIntegralsConsumeView = (TextView) findViewById(R.id.tv_integrals_consume_details);
        // Chinese text needs both the device language zh and a SOFT_PRODUCT_TYPE of X431iDiag.
        // Anything else, including a missing preference value, gets English, and the
        // constant-first equals calls cannot throw on null.
        String language = AndroidToLan.getLanguage(mContext);
        //非中文环境或不是X431iDiag产品
        if(!"zh".equals(language)
                || !"X431iDiag".equals(MySharedPreferences.getStringValue(mContext,"SOFT_PRODUCT_TYPE")))
        {
            mGetIntegralsMethodView.setText(getResources().getString(R.string.get_integrals_method_English));
            mIntegralsConsumeView.setText(getResources().getString(R.string.EnglishShuoming));
        }else
        {
            mGetIntegralsMethodView.setText(getResources().getString(R.string.get_integrals_method));
            mIntegralsConsumeView.setText(getResources().getString(R.string.ChineseShuoming));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.return_btn)
            finish();
    }
}
