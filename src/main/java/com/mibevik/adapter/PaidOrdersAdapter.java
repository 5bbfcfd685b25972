/*
 * Shows paid orders one per row, giving the order number, serial number, order time without
 * fractional seconds, order name, and total price followed by a space and a currency label. The
 * adapter does not act on orders itself; each row's cancel button only sends a message to the
 * Handler supplied by the owner. refresh swaps in a new backing list and redraws.
 * createSoftInfoIntent picks which order-details activity to open based on the stored product
 * type.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.UserOrder;
import com.mibevik.expeditionphone.ESSoftOrderInfoActivity;
import com.mibevik.expeditionphone.SoftOrderInfoActivity;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

public class PaidOrdersAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * The list is held by reference, not copied, so refresh and the owner both act on the same
	 * object.
	 */
	private List<UserOrder> data;
	private LayoutInflater inflater;
	private Handler mHandler;
	
	public PaidOrdersAdapter(Context context, List<UserOrder> data, Handler mHandler) 
	{
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.mHandler = mHandler;
	}
	
	@Override
	public int getCount() 
	{
		return (data.size() > 0) ? data.size() : 0;
	}

	/**
	 * This clears the old list in place before swapping in the new one. If the caller passes the
	 * same list object, it is kept as it is.
	 */
	public void refresh(List<UserOrder> datas)
	{
		if (data != datas)
		{
			// Clearing also empties the list the caller passed in earlier, because the adapter
			// holds it by reference.
			data.clear();
		}
		data = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * This holder is stored as the row's tag, so a recycled row skips the eight view lookups.
	 */
	public class Item
	{
		TextView orderNo;
		TextView serialNo;
		TextView time;
		TextView buySoftware;
		TextView expense;
		TextView orderStatus;
		Button payBtn;
		Button cancel;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Item item;
		if (convertView == null) 
		{
			item = new Item();
			convertView = inflater.inflate(R.layout.paid_order_item, null);
			item.orderNo = (TextView)convertView.findViewById(R.id.orderNo);
			item.serialNo = (TextView)convertView.findViewById(R.id.serialNo);
			item.time = (TextView)convertView.findViewById(R.id.time);
			item.buySoftware = (TextView)convertView.findViewById(R.id.buySoftware);
			item.expense = (TextView)convertView.findViewById(R.id.expense);
			item.orderStatus = (TextView)convertView.findViewById(R.id.orderStatus);
			item.payBtn = (Button)convertView.findViewById(R.id.payBtn);
			item.cancel = (Button)convertView.findViewById(R.id.cancel);
			convertView.setTag(item);
		}
		else
		{
			item = (Item)convertView.getTag();
		}
		
		item.orderNo.setText(data.get(position).getOrderSN());
		item.serialNo.setText(data.get(position).getSerialNo());
		
		// Strip the fractional seconds from the order time
		String orderTime = data.get(position).getOrderTime();
		// For example, "12:30:45.0" becomes "12:30:45"; a time with no dot is shown whole.
		int laseIndexOf = orderTime.lastIndexOf(".");
		String time = (laseIndexOf >= 0) ? orderTime.substring(0, laseIndexOf) : orderTime;
		item.time.setText(time);
		
		item.buySoftware.setText(data.get(position).getOrderName());
		
		int flag = data.get(position).getCurrencyId();
		// An unknown currency id shows the bare price, as in the confirm adapter.
		String mPriceFlagText = "";
		if (flag == 4)
		{
			mPriceFlagText = (String) context.getResources().getText(R.string.RMB);
		}
		else if (flag == 11)
		{
			mPriceFlagText = (String) context.getResources().getText(R.string.USD);
		}
		else if (flag == 13)
		{
			mPriceFlagText = (String) context.getResources().getText(R.string.HKD);
		}
		else if (flag == 14)
		{
			mPriceFlagText = (String) context.getResources().getText(R.string.EUR);
		}
		// Unlike the confirm list, a space separates amount and label, so a total of 25 with id 11
		// shows "25 " followed by the USD label.
		item.expense.setText(new StringBuilder().append(data.get(position).getTotalPrice()).append(" ").append(mPriceFlagText).toString());
		// The row's cancel posts what=4 with the order id in arg1 to the handler, which cancels it.
		final int orderId = data.get(position).getOrderId();
		item.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.obtainMessage(4, orderId, 0).sendToTarget();
			}
		});
		return convertView;
	}
	
	public Intent createSoftInfoIntent()
	{
		Intent intent = new Intent(context, SoftOrderInfoActivity.class);
		// The default is SoftOrderInfoActivity; only a stored PRODUCT_TYPE equal to "EasyDiagA",
		// ignoring case, switches to ESSoftOrderInfoActivity. No extras are added here.
		if (MySharedPreferences.getStringValue(context, "PRODUCT_TYPE").equalsIgnoreCase("EasyDiagA")) 
		{
			intent = new Intent(context, ESSoftOrderInfoActivity.class);			
		}
		return intent;
	}
}
