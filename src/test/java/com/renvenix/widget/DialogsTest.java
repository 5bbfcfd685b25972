/*
 * Builds each custom dialog on a bare Robolectric activity, shows it, checks the texts in its
 * views and clicks its buttons. Listener calls are recorded in a shared list, so each test can
 * assert which callbacks ran and in what order.
 */
package com.renvenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibevik.view.StartRemoteDialog;
import com.renvenix.x431frame.R;
import com.zenmeno.customobjects.RabbitDialog;
import com.zenmeno.customobjects.SingleButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The dialogs' own jobs: show, buttons, input returned (no screen in the build uses them yet). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh activity and an empty answers
	 * list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> answers = new ArrayList<String>();

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void selectMessageDialogAsksAndAnswersWithTheButtonPressed() {
		// The anonymous subclass supplies both callbacks. button2 must call yes and button1 no,
		// and a plain two-button message hides button3 and the content frame.
		SelectMessageDialog select = new SelectMessageDialog() {
			public void noOnClickListener() {
				answers.add("no");
			}

			public void yesOnClickListener() {
				answers.add("yes");
			}
		};
		select.showDialog(activity, "Link lost", "Send the packet again?", false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Link lost", text(dialog, R.id.tv_title));
		assertEquals("Send the packet again?", text(dialog, R.id.dialog_message));
		assertEquals("Cancel", text(dialog, R.id.button1));
		assertEquals("OK", text(dialog, R.id.button2));
		assertEquals(View.GONE, dialog.findViewById(R.id.button3).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.fl_content).getVisibility());
		dialog.findViewById(R.id.button2).performClick();
		// A button press also dismisses the dialog.
		assertFalse(dialog.isShowing());

		// The overload that takes resource ids is checked as well, with its message resolved from
		// the string resource.
		select.showDialog(activity, R.string.app_name, R.string.notic_null, false);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.notic_null), text(dialog, R.id.dialog_message));
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		// The recorded order proves which button mapped to which callback across both showings.
		assertEquals("[yes, no]", answers.toString());
	}

	@Test
	public void inputDialogHandsBackTheTypedTextWithTheButton() {
		InputDialog input = new InputDialog(activity, "Rename", "New name:", "old name") {
			public void doingFinish(int num, String info) {
				// Records the button number, the field's text and whether the dialog is still
				// showing at that moment.
				answers.add(num + ":" + info + ":" + isShowing());
			}
		};
		// One listener is set with true and one with false. The recorded true then false shows
		// that the first press left the dialog open and the second closed it.
		input.setAlphaOnClickListener(R.string.enter, true, null);
		input.setBetaOnClickListener(R.string.cancel, false, null);
		input.show();
		// A dialog with no content hides linear_contentPanel.
		assertEquals(View.GONE, input.findViewById(R.id.linear_contentPanel).getVisibility());
		assertEquals("New name:", text(input, R.id.context));
		EditText field = (EditText) input.findViewById(R.id.info);
		assertEquals("old name", field.getText().toString());
		field.setText("brake test");
		input.findViewById(R.id.button2).performClick();
		input.findViewById(R.id.button1).performClick();
		assertEquals("[2:brake test:true, 1:brake test:false]", answers.toString());
	}

	@Test
	public void progressDialogShowsTheProgressSet() {
		ProgressDialog progress = new ProgressDialog(activity);
		progress.show();
		// setProgress is called after show(), once the bar exists, and the value is read back from
		// the android progress view.
		progress.setProgress(40);
		assertEquals(40, ((ProgressBar) progress.findViewById(android.R.id.progress)).getProgress());
		assertEquals(View.GONE, progress.findViewById(R.id.linear_contentPanel).getVisibility());
	}

	@Test
	public void oneAndTwoButtonDialogsShowTheirTextAndCallTheirListeners() {
		SingleButtonDialog single = new SingleButtonDialog(activity);
		single.setTitle("Upgrade");
		single.setContent("Done");
		single.setSureOnClickListener(R.string.enter, new View.OnClickListener() {
			public void onClick(View v) {
				answers.add("sure");
			}
		});
		single.show();
		assertEquals("Done", text(single, R.id.dialog_content));
		// Each click runs its listener at once, so the shared list holds sure before cancel.
		single.findViewById(R.id.btnsure).performClick();

		RabbitDialog rabbit = new RabbitDialog(activity);
		rabbit.setTitle(R.string.app_name);
		rabbit.setCancelOnClickListener("Later", new View.OnClickListener() {
			public void onClick(View v) {
				answers.add("cancel");
			}
		});
		rabbit.show();
		assertEquals("Later", text(rabbit, R.id.btncancel));
		rabbit.findViewById(R.id.btncancel).performClick();
		assertEquals("[sure, cancel]", answers.toString());
	}

	@Test
	public void startRemoteDialogHandsItsButtonToTheListener() {
		// The listener receives the clicked view itself, so its label can be read. The expected
		// label is the button's text in the default locale.
		StartRemoteDialog dialog = new StartRemoteDialog(activity, R.style.BaseDialogTheme,
				new StartRemoteDialog.StartRemoteDialogListener() {
					public void onClick(View v) {
						answers.add(((Button) v).getText().toString());
					}
				});
		dialog.show();
		dialog.findViewById(R.id.remote_start_button).performClick();
		assertEquals("[Start remote diagnosis]", answers.toString());
	}
}
