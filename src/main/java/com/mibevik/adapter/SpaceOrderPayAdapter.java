/*
 * Lists orders as payment-status rows showing the order name and a coloured status line. Row views
 * are inflated once and then reused through an Item holder kept in the tag. Status 1 gives red
 * text with the finished-order string, and every other status gives yellow text with the
 * already-purchased string. createSoftInfoIntent builds a detail-screen intent chosen by the
 * stored product type.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.UserOrder;
import com.mibevik.expeditionphone.ESSoftOrderInfoActivity;
import com.mibevik.expeditionphone.SoftOrderInfoActivity;
import com.mibevik.image.AsyncImageView;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

public class SpaceOrderPayAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as the caller's list, so the row count follows whatever that list holds when the view
     * asks.
     */
    private List<UserOrder> data;

    public SpaceOrderPayAdapter(Context context, List<UserOrder> data , Handler mHandler){
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size()>0?data.size():0;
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
        Item item;
        if (convertView == null) {
            item = new Item();
            convertView = inflater.inflate(R.layout.soft_paylist_item, null);
            item.carXi = (TextView) convertView.findViewById(R.id.carXi);
            item.payType = (TextView) convertView.findViewById(R.id.payType);
            item.carImg = (AsyncImageView) convertView.findViewById(R.id.carFlag);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        item.carXi.setText(data.get(position).getOrderName());
        // Only status 1 counts as finished; any other value, including 0, takes the yellow branch.
        if (data.get(position).getStatus() == 1) {
            item.payType.setTextColor(Color.RED);
            item.payType.setText(context.getString(R.string.order_list_finish));
        } else  {
            item.payType.setTextColor(Color.YELLOW);
            item.payType.setText(context.getString(R.string.ERROR_SOFT_PURCHASED));
        }


        return convertView;
    }

    /**
     * Returns an ESSoftOrderInfoActivity intent when the PRODUCT_TYPE preference equals
     * "EasyDiagA", ignoring case, and a SoftOrderInfoActivity intent otherwise.
     */
    public Intent createSoftInfoIntent() {
        Intent intent = new Intent(context, SoftOrderInfoActivity.class);
        if(MySharedPreferences.getStringValue(context,"PRODUCT_TYPE").equalsIgnoreCase("EasyDiagA")){
            intent = new Intent(context, ESSoftOrderInfoActivity.class);
        }
        return intent;
    }

    /**
     * Views looked up at inflation and cached in the row tag; carXi shows the order name and
     * payType the status.
     */
    public class Item {
        AsyncImageView carImg;
        TextView carXi;
        TextView payType;
    }

}
