/*
 * Fills a list with one row per software order item, showing its serial number, software name,
 * version prefixed with "V", date, and price with a currency label. Each row is inflated once and
 * its views are cached in an Item tag, so a recycled row only has its content reset. The language
 * read at construction and a stored product type decide whether the row shows a drawable icon
 * looked up by name or an uppercase car-name label.
 */
package com.mibevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.expeditionphone.OrderConfirmActivity;
import com.mibevik.image.AsyncImageView;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

@SuppressLint("DefaultLocale")
public class OrderConfirmAdapter extends BaseAdapter
{
	private Context context;
	private List<DiagSoftOrderInfo> diagSoftOrderInfos;
	private String mLanguage;
	private LayoutInflater inflater;
	public OrderConfirmAdapter(Context context, List<DiagSoftOrderInfo> diagSoftOrderInfos) 
	{
		this.context = context;
		this.diagSoftOrderInfos = diagSoftOrderInfos;
		// The language is read only once, so a later language change does not alter which icon
		// branch the rows take.
		mLanguage = AndroidToLan.getLanguage(context);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() 
	{
		return (diagSoftOrderInfos.size() > 0) ? diagSoftOrderInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return diagSoftOrderInfos.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * This holder is stored as the row's tag, so a recycled row reuses its looked-up views instead
	 * of searching for them again.
	 */
	public class Item
	{
		TextView serialNo;
		TextView softName;
		TextView version;
		TextView date;
		TextView price;
		TextView carnameIcon;
		AsyncImageView iconImage;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Item item;
		
		String icon = diagSoftOrderInfos.get(position).getIcon();
		String carName = diagSoftOrderInfos.get(position).getSoftPackageId();
		if (convertView == null) 
		{
			item = new Item();
			
			if ("myOrderPage".equals(OrderConfirmActivity.fromWhere)) 
			{
				convertView = inflater.inflate(R.layout.order_confirm_item_greybg, null);
			}
			else
			{
				convertView = inflater.inflate(R.layout.order_confirm_item_greybg, null);				
			}
			item.serialNo = (TextView)convertView.findViewById(R.id.serialNo);
			item.softName = (TextView)convertView.findViewById(R.id.softName);
			item.version = (TextView)convertView.findViewById(R.id.version);
			item.date = (TextView)convertView.findViewById(R.id.date);
			item.price = (TextView)convertView.findViewById(R.id.price);
			item.iconImage = (AsyncImageView)convertView.findViewById(R.id.icon_image);
			item.carnameIcon = (TextView)convertView.findViewById(R.id.carname_icon);
			convertView.setTag(item);
		}
		else
		{
			item = (Item)convertView.getTag();
		}
		
		item.softName.setText(diagSoftOrderInfos.get(position).getSoftName());
		item.version.setText("V" + diagSoftOrderInfos.get(position).getVersion());
		
		// Ids 4, 11, 13 and 14 give the RMB, USD, HKD and EUR labels; any other id leaves the
		// label empty, so a price of 10 shows as just "10".
		int currencyFlag = diagSoftOrderInfos.get(position).getCurrencyId();
		String priceFlagText = "";
		if (currencyFlag == 4)
		{
			priceFlagText = (String) context.getResources().getText(R.string.RMB);
		}
		else if (currencyFlag == 11)
		{
			priceFlagText = (String) context.getResources().getText(R.string.USD);
		}
		else if (currencyFlag == 13)
		{
			priceFlagText = (String) context.getResources().getText(R.string.HKD);
		}
		else if (currencyFlag == 14)
		{
			priceFlagText = (String) context.getResources().getText(R.string.EUR);
		}
		
		item.serialNo.setText(diagSoftOrderInfos.get(position).getSerialNo());
		item.date.setText(diagSoftOrderInfos.get(position).getDate());
		// The label follows the amount with no space between them.
		item.price.setText(new StringBuilder().append(diagSoftOrderInfos.get(position).getPrice()).append(priceFlagText).toString());
		
		// Only a Chinese locale whose stored product type is not "EasyDiag" uses drawable icons;
		// every other case writes the car name as text.
		if (mLanguage.equals("zh") && !"EasyDiag".equals(MySharedPreferences.getStringValue(context, "SOFT_PRODUCT_TYPE")))
		{
			// The icon name is looked up as a drawable resource field
			Class<R.drawable> drawable = R.drawable.class;
			try 
			{
				// This reads a static int field, so the target is null. A null or unmatched icon
				// name throws; the exception is printed and the row keeps its current image and
				// label visibility.
				int image = drawable.getDeclaredField(icon).getInt(null);
				item.iconImage.setImageResource(image);
				item.carnameIcon.setVisibility(View.GONE);
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				// For example, "eobd2" shows as "EOBD" and "bmw" shows as "BMW". A null name
				// throws here and is caught below.
				item.carnameIcon.setText(carName.toUpperCase().equals("EOBD2") ? ("EOBD") : (carName.toUpperCase()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return convertView;
	}
}
