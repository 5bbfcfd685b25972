/*
 * Shows a selectable list of skill names and returns the chosen ones to the caller. The list comes
 * from a static field that setAvailableEleSkilList fills before the activity starts. The confirm
 * button packs the selection into the result intent under result code 1592, or shows a toast when
 * nothing is selected.
 */
package com.mibevik.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.SystemProSelectAdapter;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class SystemPeoSelect extends ChildBaseActivity {
    private SystemProSelectAdapter mAdapter;
    private Context context;
    private ListView listview;
    /**
     * Static, so every instance shares it and it outlives each launch. The adapter gets whatever
     * value was last set, which may be null.
     */
    private static List<String> availableEleSkilList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_proselect);
        MyApplication.getInstance().addActivity(this);
        context = this;
        init();
    }

    private void init() {
        setTitle(R.string.set_profess_system);
        mAdapter = new SystemProSelectAdapter(context);
        listview = (ListView) this.findViewById(R.id.listview);
        mAdapter.setList(availableEleSkilList);

        listview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuilder selectResult = new StringBuilder();
                ArrayList<String> list = mAdapter.getSelectResult();
                if (list != null && list.size() > 0) {
                    for (String sel : list) {
                        selectResult.append(sel).append(",");
                    }
                    String system = selectResult.toString();
                    // Drops the trailing comma: a selection of "ABS" and "SRS" builds "ABS,SRS,"
                    // and returns "ABS,SRS". The list is non-empty here, so at least one comma
                    // exists.
                    system = system.substring(0, system.length() - 1);
                    // The launching intent is reused as the result, so its original extras are
                    // returned as well.
                    Intent intent = getIntent();
                    intent.putExtra("system", system);
                    intent.putStringArrayListExtra("systemList", list);
                    setResult(1592, intent);
                    finish();
                } else {
                    Toast.makeText(context, R.string.input_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void setAvailableEleSkilList(List<String> availableEleSkilList) {
        SystemPeoSelect.availableEleSkilList = availableEleSkilList;
    }
}
