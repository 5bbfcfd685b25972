/*
 * Shows a letter-sectioned contact list with an avatar, a display name, an optional signature and
 * a share checkbox on each row. A horizontal swipe on a row hides or shows the alphabet SideBar.
 * Inflated rows are cached per position in map instead of being recycled, so each position keeps
 * its own view and checkbox listener. Checkbox states live in mChecked by position. Avatars are
 * decoded from file paths and held in an LRU cache sized from the app's memory class. A section
 * header appears only on the first row whose sort key starts with a given letter.
 */
package com.mibevik.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431frame.R;
import com.mibevik.mine.Contact;
import com.mibevik.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactAdapter extends BaseAdapter {
	private List<Contact> list = null;
	private Context mContext;
	private BitmapCache cache;
	private SideBar mBar;
	public List<Boolean> mChecked;
	/**
	 * Row views keyed by position. Each position is inflated once and reused for the adapter's
	 * lifetime, even after the list is replaced.
	 */
	private HashMap<Integer, View> map = new HashMap<Integer, View>();
	private float DownX;
	private float UpX;
	private boolean isVisible = false;
	private LayoutInflater inflate;
	private int index = -1;
	private String targetID;

	public ContactAdapter(Context mContext, List<Contact> list,
			SideBar siderBar) {
		this.mContext = mContext;
		this.list = list;
		cache = new BitmapCache(mContext);
		mBar = siderBar;
		// Grows through updateAdapter, and getView pads it with false up to the position it
		// renders, so a list set through the constructor or updateListView alone still works.
		mChecked = new ArrayList<Boolean>();
		inflate = LayoutInflater.from(mContext);
	}

	public void updateListView(List<Contact> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are Contact.getId parsed as a long, so a non-numeric id throws
		// NumberFormatException.
		return list != null ? Long.parseLong(list.get(position).getId())
				: position;
	}

	public void updateAdapter(List<Contact> mlist) {
		list = mlist;
		// Appends one false per item to whatever mChecked already holds instead of replacing it,
		// so earlier ticks stay at their positions.
		for (int i = 0; i < list.size(); i++) {
			mChecked.add(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderShare mViewHolder;
		mViewHolder = new ViewHolderShare();

		Contact mContent = list.get(position);
		int p = position;
		View view = null;
		// The click listener is attached only when a row is first inflated. It captures p, which
		// equals position because that view only ever serves this position.
		if (map.get(position) == null) {
			view = inflate.inflate(R.layout.share_contact_item, null);
			mViewHolder.nickName = (TextView) view.findViewById(R.id.name);
			mViewHolder.signature = (TextView) view
					.findViewById(R.id.item_sign);
			mViewHolder.head = (ImageView) view.findViewById(R.id.rightarrow);
			mViewHolder.letter = (TextView) view.findViewById(R.id.sort_key);
			mViewHolder.selected = (CheckBox) view.findViewById(R.id.sharecheck);
			view.setTag(mViewHolder);
			map.put(position, view);

			mViewHolder.selected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CheckBox cb = (CheckBox) v;
					mChecked.set(p, cb.isChecked());
				}
			});
		} else {
			view = map.get(position);
			mViewHolder = (ViewHolderShare) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: sort keys A, A, B give headers at positions 0 and 2. Position 1 finds
			// section 'A' first at 0, so its header is hidden.
			mViewHolder.letter.setVisibility(View.VISIBLE);
			mViewHolder.letter.setText(mContent.getSortKey());
		} else {
			mViewHolder.letter.setVisibility(View.GONE);
		}

		String remarkName = list.get(position).getRemark();
		String signature = list.get(position).getSignature();

		// The display name falls back from remark to nickname to name, skipping each one that is
		// null or empty.
		if (remarkName != null && !remarkName.equals(""))
			mViewHolder.nickName.setText(remarkName);
		else {
			String nickname = list.get(position).getNickName();
			if (nickname != null && !nickname.equals(""))
				mViewHolder.nickName.setText(list.get(position).getNickName());
			else
				mViewHolder.nickName.setText(list.get(position).getName());
		}

		if (signature != null && !signature.equals("")) {
			mViewHolder.signature.setVisibility(View.VISIBLE);
			mViewHolder.signature.setText(signature);
		} else
			mViewHolder.signature.setVisibility(View.GONE);

		// A missing or undecodable file yields null, and the bundled default head is shown
		// instead. That fallback is not cached.
		Bitmap bitmap = getBitmap(list.get(position).getPurikuraUrl());
		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.default_head);

		mViewHolder.head.setImageBitmap(bitmap);
		// A new touch listener replaces the previous one on every bind, so it always carries the
		// current position.
		view.setOnTouchListener(new ItemTouchLitener(position));

		while (mChecked.size() <= position) {
			mChecked.add(false);
		}
		mViewHolder.selected.setChecked(mChecked.get(position));
		return view;

	}

	public final class ViewHolderShare {
		public TextView nickName;
		public TextView signature;
		private ImageView head;
		public TextView letter;
		public CheckBox selected;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortKey().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan comparing the upper-cased first char of each sort key, so every header check
		// walks the list. Returns -1 when no key matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortKey();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public Bitmap getBitmap(String url) {
		Bitmap result = null;
		// Checks the cache first. On a miss the bitmap is decoded from the path and stored;
		// putBitmap drops null results, so a failed decode is tried again next time.
		result = cache.getBitmap(url);
		if (result == null) {
			result = BitmapFactory.decodeFile(url);
			cache.putBitmap(url, result);
		}
		return result;
	}

	class BitmapCache {

		public BitmapCache(Context context) {
			int maxMemory = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
			// getMemoryClass is in megabytes, so the budget is an eighth of it in bytes: a 64 MB
			// class gives 8,388,608.
			int cacheSize = 1024 * 1024 * maxMemory / 8;
			pool = new BitmapPool(cacheSize);
		}

		class BitmapPool extends LruCache<String, Bitmap> {

			public BitmapPool(int maxSize) {
				super(maxSize);
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
										Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				// A bitmap handed out earlier may still be shown by a row, so it is left to the
				// garbage collector rather than recycled here.
			}

			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts four bytes per pixel, so a 100 by 100 avatar weighs 40,000 against the
				// byte budget.
				return value.getWidth() * value.getHeight() * 4;
			}
		}

		public void clear() {
			pool.evictAll();
		}

		public void putBitmap(String url, Bitmap bitmap) {
			if (url != null && bitmap != null) {
				pool.put(url, bitmap);
			}
		}

		public Bitmap getBitmap(String url) {
			return url != null ? pool.get(url) : null;
		}

		private BitmapPool pool;
	}

	private class ItemTouchLitener implements View.OnTouchListener {
		private int selected = 0;

		public ItemTouchLitener(int selected) {
			super();
			this.selected = selected;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DownX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// On release, the row's index and contact id are recorded before the swipe
				// distance is checked.
				index = selected;
				targetID = list.get(index).getId();
				Log.e("ljh", "------Move---index : " + index + "----targetID : "
						+ targetID);
				UpX = event.getX();

				// Horizontal delta in pixels: more than 20 to the left hides the SideBar, and more
				// than 30 to the right shows it. Anything in between leaves it as it is. For
				// example, down at 200 and up at 170 gives -30, which hides it.
				if (UpX - DownX < -20) {
					isVisible = true;
					mBar.setVisibility(View.GONE);
				} else if (UpX - DownX > 30) {
					mBar.setVisibility(View.VISIBLE);
					isVisible = false;
				}
				notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Returning true consumes each touch event on the row view.
			return true;
		}

	}
}
