/*
 * Reads a saved data-stream record from the path extra, flattens its JSON into list rows and shows
 * them in three columns, and deletes the record on request. Each system becomes a heading row with
 * empty value and unit, followed by one row per data flow. If the file can't be read or parsed, a
 * toast is shown and the rows built so far are still displayed.
 */
package com.mibevik.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据流记录: a data-stream record (".x431", extras id, path and reportCarName). The file holds the
 * data streams as ReportProduceTool.getDataStreamJson writes them ({"syss":[{"sys", "dataflows":
 * [{id, name, value, unit}]}]}); each system's heading is followed by its rows of name, value and
 * unit. Delete removes the file and its row and tells the report list (CURRENTMODE_DEL_OK_BACK).
 */
public class My_CurrentModeActivity extends ChildBaseActivity {

	/**
	 * Map keys for SimpleAdapter, in the same order as the three text view ids they fill.
	 */
	private static final String[] COLUMNS = {"name", "value", "unit"};

	private int id;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.space_current_mode);
		MyApplication.getInstance().addActivity(this);
		btn_right.setVisibility(View.GONE);
		// -1 when no id extra was given.
		id = getIntent().getIntExtra("id", -1);
		path = getIntent().getStringExtra("path");
		setTitle(getIntent().getStringExtra("reportCarName"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			// Reads the whole file through My_ReadFileActivity.readText and takes its "syss"
			// array; a missing key throws JSONException.
			JSONArray syss = new JSONObject(My_ReadFileActivity.readText(new File(path))).getJSONArray("syss");
			for (int i = 0; i < syss.length(); i++) {
				// A heading row: the system name in the first column and blanks in the others.
				rows.add(row(syss.getJSONObject(i).getString("sys"), "", ""));
				JSONArray dataflows = syss.getJSONObject(i).getJSONArray("dataflows");
				for (int j = 0; j < dataflows.length(); j++) {
					JSONObject dataflow = dataflows.getJSONObject(j);
					rows.add(row(dataflow.getString("name"), dataflow.getString("value"), dataflow.getString("unit")));
				}
			}
		} catch (IOException | JSONException e) {
			Toast.makeText(this, R.string.report_unreadable, Toast.LENGTH_LONG).show();
		}
		((ListView) findViewById(R.id.data_stream_list)).setAdapter(new SimpleAdapter(this, rows,
				R.layout.report_data_stream_item, COLUMNS, new int[] {R.id.oneText, R.id.twoText, R.id.threeText}));
		findViewById(R.id.file_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the database row, then the file, then broadcasts so the list can drop
				// the entry before this screen closes.
				DBDao.getInstance(My_CurrentModeActivity.this).deleteReport(id, MainActivity.database);
				new File(path).delete();
				sendBroadcast(new Intent("CURRENTMODE_DEL_OK_BACK"));
				Toast.makeText(My_CurrentModeActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * Builds one adapter row keyed by COLUMNS.
	 */
	private static Map<String, String> row(String name, String value, String unit) {
		Map<String, String> row = new HashMap<String, String>();
		row.put(COLUMNS[0], name);
		row.put(COLUMNS[1], value);
		row.put(COLUMNS[2], unit);
		return row;
	}
}
