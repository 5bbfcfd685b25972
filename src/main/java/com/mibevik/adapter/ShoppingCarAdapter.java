/*
 * Binds shopping-cart entries to list rows, each showing name, version, price with a currency
 * label, date, serial number, a checkbox, an icon or text label, and a delete button. Checkbox
 * state lives in the static isSelected map keyed by position; the constructor seeds it and getView
 * reads it. Tapping delete hides the button and animates the row out. When the animation ends, the
 * entry is removed from the database and the list, the isSelected keys are shifted down, and the
 * list is refreshed.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.expeditionphone.SoftShoppCarActivity;
import com.mibevik.image.AsyncImageView;
import com.mibevik.util.MySharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShoppingCarAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingCar> lists;
    // 用来控制CheckBox的选中状况
    public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private LayoutInflater inflater;
    /**
     * Collects every entry deleted through this adapter; each delete appends one entry and passes
     * the whole collection to deleteShoppingCar.
     */
    List<ShoppingCar> mDeleteLists = new ArrayList<ShoppingCar>();
    private Button mDeleteBtn;
    /**
     * One animation object shared by all rows; each delete installs a new listener on it,
     * replacing the one set before.
     */
    private Animation mAnimation;
    /***
     * 首先记录当前的语言类型
     */
    private String mLanguage;
    /**
     * Row of the most recently tapped delete button.
     */
    private View mView;

    public ShoppingCarAdapter(Context context, List<ShoppingCar> lists) {
        this.context = context;
        this.lists = lists;
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;
        // Read once here, so the icon-or-text choice in getView follows the locale in effect when
        // the adapter was built.
        mLanguage = locale.getLanguage();
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.push_out);
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < lists.size(); i++) {
            // Seeds keys 0..size-1 with false; keys left over from a longer earlier list are not
            // removed.
            isSelected.put(i, false);
        }

    }

    @Override
    public int getCount() {
        return lists.size() > 0 ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 首先拿到图片id的字符串名称
        String icon = lists.get(position).getIcon();
        String carName = lists.get(position).getSoftPackageId();
        Item item;
        if (convertView == null) {
            item = new Item();
            if ("myOrderPage".equals(SoftShoppCarActivity.fromWhere)) {
                convertView = inflater.inflate(R.layout.shoppingcenter_item_whitebg, null);
            } else {
                convertView = inflater.inflate(R.layout.shoppingcenter_item_whitebg, null);
            }
            item.softName = (TextView) convertView.findViewById(R.id.softName);
            item.version = (TextView) convertView.findViewById(R.id.version);
            item.price = (TextView) convertView.findViewById(R.id.price);
            item.serialNo = (TextView) convertView.findViewById(R.id.serialNo);
            item.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            item.date = (TextView) convertView.findViewById(R.id.date);
            item.iconImage = (AsyncImageView) convertView.findViewById(R.id.icon_image);
            item.carnameIcon = (TextView) convertView.findViewById(R.id.carname_icon);
            item.deleteBtn = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        item.softName.setText(lists.get(position).getSoftName());
        item.version.setText(lists.get(position).getVersion());
        String priceFlag = "";
        // parseInt throws on a non-numeric id. Only ids 4, 11, 13 and 14 get a suffix; for example
        // price 99.0 with id 11 shows "99.0" followed by the USD string, and an unknown id shows
        // the bare number.
        int currencyId = Integer.parseInt(lists.get(position).getCurrencyId());
        if(currencyId==4){// 人民币
            priceFlag = (String) context.getResources().getText(R.string.RMB);
        } else if(currencyId==11){// 美元
            priceFlag = (String) context.getResources().getText(R.string.USD);
        } else if(currencyId==13){// 港币
            priceFlag = (String) context.getResources().getText(R.string.HKD);
        } else if(currencyId==14){// 欧元
            priceFlag = (String) context.getResources().getText(R.string.EUR);
        }
        item.price.setText(String.valueOf(lists.get(position).getPrice()) + priceFlag);
        item.date.setText(lists.get(position).getDate());
        item.serialNo.setText(lists.get(position).getSerialNo());
        // 根据isSelected来设置checkbox的选中状况
        item.checkbox.setChecked(isSelected.get(position));
        // Chinese locale outside the EasyDiag product shows a drawable named by the entry's icon
        // string; every other case hides the image and shows the package id as text.
        if (mLanguage.equals("zh") && !"EasyDiag".equals(MySharedPreferences.getStringValue(context, "SOFT_PRODUCT_TYPE"))) {
            Class<R.drawable> cls = R.drawable.class;
            Field field;
            try {
                // 按照名称拿到该图片id
                field = cls.getDeclaredField(icon);
                int imageCars = field.getInt(null);
                // 设置图片
                item.iconImage.setImageResource(imageCars);
                // Hides the text label so only the image remains.
                item.carnameIcon.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                item.iconImage.setVisibility(View.GONE);
                String carNames = "";
                // EOBD2 is shown as EOBD; any other id is upper-cased, so "benz" shows as "BENZ".
                if (carName.toUpperCase().equals("EOBD2")) {
                    carNames = "EOBD";
                } else {
                    carNames = carName.toUpperCase();
                }
                item.carnameIcon.setText(carNames);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A recycled row may come with the button its earlier entry hid.
        item.deleteBtn.setVisibility(View.VISIBLE);
        // A new listener is set on each bind, so it captures the position this row holds now.
        item.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped button and its row (the button's parent): the row animates out.
                mDeleteBtn = (Button) v;
                mView = (View) v.getParent();
                if (mDeleteBtn != null) {
                    mDeleteBtn.setVisibility(View.GONE);
                    deleteItem(mView, position);
                }

            }

            // The animation is started before its listener is set; the actual removal runs only in
            // onAnimationEnd.
            private void deleteItem(View v, final int position) {
                v.startAnimation(mAnimation);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        DBDao dbDao = DBDao.getInstance(context);
                        mDeleteLists.add(lists.get(position));
                        // The shared database from MainActivity is passed in, so it must be open
                        // by the time a delete finishes.
                        dbDao.deleteShoppingCar(mDeleteLists, MainActivity.database);
                        // If the deleted entry's name matches the stored software name, a global
                        // flag records that this software left the cart.
                        String softName = MySharedPreferences.getStringValue(context, "softwareNameKey");
                        if (softName.equals(lists.get(position).getSoftName())) {
                            EasyDiagConstant.ifDeletedCarfromCart = true;
                        }
                        // Removal happens only after the database delete, and it shifts every
                        // later position down by one; the isSelected keys are shifted to match.
                        lists.remove(position);
                        // Example: three entries, deleting position 1 leaves two; the loop copies
                        // key 2 into key 1, then key 2 is removed, so keys 0 and 1 remain.
                        for (int i = position; i < lists.size(); i++) {
                            isSelected.put(i, isSelected.get(i + 1));
                        }
                        isSelected.remove(lists.size());
                        ShoppingCarAdapter.this.notifyDataSetChanged();
                    }
                });

            }
        });

        return convertView;
    }

    /**
     * Holds a row's views, found once when the row is inflated and kept as the row's tag.
     */
    public class Item {
        public CheckBox checkbox;
        TextView softName, version, serialNo, price, date, carnameIcon;
        AsyncImageView iconImage;
        Button deleteBtn;

    }

}
