/*
 * Maps a numeric dialog type code to the matching SimpleDialog call, but only when the stored
 * IdentityType preference is not "0". Both methods read that preference on every call and clear
 * the shared CToJava.haveData flag before choosing a dialog. The first method covers codes 1 to 8,
 * which take only a title and content; the second covers input dialogs 15 and 16, which also take
 * a hint. A code missing from a switch shows nothing but still leaves haveData cleared.
 */
package com.zenmeno.rcu.socket;

import android.content.Context;

import com.mibevik.expedition.cto.CToJava;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;

public class DiaLogController {

	// 身份类型为"0"时不弹出对话框
	public static void diaLogControllerRemote(Context contexts, int dialogType,
			String dialogTitle, String dialogContent) {
		String identityType = MySharedPreferences.getStringValue(contexts,
				"IdentityType");
		if (!identityType.equals("0")) {
			// Cleared once identity is not "0", even when dialogType matches no case below.
			CToJava.haveData = false;
			switch (dialogType) {
			case 1:
				// Only the plain OK dialog (type 1) also resets activeFlag and inputBox; every
				// other type leaves those shared flags as they were.
				CToJava.activeFlag = false;
				CToJava.inputBox = false;
				SimpleDialog.okDialog(contexts, dialogTitle, dialogContent);
				break;
			case 2:
				SimpleDialog.okCancelDialog(contexts, dialogTitle, dialogContent);
				break;
			case 3:
				SimpleDialog.yesNoDialog(contexts, dialogTitle, dialogContent);
				break;
			case 4:
				SimpleDialog.retryCancelDialog(contexts, dialogTitle,
						dialogContent);
				break;
			case 5:
				SimpleDialog.noButtonDialog(contexts, dialogTitle, dialogContent);
				break;
			case 6:
				SimpleDialog.okPrintDialog(contexts, dialogTitle, dialogContent);
				break;
			case 7:
				SimpleDialog.sptInputBoxTextDiagnose(contexts, dialogTitle,
						dialogContent);
				break;
			case 8:
				SimpleDialog.sptInputStringDiagnose(contexts, dialogTitle,
						dialogContent);
				break;
			}
		}
	}

	public static void diaLogControllerRemote2(Context contexts, int dialogType,
			String dialogTitle, String dialogContent, String inputHint, int digit) {
		String identityType = MySharedPreferences.getStringValue(contexts,
				"IdentityType");
		if (!identityType.equals("0")) {
			CToJava.haveData = false;
			switch (dialogType) {
			// Only type 15 uses digit; type 16 ignores it, so (16, title, content, hint, 5) shows
			// a string input with just the hint.
			case 15:
				SimpleDialog.sptInputNumericDiagnose(contexts, dialogTitle,
						dialogContent, inputHint, digit);
				break;
			case 16:
				SimpleDialog.sptInputStringExDiagnose(contexts, dialogTitle,
						dialogContent, inputHint);
				break;
			}
		}
	}
}
