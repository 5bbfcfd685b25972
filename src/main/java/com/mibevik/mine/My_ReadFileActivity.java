/*
 * Shows a stored report file named by the path extra: as a picture when the path ends in "jpg",
 * and as text otherwise. The delete button removes both the file and its database row. A missing
 * file shows a toast and closes the screen before any view is filled. My_CurrentModeActivity also
 * uses readText to load its JSON.
 */
package com.mibevik.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 查看报告: a text ("txt") or picture ("jpg") report (extras id, the report's row, and path); delete
 * removes the file and its row and tells the report list (READFILE_DEL_OK_BACK).
 */
public class My_ReadFileActivity extends ChildBaseActivity {

	private int id;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_file);
		MyApplication.getInstance().addActivity(this);
		btn_right.setVisibility(View.GONE);
		// -1 when the id extra is absent.
		id = getIntent().getIntExtra("id", -1);
		path = getIntent().getStringExtra("path");
		File file = new File(path);
		setTitle(file.getName());
		// Returns before the delete listener is set, so nothing can be deleted for a missing file.
		if (!file.exists()) {
			Toast.makeText(this, R.string.main_file_null, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Only the suffix decides; any other file is read as text.
		if (path.endsWith("jpg")) {
			((ImageView) findViewById(R.id.file_image)).setImageBitmap(BitmapFactory.decodeFile(path));
		} else {
			try {
				((TextView) findViewById(R.id.file_text)).setText(readText(file));
			} catch (IOException e) {
				// A read failure leaves the text empty, but the delete button is still set up
				// below.
				Toast.makeText(this, R.string.report_unreadable, Toast.LENGTH_LONG).show();
			}
		}
		findViewById(R.id.file_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row first, then the file, then the broadcast that lets the report list refresh.
				DBDao.getInstance(My_ReadFileActivity.this).deleteReport(id, MainActivity.database);
				new File(path).delete();
				sendBroadcast(new Intent("READFILE_DEL_OK_BACK"));
				Toast.makeText(My_ReadFileActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/** The text of a report file (UTF-8). */
	static String readText(File file) throws IOException {
		// Reads line by line and appends "\n" after each line, so any non-empty file's text ends
		// with a newline, and an empty file gives an empty string. The reader is closed in finally
		// even when a read throws.
		StringBuilder text = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return text.toString();
	}
}
