/*
 * Lets the user pick three things for a remote diagnosis, then broadcasts them: a serial number, a
 * software package for that serial, and a Bluetooth device. Each choice is saved to
 * MySharedPreferences under its own key. Each label shows the stored value or a Chinese
 * placeholder, and the code compares label text against those placeholders to tell whether a
 * choice is still missing. The serial and software pickers share one ListView that replaces the
 * main panel; mIsChooseSoftID and the cancel button's label track when a list is on screen. The
 * serial must be chosen first, because the software list is queried by serial and the Bluetooth
 * picker refuses to open until then.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.SerialNamberListAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.expedition.BluetoothChat.SelectDerviceActivity;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 选择序列号(mSnChooseImage)、车型号(mSoftIDChooseImage) 、
 * 蓝牙设备(mBuletoothAddressImage)
 */
public class SelectSNKeyActivity extends Activity {
    private ListView listView;
    private SerialNamberListAdapter adapterSN;
    private SerialNamberListAdapter adapterSoft;
    private Button mCancelButton;
    /**
     * True while either picker list (serial or software, despite the name) replaces the main
     * panel; the cancel button reads it to decide between returning to the panel and closing the
     * activity.
     */
    private boolean mIsChooseSoftID = false;
    private Context mContext;
    /**
     * 主界面
     */
    private View vConcent;
    /**
     * 选择车型号按钮
     */
    private TextView tvSoftId;
    private TextView tvSNkey;
    /** 蓝牙名称 **/
    private TextView tvBlueToothName;
    /** 蓝牙地址 **/
    private TextView tvBlueAddress;
    /**
     * 开始远程诊断按钮
     */
    private Button btnStartRemoteDiag;
    /**
     * Backing lists for the current adapters; item clicks index into them by position, so each is
     * reassigned together with its adapter.
     */
    private List<String> listSoft;
    private List<String> listSN;
    private ImageView mSnChooseImage;
    private ImageView mSoftIDChooseImage;
    private ImageView mBuletoothAddressImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.select_remotediag_message);
        MyApplication.getInstance().addActivity(this);

        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Two thirds of the display height is written into the window's layout attributes, e.g. a
        // 1920-pixel display gives 1280.
        lp.height = (int) (height * 0.6666666666666666);

        listView = (ListView) findViewById(R.id.listview);
        // Starts hidden; only a picker shows it, swapping visibility with vConcent.
        listView.setVisibility(View.GONE);
        tvSNkey = (TextView) findViewById(R.id.snnumber);
        mSnChooseImage = (ImageView) findViewById(R.id.SN_check_image);
        mSoftIDChooseImage = (ImageView) findViewById(R.id.Soft_check_image);
        mBuletoothAddressImage = (ImageView) findViewById(R.id.Bluetooth_check_image);
        // getSNKey also switches mSnChooseImage to the chosen icon when a serial is stored, so
        // this call must follow the binding of that image view.
        tvSNkey.setText(getSNKey());
        tvSNkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsChooseSoftID = true;
                // While a list is shown the button reads back, and every way out of the list
                // restores the cancel label.
                mCancelButton.setText(R.string.back);
                // Serial numbers are queried again on every tap, so the list reflects the
                // database's current rows.
                listSN = DBDao.getInstance(mContext)
                        .querytAllSerialNo(MainActivity.database);
                adapterSN = new SerialNamberListAdapter(listSN, mContext);

                vConcent.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(adapterSN);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        // The position indexes listSN, the same list the adapter was built from,
                        // so the tapped row maps to the matching string.
                        String serialNo = listSN.get(arg2).toString();
                        tvSNkey.setText(serialNo);
                        mSnChooseImage
                                .setImageResource(R.drawable.brand_setting_icon);
                        Log.e("Sanda", "serialNo=" + serialNo);
                        // Saved under the key that getSNKey reads on the next start and that the
                        // start button sends as SN_KEY.
                        MySharedPreferences.setString(mContext,
                                "RemoteDiag_SNKey", serialNo);
                        vConcent.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        mIsChooseSoftID = false;
                        mCancelButton.setText(android.R.string.cancel);
                    }
                });
            }
        });
        tvSoftId = (TextView) findViewById(R.id.softid);
        // This must run after mSoftIDChooseImage is bound. getSoftId reads the
        // "RemoteSoftPackageId" preference, which a selection here writes.
        tvSoftId.setText(getSoftId());
        tvSoftId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder text is the test for no serial chosen; it must match the string
                // getSNKey returns.
                if (tvSNkey.getText().toString()
                        .equals("请点击选择序列号")) {
                    Toast.makeText(mContext,
                            R.string.selectSNKeybeforeSoft, Toast.LENGTH_SHORT).show();
                }else {
                    mIsChooseSoftID = true;
                    mCancelButton.setText(R.string.back);
                    // The software list depends on the displayed serial and on the current locale,
                    // through getListForSoftDownload.
                    listSoft = getListForSoftDownload(tvSNkey.getText()
                            .toString());
                    if (listSoft.size() <= 0) {
                        Toast.makeText(
                                mContext,
                                R.string.remotediag_needsoft,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        adapterSoft = new SerialNamberListAdapter(listSoft,
                                mContext);
                        vConcent.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(adapterSoft);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0,
                                    View arg1, int arg2, long arg3) {
                                String softPackageId = listSoft.get(arg2)
                                        .toString();
                                // Saved under the key that getSoftId reads and that the start
                                // button sends as SOFT_ID.
                                MySharedPreferences.setString(mContext,
                                        "RemoteSoftPackageId", softPackageId);
                                tvSoftId.setText(softPackageId);
                                mSoftIDChooseImage
                                        .setImageResource(R.drawable.brand_setting_icon);
                                vConcent.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                mIsChooseSoftID = false;
                                mCancelButton.setText(android.R.string.cancel);
                            }
                        });
                    }
                }
            }
        });

        // Bound only here, after the two label listeners are registered; those listeners use it
        // only when tapped, by which time onCreate has finished.
        vConcent = findViewById(R.id.concentmsg);
        vConcent.setVisibility(View.VISIBLE);
        btnStartRemoteDiag = (Button) findViewById(R.id.sure);
        btnStartRemoteDiag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network availability is checked before any field, so with no network only the
                // network toast appears.
                if(Common.isNetworkAvailable(mContext))
                {
                    Log.d("Sanda",
                            "===============btnStartRemoteDiag=======================");
                    // The extras come from the stored preferences, not from the labels; the labels
                    // are used below only to check that each choice was made.
                    Intent remoteDiagIntent = new Intent("SNKeyForIdiag");
                    remoteDiagIntent.putExtra("SN_KEY",
                            MySharedPreferences.getStringValue(mContext,
                                    "RemoteDiag_SNKey"));
                    remoteDiagIntent.putExtra("SOFT_ID",
                            MySharedPreferences.getStringValue(mContext,
                                    "RemoteSoftPackageId"));
                    remoteDiagIntent.putExtra("BLUETOOTH_ADDRESS",
                            MySharedPreferences.getStringValue(mContext,
                                    "RemoteDiagBluetoothDeviceAddress"));
                    String snKey = tvSNkey.getText().toString();
                    String softIdKey = tvSoftId.getText().toString();
                    String bluetoothName = tvBlueToothName.getText().toString();
                    // Checks run in the order serial, software, Bluetooth, and a toast names the
                    // first one still showing its placeholder.
                    if (snKey.equals("请点击选择序列号")) {
                        Toast.makeText(mContext, "请选择序列号!", Toast.LENGTH_SHORT)
                                .show();
                    } else if (softIdKey.equals("请点击选择车型")) {
                        Toast.makeText(mContext, "请选择车型", Toast.LENGTH_SHORT)
                                .show();
                    } else if (bluetoothName.equals("请点击选择蓝牙设备")) {
                        Toast.makeText(mContext, "请选择蓝牙设备", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // The Bluetooth device name must equal the serial text exactly: serial
                        // "ABC123" with device "ABC123" broadcasts and closes, while device
                        // "ABC124" only shows the mismatch toast and stays open.
                        if (snKey.equals(bluetoothName)) {
                            sendBroadcast(remoteDiagIntent);
                            finish();
                        } else {
                            Toast.makeText(mContext, "蓝牙设备名称与序列号不一致,请重新选择!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(mContext, R.string.network_exception, Toast.LENGTH_SHORT)
                    .show();
                }

            }
        });
        // Bound after the start listener is created but before any click or onResume can read
        // these labels.
        tvBlueToothName = (TextView) findViewById(R.id.snkeyname);
        tvBlueAddress = (TextView) findViewById(R.id.snkeyaddress);

        LinearLayout bluetooth_layout = (LinearLayout) findViewById(R.id.Bluetooth_layout);
        bluetooth_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvSNkey.getText().toString()
                        .equals("请点击选择序列号")) {
                    Toast.makeText(mContext, "请先选择序列号后再选择蓝牙设备!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The chosen device is not delivered back as a result; onResume reads the
                    // Bluetooth preferences again when this activity returns to the front.
                    startActivity(new Intent(mContext,
                            SelectDerviceActivity.class));
                }
            }
        });

        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a list showing, cancel acts as back to the main panel; otherwise it closes
                // the activity.
                if (mIsChooseSoftID) {
                    vConcent.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    mIsChooseSoftID = false;
                    mCancelButton.setText(android.R.string.cancel);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("bcf",
                "BlueName: "
                        + MySharedPreferences.getStringValue(mContext,
                                "RemoteDiagBluetoothName"));
        Log.e("bcf",
                "BlueAddress: "
                        + MySharedPreferences.getStringValue(mContext,
                                "RemoteDiagBluetoothDeviceAddress"));
        // Runs on every resume, including the return from the device picker, so the Bluetooth
        // labels follow whatever is stored under RemoteDiagBluetoothName and
        // RemoteDiagBluetoothDeviceAddress; a null name or the literal "select Name" counts as not
        // chosen.
        if (MySharedPreferences.getStringValue(mContext,
                "RemoteDiagBluetoothName") == null
                || MySharedPreferences.getStringValue(mContext,
                        "RemoteDiagBluetoothName").equals("select Name")) {
            // Both labels get the placeholder; the start button compares the name label against
            // exactly this text.
            tvBlueToothName.setText("请点击选择蓝牙设备");
            tvBlueAddress.setText("请点击选择蓝牙设备");
        } else {
            tvBlueToothName.setText(MySharedPreferences.getStringValue(mContext,
                    "RemoteDiagBluetoothName"));
            tvBlueAddress.setText(MySharedPreferences.getStringValue(mContext,
                    "RemoteDiagBluetoothDeviceAddress"));
            mBuletoothAddressImage
                    .setImageResource(R.drawable.brand_setting_icon);
        }
    }

    /**
     * Returns the stored serial or the placeholder that the click handlers compare against, and
     * marks the serial icon as chosen when a stored value is used.
     */
    private String getSNKey() {
        String snkey = "请点击选择序列号";
        if (MySharedPreferences.getStringValue(mContext, "RemoteDiag_SNKey") == null
                || MySharedPreferences.getStringValue(mContext,
                        "RemoteDiag_SNKey").equals("000000000000")) {
            snkey = "请点击选择序列号";
        } else {
            mSnChooseImage.setImageResource(R.drawable.brand_setting_icon);
            mSnChooseImage.setImageResource(R.drawable.brand_setting_icon);
            snkey = MySharedPreferences.getStringValue(mContext,
                    "RemoteDiag_SNKey");
        }
        return snkey;
    }

    /**
     * Returns the stored "RemoteSoftPackageId", or the placeholder when it is null or empty. It sets the
     * software icon as a side effect.
     */
    private String getSoftId() {
        String softid = "请点击选择车型";
        if (MySharedPreferences.getStringValue(mContext, "RemoteSoftPackageId") == null
                || MySharedPreferences.getStringValue(mContext, "RemoteSoftPackageId")
                        .equals("")) {
            softid = "请点击选择车型";
        } else {
            mSoftIDChooseImage.setImageResource(R.drawable.brand_setting_icon);
            softid = MySharedPreferences.getStringValue(mContext,
                    "RemoteSoftPackageId");
        }
        return softid;
    }

    /**
     * Lists the software ids downloaded for a serial in the UI language. Chinese with region TW or
     * HK is mapped to the code "HK", so zh_TW gives "HK" while zh_CN keeps "zh". That code goes
     * through AndroidToLan.toLan, and the carId of each row from DBDao becomes one entry, in row
     * order.
     */
    private List<String> getListForSoftDownload(String serialNo) {
        // 根据语言获取软件包
        Configuration configurationlocal = getResources().getConfiguration();
        Locale locale = configurationlocal.locale;
        String country = locale.getCountry();
        String language = locale.getLanguage();
        String lan_country = locale.getCountry();
        if ((language.equalsIgnoreCase("ZH"))
                && ((lan_country.equalsIgnoreCase("TW")) || (lan_country
                        .equalsIgnoreCase("HK")))) {
            language = "HK";
        }
        List<HashMap<String, Object>> lh = DBDao.getInstance(mContext)
                .getAllDownloadSoft(serialNo, AndroidToLan.toLan(language),
                        MainActivity.database);
        List<String> ls = new ArrayList<String>();
        for (int i = 0; i < lh.size(); i++) {
            // Each row must carry a non-null carId, since toString is called on it directly.
            ls.add(lh.get(i).get("carId").toString());
        }
        return ls;
    }

}
