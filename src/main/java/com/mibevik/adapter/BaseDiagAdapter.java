/*
 * Turns a list of string-keyed maps into item views for diagnostic software entries. getView
 * either reuses a cached view holder or inflates a new one. It then resolves each entry's
 * "name"/"name_zh" and "icon" strings to R.string and R.drawable ids by reflection. The language
 * given at construction picks Chinese or uppercased English labels and badge images. Badge
 * visibility comes from "flag", "softPackageId" and "NewFlag". refresh swaps the backing list and
 * triggers a redraw, while lstPosition and gridView track which position owns the cached inflated
 * view.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.inteface.IBaseDiagAdapterInterface;
import com.mibevik.image.AsyncImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseDiagAdapter  extends BaseAdapter implements IBaseDiagAdapterInterface{
      private Context context;  
	  private List<HashMap<String, Object>> listImage;
	   private LayoutInflater inflater;
	   /**
	    * Positions whose views were inflated here. A convertView is reused only when its position
	    * is listed; otherwise a fresh view is inflated.
	    */
	   List<Integer> lstPosition=new ArrayList<Integer>();
	   /**
	    * Kept parallel to lstPosition: both get their adds and index-0 removals together.
	    */
	   List<View> gridView = new ArrayList<View>();
	   private Typeface mTypeface;
	   private String language;

	public BaseDiagAdapter(Context context, List<HashMap<String, Object>> listimage,String language){
		this.context = context;
		this.listImage = listimage;
		this.language=language;
		 inflater = LayoutInflater.from(this.context);
		 // The font is loaded once per adapter rather than once per row, and is applied to
		 // carNameText.
		 mTypeface = Typeface.createFromAsset(context.getAssets(), "impact.ttf");
	}
	
	@Override
	public int getCount() {
		return listImage.size()>0?listImage.size():0;
	}
	
	/**
	 * The passed list itself becomes the backing list, so later changes the caller makes to it
	 * show up on the next redraw.
	 */
	public void refresh(List<HashMap<String, Object>> listData) {
		this.listImage = listData;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return listImage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  BaseDiagItem baseDiagitem;
		  // Reuse needs both a recycled view and a listed position. For example, if position 3 was
		  // the last one inflated, its holder is taken from the tag and its badge images are
		  // cleared.
		  if(convertView != null&&lstPosition.contains(position))  
	        {  
		    	baseDiagitem = (BaseDiagItem) convertView.getTag();    
	            resetViewCache(baseDiagitem);  
	        }    
	        else   
	        {    
	        	baseDiagitem = new BaseDiagItem();      
	            // One entry is removed before each add, so both lists hold at most one entry.
	            // Reuse therefore happens only for the most recently inflated position.
	            if(lstPosition.size()>0)
	            {
	            	lstPosition.remove(0);
	            	gridView.remove(0);
	            }
	            convertView = inflater.inflate(R.layout.base_item, null);
		        baseDiagitem.itemImage=(AsyncImageView)convertView.findViewById(R.id.ItemImage);
		        baseDiagitem.carName=(TextView)convertView.findViewById(R.id.car_name);
		        baseDiagitem.carNameText=(TextView)convertView.findViewById(R.id.CarNameText);
		        baseDiagitem.sigl = (AsyncImageView)convertView.findViewById(R.id.sigl);
		        baseDiagitem.upnew = (ImageView)convertView.findViewById(R.id.user_news);
				baseDiagitem.free=(ImageView)convertView.findViewById(R.id.free);
				baseDiagitem.carNameText.setTypeface(mTypeface);
				// Sizes are raw pixels taken from a dimension resource. They are applied at
				// inflation and again during each bind below.
				baseDiagitem.carName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.car_type_normal_textSize));
				baseDiagitem.carNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.car_type_normal_textSize));
	            convertView.setTag(baseDiagitem); 
	            lstPosition.add(position);
	            gridView.add(convertView);
	        }
		  // The image starts hidden and is shown only by the Chinese branch, once its icon
		  // resolves.
		  baseDiagitem.itemImage.setVisibility(View.GONE);
		  if(language.equals("zh"))
		  { 
           if(listImage.size()>0)
            {
            	try {
            		// The "name_zh" value must match an R.string field name exactly. A missing
            		// field throws, and the catch below skips the rest of this row's bind.
            		Field f = R.string.class.getDeclaredField(listImage.get(position).get("name_zh").toString());
            		int str = f.getInt(null);
            		baseDiagitem.carName.setText(context.getResources().getText(str));
            		// Only the "eobd2" entry gets the free badge. For other entries, free is left
            		// as it is, which is empty after resetViewCache.
            		if(listImage.get(position).get("name").equals("eobd2"))
            		{
            			baseDiagitem.free.setImageResource(R.drawable.free_cn);
            		}
            		baseDiagitem.upnew.setImageResource(R.drawable.new_cn);
            		// The icon becomes the background and is made visible, while carNameText is
            		// hidden. Chinese rows therefore show the image plus carName.
            		Field fs = R.drawable.class.getDeclaredField(listImage.get(position).get("icon").toString());
        			int caricon = fs.getInt(null);
        			baseDiagitem.itemImage.setBackgroundResource(caricon);
        			baseDiagitem.itemImage.setVisibility(View.VISIBLE);
        			baseDiagitem.carNameText.setVisibility(View.GONE);
        			baseDiagitem.carName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.car_type_normal_textSize));
    				baseDiagitem.carNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.car_type_normal_textSize));
        			// If flag is <= 0 and softPackageId is not "BUYSOFTPACKAGE" (for example flag
        			// "0", id "X"), this block is skipped and neither sigl nor upnew visibility
        			// changes. A non-numeric flag throws NumberFormatException, which is caught
        			// below.
        			if(Integer.parseInt(listImage.get(position).get("flag").toString())>0 ||
							listImage.get(position).get("softPackageId").equals("BUYSOFTPACKAGE"))
        			{
        				if(Integer.parseInt(listImage.get(position).get("flag").toString())<=0 && !listImage.get(position).get("softPackageId").equals("BUYSOFTPACKAGE"))
        				{
        					baseDiagitem.sigl.setVisibility(View.VISIBLE);	
        				}else
        				{
        					baseDiagitem.sigl.setVisibility(View.INVISIBLE);	
        					// Boolean.valueOf is true only for "true" in any case, so any other
        					// text, such as "1", hides upnew.
        					if(Boolean.valueOf(listImage.get(position).get("NewFlag").toString()))
        					{
    							baseDiagitem.upnew.setVisibility(View.VISIBLE);
    						}else
    						{
    							baseDiagitem.upnew.setVisibility(View.INVISIBLE);	
    						}
        				}
        			}
            	} catch (Exception e) {
					e.printStackTrace();
				}
            }
		  }else
		  {
			if(listImage.size()>0)
	            {
				   try {
					      // In the non-Chinese path the "name" key picks the string, and the text
					      // is uppercased into both text views.
					      Field f = R.string.class.getDeclaredField(listImage.get(position).get("name").toString());
		           	     int str = f.getInt(null); 
		             	 baseDiagitem.carName.setText(context.getResources().getText(str).toString().toUpperCase());
		           	     baseDiagitem.carNameText.setText(context.getResources().getText(str).toString().toUpperCase());
		           	     if(listImage.get(position).get("name").equals("eobd2"))
		           	     {
		           	    	 baseDiagitem.free.setImageResource(R.drawable.free_en);
		           	     }
		           	     baseDiagitem.upnew.setImageResource(R.drawable.new_en);
		           	     baseDiagitem.carNameText.setVisibility(View.VISIBLE);
		           	     baseDiagitem.itemImage.setVisibility(View.GONE);
		           	     baseDiagitem.carNameText.setText(context.getResources().getText(str).toString().toUpperCase());
		           	     baseDiagitem.carName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.car_type_normal_textSize));
	    				 baseDiagitem.carNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.car_type_normal_textSize));
        				// With flag <= 0 and a non-purchase entry, sigl is shown. Otherwise, for
        				// example with flag "2", sigl is hidden and upnew follows NewFlag.
        				if(Integer.parseInt(listImage.get(position).get("flag").toString())<=0 && !listImage.get(position).get("softPackageId").equals("BUYSOFTPACKAGE"))
        				{
        					baseDiagitem.sigl.setVisibility(View.VISIBLE);	
        				}else
        				{
        					baseDiagitem.sigl.setVisibility(View.INVISIBLE);	
        					if(Boolean.valueOf(listImage.get(position).get("NewFlag").toString()))
        					{
    							baseDiagitem.upnew.setVisibility(View.VISIBLE);
    						}else
    						{
    							baseDiagitem.upnew.setVisibility(View.INVISIBLE);	
    						}
        				}
					} catch (Exception e) {
						e.printStackTrace();
					}
	            }
		  }
			// This runs after either language branch. Purchase entries get the fixed
			// buysoftpackage label instead of an image.
			if(listImage.size()>0)
			  {
				// The "softPackageId" key must be present, since equals is called on its value
				// directly.
				if(listImage.get(position).get("softPackageId").equals("BUYSOFTPACKAGE"))
				{
					baseDiagitem.carNameText.setVisibility(View.VISIBLE);
    				baseDiagitem.itemImage.setVisibility(View.GONE);
    				baseDiagitem.carNameText.setText(R.string.buysoftpackage);
    				baseDiagitem.carNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.car_type_normal_textSize));
				}else
				{   
					try {
						Field f = R.drawable.class.getDeclaredField(listImage.get(position).get("icon").toString());
						int carIcon = f.getInt(null);
						// Non-purchase rows also get the icon as image content. Visibility is
						// unchanged here, so non-Chinese rows keep the image GONE.
						baseDiagitem.itemImage.setImageResource(carIcon);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		  }
		  return convertView;
	}
	  /**
	   * View holder stored as the convertView tag, so lookups run only at inflation.
	   */
	  class BaseDiagItem
	  {
		   AsyncImageView itemImage;
		   TextView carName;
		   TextView carNameText;
		   AsyncImageView sigl;
		   ImageView upnew;
		   ImageView free;
	  }
	  /**
	   * Clears the badge images so a reused view does not keep a previous row's badge when the new
	   * row sets none.
	   */
	  private void resetViewCache(BaseDiagItem baseDiag)
	    {  
	    	baseDiag.free.setImageDrawable(null);
	    	baseDiag.upnew.setImageDrawable(null);
	    } 
	  /**
	   * Scales by display density with rounding offsets. For example, with density 1.5 and pxValue
	   * 10: (10 + 0.5) * 1.5 + 0.5 = 16.25.
	   */
	  public static float px2pxByHVGA(Context context,float pxValue) {     
			
			final float scale = context.getResources().getDisplayMetrics().density;
			return (pxValue + 0.5f) * scale + 0.5f;
		
		}
}
