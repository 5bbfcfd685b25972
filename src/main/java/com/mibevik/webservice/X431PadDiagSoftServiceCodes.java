/*
 * Maps numeric server result codes to localized error strings read through MainActivity.contexts.
 * One mapping is for latest-software queries and one for history queries. Codes 401 and 500 give
 * the same text in both. Any code not listed, including 0, yields an empty string, so callers can
 * treat "" as no message. MainActivity.contexts must already be set before either method is
 * called.
 */
package com.mibevik.webservice;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.MainActivity;

public class X431PadDiagSoftServiceCodes {

	public X431PadDiagSoftServiceCodes() {
		super();
	}

	public String queryLatestDiagSoftsCode(int code) {
		String str = "";
		switch (code) {
		case 662:
			str = MainActivity.contexts.getResources().getString(
					R.string.ERROR_NOT_REG_THIS);
			break;

		case 606:
			str = MainActivity.contexts.getResources().getString(
					R.string.ERROR_NOTTHIS_LAN_SOFT);
			break;
		// Braces only scope this case; it behaves like the other cases.
		case 795: // 数据包错误
		{
			str = MainActivity.contexts.getResources().getString(
					R.string.package_null);
			break;
		}
		case 401:
			str = MainActivity.contexts.getResources().getString(
					R.string.notic_null);
			break;
		case 500:
			str = MainActivity.contexts.getResources().getString(
					R.string.ERROR_SERVER);
			break;

		default:
			break;
		}
		return str;
	}

	public String queryHistoryDiagSoftsCode(int code) {
		String str = "";
		switch (code) {
		case 607:
			str = MainActivity.contexts.getResources().getString(
					R.string.ERROR_EMPTY_SOFTLIST);
			break;
		case 401:
			str = MainActivity.contexts.getResources().getString(
					R.string.notic_null);
			break;
		case 500:
			str = MainActivity.contexts.getResources().getString(
					R.string.ERROR_SERVER);
			break;

		default:
			break;
		}
		return str;
	}

}
