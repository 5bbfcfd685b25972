/*
 * Shows the diagnosis dialogs and hands the user's answer back through static fields. Every dialog
 * goes through show(), which closes the previous one and keeps the new one in shown. A button's
 * listener then writes the answer and raises the flags the diagnosis side polls. Since these calls
 * create and show views, they belong on the UI thread.
 */
package com.mibevik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expedition.cto.CToJava;

import java.nio.charset.StandardCharsets;

/**
 * 诊断对话框
 * <p>
 * The dialogs of the diagnosis pages. A button puts its code (1 byte) into
 * EasyDiagConstant.feedback and sets CToJava.haveData, which the diagnosis thread waits for; an
 * input dialog answers its button code followed by the typed text (UTF-8). A new dialog replaces
 * the one shown.
 */
public class SimpleDialog {
	/**
	 * The first byte of every answer, which tells the diagnosis side which button was pressed.
	 */
	public static final byte BUTTON_OK = 1;
	public static final byte BUTTON_CANCEL = 2;
	public static final byte BUTTON_YES = 3;
	public static final byte BUTTON_NO = 4;
	public static final byte BUTTON_RETRY = 5;
	public static final byte BUTTON_PRINT = 6;

	/**
	 * The one diagnosis dialog this class owns, or null; show() and dismissDiagnoseDialog() keep
	 * it current.
	 */
	private static AlertDialog shown;

	private static void show(AlertDialog.Builder builder) {
		dismissDiagnoseDialog();
		// Not cancelable, so Back or a tap outside cannot close the dialog without an answer,
		// which would leave the diagnosis side waiting.
		shown = builder.setCancelable(false).create();
		shown.show();
	}

	/** Closes the diagnosis dialog that is shown, if any. */
	public static void dismissDiagnoseDialog() {
		if (shown != null && shown.isShowing()) {
			shown.dismiss();
		}
		// Cleared in every case, so a dialog already gone is not dismissed again later.
		shown = null;
	}

	private static void answer(byte[] feedback) {
		// The answer is stored before the flags are set, so haveData is only raised once feedback
		// holds the reply.
		EasyDiagConstant.feedback = feedback;
		CToJava.inputBox = true;
		CToJava.haveData = true;
	}

	/**
	 * Each button gets its own listener, which answers just its code; e.g. Cancel answers {2}.
	 * AlertDialog closes itself after a click on a builder button.
	 */
	private static DialogInterface.OnClickListener button(final byte code) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				answer(new byte[] { code });
			}
		};
	}

	private static AlertDialog.Builder builder(Context context, String title, String content) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(content);
	}

	public static void okDialog(Context context, String title, String content) {
		show(builder(context, title, content).setPositiveButton(R.string.Ok, button(BUTTON_OK)));
	}

	public static void okCancelDialog(Context context, String title, String content) {
		show(builder(context, title, content).setPositiveButton(R.string.Ok, button(BUTTON_OK))
				.setNegativeButton(R.string.Cancel, button(BUTTON_CANCEL)));
	}

	public static void yesNoDialog(Context context, String title, String content) {
		show(builder(context, title, content).setPositiveButton(R.string.Yes, button(BUTTON_YES))
				.setNegativeButton(R.string.No, button(BUTTON_NO)));
	}

	public static void retryCancelDialog(Context context, String title, String content) {
		show(builder(context, title, content).setPositiveButton(R.string.Retry, button(BUTTON_RETRY))
				.setNegativeButton(R.string.Cancel, button(BUTTON_CANCEL)));
	}

	/** No button: it stays until the next page replaces it. */
	public static void noButtonDialog(Context context, String title, String content) {
		show(builder(context, title, content));
	}

	public static void okPrintDialog(Context context, String title, String content) {
		show(builder(context, title, content).setPositiveButton(R.string.Ok, button(BUTTON_OK))
				.setNegativeButton(R.string.diag_print, button(BUTTON_PRINT)));
	}

	public static void sptInputBoxTextDiagnose(Context context, String title, String content) {
		inputDialog(context, title, content, "", InputType.TYPE_CLASS_TEXT, -1);
	}

	public static void sptInputStringDiagnose(Context context, String title, String content) {
		inputDialog(context, title, content, "", InputType.TYPE_CLASS_TEXT, -1);
	}

	/** Takes only digits, at most digit of them. */
	public static void sptInputNumericDiagnose(Context context, String title, String content,
			String inputHint, int digit) {
		// digit becomes the length limit that inputDialog checks, and a negative digit turns the
		// check off; with 0, every input is refused.
		inputDialog(context, title, content, inputHint, InputType.TYPE_CLASS_NUMBER, digit);
	}

	public static void sptInputStringExDiagnose(Context context, String title, String content,
			String inputHint) {
		inputDialog(context, title, content, inputHint, InputType.TYPE_CLASS_TEXT, -1);
	}

	/**
	 * OK answers the text; with digits >= 0 a text that is empty, holds more than that many
	 * characters or anything but digits is refused (the dialog stays). Cancel answers no text.
	 */
	private static void inputDialog(final Context context, String title, String content,
			String hint, int inputType, final int digits) {
		final EditText input = new EditText(context);
		input.setHint(hint);
		input.setInputType(inputType);
		// OK gets a null listener here and its real one below. A listener set through the builder
		// would close the dialog on every click, even when the input is refused.
		show(builder(context, title, content).setView(input)
				.setPositiveButton(R.string.Ok, null)
				.setNegativeButton(R.string.Cancel, button(BUTTON_CANCEL)));
		// getButton returns the button only once the dialog is shown, so this has to follow
		// show(); shown is the dialog just made.
		shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				// With digits 4, "123" passes, while "12345" and "12a" are refused. "" is refused
				// as well, since the pattern needs at least one digit.
				if (digits >= 0 && (text.length() == 0 || text.length() > digits || !text.matches("[0-9]+"))) {
					Toast.makeText(context, R.string.input_wrong, Toast.LENGTH_SHORT).show();
					return;
				}
				byte[] typed = text.getBytes(StandardCharsets.UTF_8);
				// The answer is BUTTON_OK followed by the text's bytes; e.g. "42" gives {1, '4',
				// '2'}.
				byte[] feedback = new byte[1 + typed.length];
				feedback[0] = BUTTON_OK;
				System.arraycopy(typed, 0, feedback, 1, typed.length);
				// Closed by hand, because this listener replaces the one that would have closed
				// it.
				dismissDiagnoseDialog();
				answer(feedback);
			}
		});
	}

	/** Tells the user that the login (token) is no longer valid and that they must log in again. */
	public static void validTokenDialog(Context context) {
		// Not routed through show(), so it is not kept in shown and sends no answer.
		new AlertDialog.Builder(context).setTitle(R.string.alert)
				.setMessage(R.string.data_is_used_in_invalid_credentials)
				.setPositiveButton(R.string.sure, null).show();
	}

	/** Tells the user to log in first. */
	public static void ToastToLogin(Context context) {
		Toast.makeText(context, R.string.pleaselogin, Toast.LENGTH_SHORT).show();
	}
}
