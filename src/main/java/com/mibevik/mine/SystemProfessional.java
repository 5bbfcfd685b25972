/*
 * Edits a technician's list of professional skills, holding at most three entries, and uploads the
 * list when the screen closes. The entries live in a static list: setProfessionalList fills it
 * from server data, and onActivityResult and removeListItem change it. Each change sets the static
 * isUpdate flag and rebuilds car_info, a JSON array of ExpertInfo, and car_info_text, a string of
 * names. On leaving, goBack either finishes at once or calls modifyTechInfo on a worker thread
 * whose result reaches mHandler. On success, mHandler broadcasts the new data and finishes. A
 * horizontal swipe on a row shows or hides that row's delete button.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.SystemProfessionalAdapter;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.mine.model.BaseCode;
import com.mibevik.mine.model.ExpertInfo;
import com.mibevik.mine.model.ExpertSkill;
import com.mibevik.mine.model.Professional;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.Tools;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

public class SystemProfessional extends ChildBaseActivity {
    private Context                 context;
    private ExpandableListView      expand_listview;
    private SystemProfessionalAdapter mAdapter;
    public static final String      PROFESSIONALLIST_CACHE_KEY = "professionalList";
    /**
     * Static, so entries outlive this activity and are shared with callers of getProfessionalList.
     * setProfessionalList appends without clearing first, so earlier entries stay.
     */
    private static List<Professional> professionalList = new ArrayList<Professional>();
    private static final int        MODIFYTECHINFO_COMPLETE = 101;
    private static final int        REQUEST_FAILURE = 103;
    /**
     * True once the user has added or deleted an entry since the last setProfessionalList call.
     * goBack uploads only while it is set.
     */
    private static boolean          isUpdate = false;
    /**
     * Request code for SystemProfessionalSeries. onActivityResult checks only the result code, not
     * this value.
     */
    private static final int        GET_SERIES_CODE = 1023;

    private String car_info;
    /**
     * Names of all entries, each followed by "、". getCarInfo replaces it on every rebuild.
     */
    private StringBuilder car_info_text = new StringBuilder();
    private String introduce;
    private String work_unit;
    private String maintenance_leve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_professional_layout);
        MyApplication.getInstance().addActivity(this);
        context = this;
        init();
    }

    private void init() {
        setTitle(R.string.profeskills);
        progressDialog = new ProgressDialog(context);
        expand_listview = (ExpandableListView) this.findViewById(R.id.expand_listview);
        mAdapter = new SystemProfessionalAdapter(context);
        expand_listview.setAdapter(mAdapter);
        expand_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 2 collapses groups 0, 1 and every
                // other group.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        expand_listview.collapseGroup(i);
                    }
                }
            }
        });
        //手指滑动删除
        expand_listview.setOnTouchListener(new View.OnTouchListener() {
            float x;
            float y;
            float upx;
            float upy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The press point is kept so the release point can be compared with it. A
                    // swipe counts only if both points hit the same row.
                    x = event.getX();
                    y = event.getY();
                }
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    upx = event.getX();
                    upy = event.getY();
                    int position1 = ((ExpandableListView)v).pointToPosition((int)x, (int)y);
                    int position2 = ((ExpandableListView)v).pointToPosition((int)upx, (int)upy);
                    if(position1 == position2) {
                        // position1 is a flat list position: getChildAt takes it counted from the
                        // first visible row, and the skill to delete is the group of that row.
                        int group = ExpandableListView.getPackedPositionGroup(((ExpandableListView)v).getExpandableListPosition(position1));
                        // A horizontal move of more than 10 pixels counts as a swipe: moving right
                        // hides the delete button and moving left shows it. Smaller moves fall
                        // through and return false, so taps reach the list as usual.
                        if (upx - x > 10) {//向右
                            View rowView = ((ExpandableListView)v).getChildAt(position1 - ((ExpandableListView)v).getFirstVisiblePosition());
                            removeListItem(rowView, group, View.GONE);
                            // Returning true consumes the release, so the list does not also
                            // handle it as a click.
                            return true;
                        } else if(x - upx > 10) {//向左
                            View rowView = ((ExpandableListView)v).getChildAt(position1 - ((ExpandableListView)v).getFirstVisiblePosition());
                            removeListItem(rowView, group, View.VISIBLE);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The adapter shows the static list only when sendFlag is set. Without it, the screen
        // starts empty even if entries already exist.
        boolean sendFlag = getIntent().getBooleanExtra("sendFlag", false);
        introduce = getIntent().getStringExtra("introduce");
        work_unit = getIntent().getStringExtra("work_unit");
        maintenance_leve = getIntent().getStringExtra("maintenance_leve_Code");
        if (sendFlag && professionalList != null && professionalList.size() > 0) {
            mAdapter.setList(professionalList);
            mAdapter.notifyDataSetChanged();
        }
        btn_right.setBackgroundResource(R.drawable.btn_com_add);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at three entries. A fourth is refused with a toast before
                // SystemProfessionalSeries opens.
                if (professionalList != null && professionalList.size() >= 3) {
                    Toast.makeText(mContext, R.string.set_profess_tips, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, SystemProfessionalSeries.class);
                    startActivityForResult(intent, GET_SERIES_CODE);
                }
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    public void showProgressDialog() {
        progressDialog.show();
        progressDialog.setContentView(R.layout.layout_loading_dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only result code 1592, the code SystemPeoSelect sets. Any other code, or a null
        // intent, leaves the list unchanged. The new entry is appended and marked as a change, and
        // getCarInfo serializes it at once so car_info is current for the upload.
        switch (resultCode) {
            case 1592:
                if (data != null) {
                    Professional bean = new Professional();
                    bean.setClassId(data.getStringExtra("classId"));
                    bean.setClassName(data.getStringExtra("className"));
                    bean.setSoftName(data.getStringExtra("softName"));
                    bean.setAutoCode(data.getStringExtra("autoCode"));
                    bean.setSystem(data.getStringExtra("system"));
                    bean.setSystemList(data.getStringArrayListExtra("systemList"));
                    professionalList.add(bean);
                    mAdapter.setList(professionalList);
                    mAdapter.notifyDataSetChanged();
                    isUpdate = true;
                    getCarInfo();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // goBack finishes the activity, either at once or after the upload succeeds.
        goBack();
    }

    public void goBack(){
        // An upload happens only if the list was changed; deleting every entry sends the empty list.
        if (professionalList != null
                && isUpdate) {
            // The dialog stays up until mHandler gets the worker's result.
            showProgressDialog();
            new ChangeInfoThread().start();
        } else {
            finish();
        }
    }

    public static List<Professional> getProfessionalList() {
        return professionalList;
    }

    /**
     * Turns server skills into entries. An ele_skill value such as "ABS,SRS" becomes system
     * "ABS,SRS" and systemList [ABS, SRS], and entries with an empty ele_skill are skipped. Class
     * id and class name stay unset. isUpdate is cleared even for null or empty input, so loaded
     * data alone triggers no upload.
     */
    public static void setProfessionalList(List<ExpertSkill> skillList) {
        //数据回显
        if (skillList != null && skillList.size() >0) {
            for (ExpertSkill bean : skillList) {
                String skillArrayStr = bean.getEle_skill();
                if (!TextUtils.isEmpty(skillArrayStr)) {
                    Professional pro = new Professional();
                    pro.setAutoCode(bean.getAuto_code());
                    pro.setSoftName(bean.getAuto_name());
                    String[] skillArray = skillArrayStr.split(",");
                    // Arrays.asList gives a fixed-size list backed by the split array.
                    pro.setSystemList(Arrays.asList(skillArray));
                    pro.setSystem(skillArrayStr);
                    professionalList.add(pro);
                }
            }
        }
        isUpdate = false;
    }
    public void getCarInfo() {
        // Rebuilds both outputs from the current list. An empty list gives "[]" for car_info and
        // empty text. If serialization throws, car_info keeps its previous value.
        List<ExpertInfo> list = new ArrayList<ExpertInfo>();
        car_info_text = new StringBuilder();
        if (professionalList != null) {
            for (Professional bean : professionalList) {
                // Each name gets a trailing "、": names "A" and "B" give "A、B、".
                car_info_text.append(bean.getSoftName()).append("、");

                ExpertInfo item = new ExpertInfo();
                item.setAuto_area(bean.getClassName());
                item.setAuto_code(bean.getAutoCode());
                item.setAuto_name(bean.getSoftName());
                item.setEle_skill(bean.getSystem());
                list.add(item);
            }
            try {
                // The shared Jackson mapper writes each ExpertInfo using that class's property
                // names.
                car_info = HttpInfoProvider.getJSONMapper().writeValueAsString(list);
                Log.e("car_info", car_info);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    //item点击，列表删除
    protected void removeListItem(View rowView, final int positon, int visible) {
        // positon is the group index of the swiped row. Rows whose layout has no tv_group_delete
        // view are left alone.
        try {
            if(rowView!=null&&rowView.findViewById(R.id.tv_group_delete)!=null){
                final Button delBtn = (Button)rowView.findViewById(R.id.tv_group_delete);
                // The entry is captured now, so a later click removes this object even if indexes
                // shift. An index past the end throws, and the catch absorbs it.
                final Professional item = professionalList.get(positon);
                delBtn.setVisibility(visible);
                // Each swipe sets a new listener, which replaces the earlier one on the same
                // button.
                delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delBtn.setVisibility(View.GONE);
                        // Marks the change so goBack uploads, then refreshes the list and
                        // serializes it again.
                        isUpdate = true;
                        // Removes the skill that the swiped group row showed at the swipe.
                        professionalList.remove(item);
                        mAdapter.notifyDataSetChanged();
                        getCarInfo();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ChangeInfoThread extends Thread {
        @Override
        public void run() {
            try {
                // The token and the "CCKey" value go to modifyTechInfo along with the intro, work
                // unit and maintenance level from the intent. String.valueOf turns a null car_info
                // into "null".
                String Token = MySharedPreferences.getStringValue(context, "TokenKey");
                String user_id = MySharedPreferences.getStringValue(context, "CCKey");
                BaseCode info = HttpInfoProvider.getInstance().modifyTechInfo(Token, user_id, introduce, work_unit, String.valueOf(car_info), maintenance_leve);
                // Both a null result and a nonzero code count as failure.
                if (info != null && info.getCode() == 0) {// 更改个人信息成功之后将数据返回到上一个界面
                    mHandler.obtainMessage(MODIFYTECHINFO_COMPLETE, 0, 0, 0).sendToTarget();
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
     * Both cases close the dialog. A failure keeps the screen open with the list intact, so
     * pressing back tries the upload again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //有专业技能时提交返回信息
                case MODIFYTECHINFO_COMPLETE:
                    progressDialog.dismiss();
                    // The action is the class's simple name, "SystemProfessional". Receivers get
                    // the formatted name text and the JSON array.
                    Intent intent = new Intent(SystemProfessional.class.getSimpleName());
                    intent.putExtra("car_info_text", Tools.getFormatResult(String.valueOf(car_info_text)));
                    intent.putExtra("car_info",car_info);
                    sendBroadcast(intent);
                    finish();
                    break;
                case REQUEST_FAILURE:
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.change_failure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
