/*
 * Lists order details as rows showing software name, version, price with a currency suffix, and an
 * upper-cased car label drawn in the Impact font. Both the layout choice and the currency come
 * from static fields of ESSoftOrderInfoActivity, so those must be set before the list is drawn.
 * Rows are recycled through the Item holder stored in each view's tag.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.OrderDetail;
import com.mibevik.expeditionphone.ESSoftOrderInfoActivity;
import com.mibevik.image.AsyncImageView;

import java.util.List;

public class ESOrderInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<OrderDetail> list;
	private Context context;
	private Typeface mTypeface;

	public ESOrderInfoAdapter(Context context, List<OrderDetail> list, String lauguage) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// The font is loaded once here and applied only when a row is inflated; recycled rows keep
		// it from then on.
		mTypeface = Typeface.createFromAsset(context.getAssets(), "impact.ttf");
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item baseItem = new Item();
		final OrderDetail orderInfo = list.get(position);
		if (convertView == null) {
			if ("MyOrderPage".equals(ESSoftOrderInfoActivity.fromWhere))
				convertView = inflater.inflate(R.layout.order_info_item_whitebg, null);
			else  
				convertView = inflater.inflate(R.layout.order_info_item_whitebg, null);
			baseItem.softName = (TextView) convertView.findViewById(R.id.Chexi);
			baseItem.softVer = (TextView) convertView.findViewById(R.id.orderVer);
			baseItem.softPrice = (TextView) convertView.findViewById(R.id.orderPrice);
			baseItem.carNameText = (TextView) convertView.findViewById(R.id.CarNameText);
			baseItem.softLogo = (AsyncImageView) convertView.findViewById(R.id.softLogo);
			baseItem.layoutorderVer = (LinearLayout) convertView.findViewById(R.id.layoutorderVer);
			baseItem.carNameText.setTypeface(mTypeface);
			convertView.setTag(baseItem);
		} else {
			baseItem = (Item) convertView.getTag();
		}
		// Only an exact "EOBD2" is shown as "EOBD"; every other name passes through unchanged.
		baseItem.softName.setText(orderInfo.getSoftName().equals("EOBD2") ? "EOBD" : orderInfo.getSoftName());
		if (orderInfo.getVersion() != null) {
			baseItem.softVer.setText("V" + orderInfo.getVersion());
			baseItem.layoutorderVer.setVisibility(View.VISIBLE);
		} else {
			// The version row is hidden when the version is null and shown again when a recycled
			// row has a version.
			baseItem.layoutorderVer.setVisibility(View.GONE);
		}

		String priceFlagText="";
		// The activity's flag picks the currency suffix: 4 gives the RMB string, 11 USD, 13 HKD
		// and 14 EUR. Any other value leaves the price bare. For example, price 10 with flag 11
		// shows 10 followed by the USD text.
		int flag = ESSoftOrderInfoActivity.flag;
		if (flag == 4) {
			priceFlagText = (String) context.getResources().getText(R.string.RMB);
		} else if (flag == 11) {
			priceFlagText = (String) context.getResources().getText(R.string.USD);
		} else if (flag == 13) {
			priceFlagText = (String) context.getResources().getText(R.string.HKD);
		} else if(flag==14){
			priceFlagText=(String) context.getResources().getText(R.string.EUR);}
		baseItem.softPrice.setText(orderInfo.getPrice() + priceFlagText);

		// A null diag soft id throws at toUpperCase. The catch logs it and also skips hiding the
		// logo, so that row keeps its earlier logo visibility.
		try {
			String tempName = orderInfo.getDiagSoftId();
			// Unlike the name above, this match ignores case: "eobd2" becomes "EOBD", and "bmw"
			// becomes "BMW".
			baseItem.carNameText.setText(tempName.toUpperCase().equals("EOBD2") ? "EOBD" : tempName.toUpperCase());
			baseItem.softLogo.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds one row's views, created at inflation and fetched back through the tag on reuse.
	 */
	class Item {
		TextView softName;
		TextView softVer;
		TextView softPrice;
		TextView carNameText;
		AsyncImageView softLogo;
		LinearLayout layoutorderVer;
	}
}
