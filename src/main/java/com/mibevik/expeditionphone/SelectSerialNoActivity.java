/*
 * Shows one serial number at a time from a list passed in the launching intent, and lets the user
 * step through it with up and down arrows. Confirm saves the shown serial in the "serialNoKey"
 * preference and in EasyDiagConstant.mSerialNo; confirm, cancel and back all finish with
 * RESULT_OK, so the caller cannot tell them apart by result code.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

public class SelectSerialNoActivity extends Activity implements View.OnClickListener{
    private Context mContext;
    private ImageView mUpSelectImg, mDownSelectImg;
    private TextView mSerialNumberView;
    private Button mCancelBtn, mConfirmBtn;
    private List<String> mSerialNoList;
    /**
     * mCount is the index of the shown serial, starting at 0; mTotalNumber is the list size.
     */
    private int mCount, mTotalNumber;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_serialnumber);
        mContext = SelectSerialNoActivity.this;
        MyApplication.getInstance().addActivity(this);   
        initResources();
    }

    private void initResources(){
        mUpSelectImg = (ImageView) findViewById(R.id.up_select);
        mDownSelectImg = (ImageView) findViewById(R.id.down_select);
        mSerialNumberView = (TextView) findViewById(R.id.serialNo_tv);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mUpSelectImg.setOnClickListener(this);
        mDownSelectImg.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        // The intent must carry a non-empty "serialNoList", because the first entry is read
        // without a check.
        mSerialNoList = getIntent().getStringArrayListExtra("serialNoList");
        mTotalNumber = mSerialNoList.size();
        mSerialNumberView.setText(mSerialNoList.get(0));
    }
    
    @Override
    protected void onResume() {
        super.onResume();  
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.up_select){
            // Steps up only from index 1 or above; with three serials, index 2 goes to 1, then 0,
            // and stops there.
            if((mTotalNumber > 1) &&(mCount > 0) && (mCount < mTotalNumber)){
                mCount--;
                mSerialNumberView.setText(mSerialNoList.get(mCount));
            }
        }else if(v.getId() == R.id.down_select){
            // Steps down until the last index; with three serials, 0 goes to 1, then 2, where the
            // test 2 < 2 fails.
            if((mTotalNumber > 1) && (mCount < (mTotalNumber - 1))){
                mCount++;
                mSerialNumberView.setText(mSerialNoList.get(mCount));
            }
        }else if(v.getId() == R.id.cancel_btn){
            this.setResult(Activity.RESULT_OK);
            finish();
        }else if(v.getId() == R.id.confirm_btn){
            // The label always holds the entry at mCount, so it is the selected serial.
            String serialNo = (String) mSerialNumberView.getText();
            MySharedPreferences.setString(mContext, "serialNoKey", serialNo);
            EasyDiagConstant.mSerialNo = serialNo;
            this.setResult(Activity.RESULT_OK);
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            this.setResult(Activity.RESULT_OK);
            finish();
            break;
        default:
            break;
        }
        // Returns true for every key code, so no key event reaches the default handling.
        return true;
    }
}
