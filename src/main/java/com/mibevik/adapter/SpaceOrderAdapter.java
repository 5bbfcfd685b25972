/*
 * Shows a user's orders as list rows with order number, serial number, trimmed order time, order
 * name, price with currency label, and pay and cancel buttons. getView binds every field on each
 * call, reusing row views through an Item holder in the tag, and re-attaches both click listeners
 * so a recycled row acts on its current position. Pay opens an order-detail screen chosen by the
 * stored product type and passes the UserOrder as the "orderInfo" extra. Cancel is routed through
 * the Handler given to the constructor as message 4 with the order id and name, leaving the actual
 * cancellation to the handler's owner.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.mibevik.expeditionphone.UnPaidOrdersActivity;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

public class SpaceOrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives cancel requests from the rows; it must be non-null whenever a cancel button can be
     * tapped.
     */
    private Handler mHandler;
    private List<UserOrder> data;

    public SpaceOrderAdapter(Context context, List<UserOrder> data , Handler mHandler){
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        this.mHandler =mHandler;
    }

    @Override
    public int getCount() {
        return data.size()>0?data.size():0;
    }

    /**
     * Clears the current list before switching to the new one, so datas must be a different
     * object; passing the same list would empty it and leave no rows.
     */
    public void refresh(List<UserOrder> datas){
        data.clear();
        data = datas;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured by both click listeners so they read the order at the position this row was
        // last bound to.
        final int index = position;
        Item item;
        if (convertView == null) {
            item = new Item();
            convertView = inflater.inflate(R.layout.my_space_order_item, null);

            item.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            item.serialNo = (TextView) convertView.findViewById(R.id.serialNo);
            item.time = (TextView) convertView.findViewById(R.id.time);
            item.buySoftware = (TextView)convertView.findViewById(R.id.buySoftware);
            item.expense = (TextView) convertView.findViewById(R.id.expense);
            item.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
            item.payBtn = (Button)convertView.findViewById(R.id.payBtn);
            item.cancel = (Button)convertView.findViewById(R.id.cancel);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        item.orderNo.setText(data.get(position).getOrderSN());
        item.serialNo.setText(data.get(position).getSerialNo());
        String orderTime = data.get(position).getOrderTime();
        // The time string must contain a dot, since lastIndexOf returns -1 otherwise and
        // substring(0, -1) throws; for example, "10:15:30.0" is shown as "10:15:30".
        int laseIndexOf=orderTime.lastIndexOf(".");
        String time = orderTime.substring(0,laseIndexOf);
        item.time.setText(time);
        item.buySoftware.setText(data.get(position).getOrderName());
        int flag =data.get(position).getCurrencyId();
        String mPriceFlagText = "";
        // Only currency ids 4, 11, 13 and 14 get a label; any other id shows the bare price.
        if(flag==4){
            mPriceFlagText = (String) context.getResources().getText(R.string.RMB);
        }else if (flag == 11) {
            mPriceFlagText = (String) context.getResources().getText(R.string.USD);
        }else if (flag == 13) {
            mPriceFlagText = (String) context.getResources().getText(R.string.HKD);
        }else if(flag==14){
            mPriceFlagText = (String) context.getResources().getText(R.string.EUR);
        }
        // The price and label are joined with a space; for example, a price of 99 with currency id
        // 11 gives "99 " followed by the USD string, while an unlabelled id leaves a trailing
        // space.
        item.expense.setText(data.get(position).getTotalPrice()+" "+mPriceFlagText);

        // Cancel shows only for status-0 orders while the activity allows it; every other row
        // hides it.
        if (data.get(position).getStatus()==0 && UnPaidOrdersActivity.isShowCancelBtn) {
            item.cancel.setVisibility(View.VISIBLE);
        } else {
            item.cancel.setVisibility(View.GONE);
        }
        // Listeners are set on every bind rather than only at inflation, which replaces the one
        // left from the row's previous position.
        item.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOrder userOrder = data.get(index);
                Intent intent = createSoftInfoIntent();
                intent.putExtra("orderInfo",userOrder);
                context.startActivity(intent);
            }
        });
        item.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler's owner reads what 4 as a cancel request, with arg1 carrying the
                // order id and obj carrying the order name.
                Message msg = mHandler.obtainMessage();
                msg.what = 4;
                msg.arg1 = data.get(index).getOrderId();
                msg.obj = data.get(index).getOrderName();
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Defaults to SoftOrderInfoActivity and switches to ESSoftOrderInfoActivity when the
     * PRODUCT_TYPE preference equals "EasyDiagA", ignoring case.
     */
    public Intent createSoftInfoIntent() {
        Intent intent = new Intent(context, SoftOrderInfoActivity.class);
        if(MySharedPreferences.getStringValue(context,"PRODUCT_TYPE").equalsIgnoreCase("EasyDiagA")){
            intent = new Intent(context, ESSoftOrderInfoActivity.class);
        }
        return intent;
    }

    /**
     * Row holder filled once at inflation and read back from the view tag on reuse.
     */
    public class Item {
        TextView orderNo;
        TextView serialNo;
        TextView time;
        TextView buySoftware;
        TextView expense;
        TextView orderStatus;
        Button payBtn;
        Button cancel;
    }

}
