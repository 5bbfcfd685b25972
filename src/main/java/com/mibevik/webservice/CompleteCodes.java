/*
 * Turns a numeric result code from the service into a localized message from the app's string
 * resources; codes it does not list give an empty string.
 */
package com.mibevik.webservice;

import android.content.Context;

import com.renvenix.x431frame.R;

public class CompleteCodes {
	
	public String completeCode(int code, Context context) {
		// Starts empty so that any code with no case below, for example 200, returns "" and not
		// null.
		String msg = "";
		switch (code) {
			case 401:					// 补充码返回:参数为空
				msg = context.getResources().getText(R.string.notic_null).toString();
				break;
			case 500:					// 补充码返回:服务端异常
				msg = context.getResources().getText(R.string.the_service_side_abnormal).toString();
				break;
			case 753:					// 补充码返回:平台无此订单
				msg = context.getResources().getText(R.string.ERROR_DONT_HAVE_ORDER).toString();
				break;
			case 754:					// 补充码返回:无效订单
				msg = context.getResources().getText(R.string.ERROR_INVALID_ORDER_PPAY).toString();
				break;
			case 756:					// 补充码返回:已支付订单
				msg = context.getResources().getText(R.string.ERROR_ORDER_PAID).toString();
				break;
				
		}
		return msg;
	}
}
