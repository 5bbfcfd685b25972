/*
 * Loads the make classes on a worker thread into seriesList and hands them, through mHandler, to
 * the expandable list adapter. Tapping a make checks it against the shared SystemProfessional
 * skill list, and a duplicate shows a toast. Otherwise the make's systems are stored statically in
 * SystemPeoSelect and its identity goes as extras. This screen then finishes so the forwarded
 * result skips it. Clicks can only happen after the handler has filled the adapter from
 * seriesList.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.adapter.SystemProSeriesAdapter;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.mine.model.CarInfo;
import com.mibevik.mine.model.Professional;
import com.mibevik.mine.model.SeriesInfo;
import com.mibevik.util.MyApplication;

import java.util.List;

/**
 * Picks the make of a new professional skill: the classes of makes from the server, each with its
 * makes. A make not yet among the skills opens SystemPeoSelect with its systems; that screen's
 * result (1592, with classId, className, softName, autoCode and the systems) goes straight back to
 * SystemProfessional, which started this one for a result.
 */
public class SystemProfessionalSeries extends ChildBaseActivity {
    /**
     * Message codes: 101 when loaded, 103 when the load failed or threw.
     */
    private static final int GET_SERIES_COMPLETE = 101;
    private static final int REQUEST_FAILURE = 103;
    private Context context;
    private SystemProSeriesAdapter mAdapter;
    /**
     * Assigned on the worker thread; read on the main thread by the handler and the click
     * listener.
     */
    private List<SeriesInfo> seriesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_professional_series);
        MyApplication.getInstance().addActivity(this);
        context = this;
        setTitle(R.string.set_profess_series);
        btn_right.setVisibility(View.GONE);
        ExpandableListView listview = (ExpandableListView) findViewById(R.id.expand_listview);
        mAdapter = new SystemProSeriesAdapter(context);
        listview.setAdapter(mAdapter);
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SeriesInfo series = seriesList.get(groupPosition);
                CarInfo car = series.getCarList().get(childPosition);
                // Matches on autoCode, so a make already among the skills is refused.
                for (Professional bean : SystemProfessional.getProfessionalList()) {
                    if (car.getAutoCode().equals(bean.getAutoCode())) {
                        Toast.makeText(context, R.string.set_series_exist, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                // The systems are handed over through a static setter, not through the intent.
                SystemPeoSelect.setAvailableEleSkilList(car.getSystemList());
                Intent intent = new Intent(context, SystemPeoSelect.class);
                intent.putExtra("classId", series.getClassId());
                intent.putExtra("className", series.getClassName());
                intent.putExtra("softName", car.getSoftName());
                intent.putExtra("autoCode", car.getAutoCode());
                // FORWARD_RESULT sends SystemPeoSelect's result to this screen's caller; with
                // finish() right after, this screen is gone when that result arrives.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
                return true;
            }
        });
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.set_profess_wait));
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    seriesList = HttpInfoProvider.getInstance().getCarClassification();
                    // A null list counts as a failure, the same as an exception.
                    mHandler.sendEmptyMessage(seriesList != null ? GET_SERIES_COMPLETE : REQUEST_FAILURE);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(REQUEST_FAILURE);
                }
            }
        }.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for both outcomes; after a failure the list stays empty.
            progressDialog.dismiss();
            if (msg.what == GET_SERIES_COMPLETE) {
                mAdapter.setList(seriesList);
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
