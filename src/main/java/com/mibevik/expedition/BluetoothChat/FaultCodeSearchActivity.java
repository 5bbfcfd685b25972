/*
 * Shows a search screen over the trouble codes in the static troubleCodes list, which this class
 * only reads and never changes. The search runs once in onCreate on the text passed in, then again
 * on each button press with whatever the field holds at that moment. Each search builds a new
 * result list and sets a new adapter, so old results never mix with new ones.
 */
package com.mibevik.expedition.BluetoothChat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.SptTroubleTest;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expeditionphone.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 故障码查询
 * <p>
 * Looks a trouble code up among the codes the diagnosis has shown last (troubleCodes) and shows
 * each code found with its description and its help from the vehicle's text library. The search
 * text (extra search_content, e.g. "GM P0300") finds a code when one of its words is the code,
 * or when the code's description holds the whole text.
 */
public class FaultCodeSearchActivity extends BaseActivity {
	/** The trouble codes of the last trouble-code page. */
	public static ArrayList<SptTroubleTest> troubleCodes = new ArrayList<SptTroubleTest>();

	private EditText mSearchText;
	private ListView mResults;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_faultcode);
		mSearchText = (EditText) findViewById(R.id.fault_code_search_text);
		mResults = (ListView) findViewById(R.id.fault_code_search_list);
		// A missing extra gives null, which the field shows as empty, so the first search finds
		// nothing.
		mSearchText.setText(getIntent().getStringExtra("search_content"));
		findViewById(R.id.fault_code_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(mSearchText.getText().toString());
			}
		});
		search(mSearchText.getText().toString());
	}

	private void search(String text) {
		// Lower-casing with Locale.ROOT gives the same result whatever the device language; for
		// example "GM P0300" becomes "gm p0300".
		String wanted = text.trim().toLowerCase(Locale.ROOT);
		ArrayList<String> found = new ArrayList<String>();
		for (SptTroubleTest code : troubleCodes) {
			String name = ByteHexHelper.replaceBlank(code.getTroubleCodeContent());
			// The length check matters because every string contains the empty string; without it,
			// an empty search would match every code by its description.
			boolean match = wanted.length() > 0
					&& code.getTroubleDescribeContent().toLowerCase(Locale.ROOT).contains(wanted);
			// Each word is compared with the whole code, ignoring case: for "gm p0300" the word
			// "p0300" matches a code "P0300", while "p03" matches nothing.
			for (String word : wanted.split("\\s+")) {
				match |= word.length() > 0 && word.equalsIgnoreCase(name);
			}
			if (match) {
				String help = code.getTroubleHelp().trim();
				found.add(name + "  " + code.getTroubleDescribeContent() + "\n" + getString(R.string.faultcode_help) + ": "
						+ (help.length() > 0 ? help : getString(R.string.have_no_help)));
			}
		}
		mResults.setAdapter(new ArrayAdapter<String>(this, R.layout.car_diagnose_item, R.id.car_context, found));
	}
}
