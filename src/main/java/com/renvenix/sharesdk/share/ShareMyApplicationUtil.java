/*
 * Offers sharing in one of two ways. showSharePort either shares at once or opens a panel whose
 * tapped row is mapped to a platform, the technician ring screen, or a friend list fetched by
 * GetFriendsTask and shown by showFriends. Every share goes through share, which sets a title,
 * lets onShare fill the content, and then hands the params to the platform. mContext is set only
 * by showSharePort, so it must run before any other path. The static imagePath is read only by
 * initImagePath, which must run first for a picture share to carry an image.
 */
package com.renvenix.sharesdk.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mibevik.adapter.ContactAdapter;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.mine.Contact;
import com.mibevik.mine.DecodeException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.SideBar;
import com.renvenix.x431frame.R;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;

/**
 * The share port. For a software's card (MainActivity.mIsShowImage) it shares the description and
 * link the share service gave (prefs mHTexts and mUrl, when MainActivity.mIsShareTexts and
 * mIsShareUrl say they came) to a platform, or the card to the technician ring or to friends;
 * otherwise the picture initImagePath read (pref ImagePath) to a platform.
 */
public class ShareMyApplicationUtil implements ShareContentCustomizeCallback {
	/** The platforms of the share panel by their ShareSDK names, and their labels. */
	private static final String[] PLATFORMS = { "Wechat", "SinaWeibo", "Facebook", "Twitter" };
	/**
	 * Entry i labels PLATFORMS[i] in the panel, and a tapped row is mapped back through PLATFORMS
	 * by the same index, so the two arrays must keep the same length and order.
	 */
	private static final int[] LABELS = { R.string.wechat, R.string.sinaweibo, R.string.facebook,
			R.string.twitter };
	/**
	 * Static, so it is shared by every instance; it is null until initImagePath runs and keeps the
	 * value read then.
	 */
	private static String imagePath;
	/**
	 * Overwritten on each showSharePort; the dialog listeners, the friends task and onShare all
	 * read it later, so they use the context of the latest call.
	 */
	private Context mContext;

	public static void initImagePath(Context context) {
		imagePath = MySharedPreferences.getStringValue(context, "ImagePath");
	}

	/**
	 * Shares to the named platform, or, with none, offers the share panel: the platforms and, for a
	 * software's card, the technician ring and friends. Silent shares at once, without the panel.
	 */
	public void showSharePort(boolean silent, String platform, Context context) {
		mContext = context;
		// Either flag skips the panel.
		if (silent || platform != null) {
			share(new Platform(context, platform));
			return;
		}
		// For a card this gives 4 + 2 = 6 rows (four platforms, ring, friends); otherwise only the
		// 4 platform rows.
		int count = MainActivity.mIsShowImage ? LABELS.length + 2 : LABELS.length;
		String[] items = new String[count];
		for (int i = 0; i < LABELS.length; i++) {
			items[i] = context.getString(LABELS[i]);
		}
		if (MainActivity.mIsShowImage) {
			items[LABELS.length] = context.getString(R.string.thetechnicianring);
			items[LABELS.length + 1] = context.getString(R.string.sharetofriends);
		}
		new AlertDialog.Builder(context).setTitle(R.string.share_to)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rows 0 to 3 are platforms, row 4 is the ring and row 5 is friends. Rows
						// 4 and 5 exist only when mIsShowImage added them.
						if (which < PLATFORMS.length) {
							share(new Platform(mContext, PLATFORMS[which]));
						} else if (which == PLATFORMS.length) {
							mContext.startActivity(new Intent(mContext, MyTechnicianRing.class));
						} else {
							new GetFriendsTask().execute();
						}
					}
				}).show();
	}

	private void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(mContext.getString(R.string.share));
		// onShare must fill the params before platform.share sends them; the title set just above
		// is always present.
		onShare(platform, params);
		platform.share(params);
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// A card's text and URL take precedence: while mIsShowImage is set, no image is attached
		// even if imagePath holds one. With neither share flag set, only the title goes out.
		if (MainActivity.mIsShowImage) {
			if (MainActivity.mIsShareTexts) {
				paramsToShare.setText(MySharedPreferences.getStringValue(mContext, "mHTexts"));
			}
			if (MainActivity.mIsShareUrl) {
				paramsToShare.setUrl(MySharedPreferences.getStringValue(mContext, "mUrl"));
			}
		} else if (!TextUtils.isEmpty(imagePath)) {
			paramsToShare.setImagePath(imagePath);
		}
	}

	/** The user's friends from the server, then the list to tick those to share the card to. */
	class GetFriendsTask extends AsyncTask<String, String, List<Contact>> {
		@Override
		protected List<Contact> doInBackground(String... params) {
			// Runs off the UI thread. A DecodeException becomes null, which onPostExecute reports
			// as a failure.
			try {
				return HttpInfoProvideShare.getFriendList(mContext,
						MySharedPreferences.getStringValue(mContext, "CCKey"));
			} catch (DecodeException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Contact> friends) {
			// Only null counts as a failure; an empty list still opens the friend dialog, where
			// confirming is then refused because nothing can be ticked.
			if (friends == null) {
				Toast.makeText(mContext, R.string.get_info_failed, Toast.LENGTH_SHORT).show();
			} else {
				showFriends(friends);
			}
		}
	}

	/** Shares the card to the ticked friends (ShareMyFriendPopWindow); none ticked is refused. */
	private void showFriends(final List<Contact> friends) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_layout, null);
		final ListView list = (ListView) view.findViewById(R.id.contact_list);
		SideBar sideBar = (SideBar) view.findViewById(R.id.assort);
		final ContactAdapter adapter = new ContactAdapter(mContext, friends, sideBar);
		adapter.updateAdapter(friends);
		list.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// A letter touched on the side bar jumps to the first row of that section; -1
				// means no friend starts with it, and the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					list.setSelection(position);
				}
			}
		});
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(R.string.sharetofriends)
				.setView(view).create();
		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Contact> chosen = new ArrayList<Contact>();
				for (int i = 0; i < friends.size(); i++) {
					// This relies on mChecked being indexed by the positions of the friends list,
					// as handed to the adapter.
					if (adapter.mChecked.get(i)) {
						chosen.add(friends.get(i));
					}
				}
				if (chosen.isEmpty()) {
					Toast.makeText(mContext, R.string.choice_one_share_friend, Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog closes only once at least one friend is chosen; with none, it stays
				// open after the toast.
				dialog.dismiss();
				Intent intent = new Intent(mContext, ShareMyFriendPopWindow.class);
				// chosen is declared as an ArrayList so it can go in the Intent as a Serializable
				// extra, under the key listItems.
				intent.putExtra("listItems", chosen);
				mContext.startActivity(intent);
			}
		});
		dialog.show();
	}
}
