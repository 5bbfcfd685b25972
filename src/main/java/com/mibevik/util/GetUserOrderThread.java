/*
 * Background thread that fetches one user order through ProductService, using the cc and token
 * given at construction. It reports to the caller's Handler with what 0 and the UserOrder as obj
 * on success, and what -1 with no obj otherwise.
 */
package com.mibevik.util;

import android.os.Handler;
import android.os.Message;

import com.car.result.UserOrderResult;
import com.mibevik.entity.UserOrder;
import com.mibevik.webservice.ProductService;

public class GetUserOrderThread extends Thread {

    private String  cc;
    private String   token;
    private String orderSn;
    private Handler handler;
    
    public GetUserOrderThread(String cc,String token,String orderSn,Handler handler){
    	this.cc=cc;
    	this.token=token;
    	this.orderSn=orderSn;
    	this.handler=handler;
    }

	@Override
	public void run() {
		super.run();
		// A new service is built on every run, so cc and token must be set on it before
		// getUserOrder.
		ProductService productService=new ProductService();
		productService.setCc(cc);
		productService.setToken(token);
    	Message message=new Message();
    	UserOrder userOrder=new UserOrder();
    	UserOrderResult userOrderResult=productService.getUserOrder(orderSn);
    	// Only code 0 counts as success; any other code sends what -1.
    	if (userOrderResult.getCode()==0) {
			userOrder=userOrderResult.getUserOrder();
			message.what=0;
			message.obj=userOrder;
			handler.sendMessage(message);
		}else {
			message.what=-1;
			handler.sendMessage(message);
		}
    	
	}
    
	
}
