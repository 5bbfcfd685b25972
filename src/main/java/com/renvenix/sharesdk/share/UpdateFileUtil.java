/*
 * Uploads a file through HttpInfoProvideShare on a background task, saves the returned thumbnail
 * and URL in shared preferences, and signals the caller's Handler with 412 on success or 413 on
 * failure. uploadSuc turns one upload result into a fresh TextShare holding a file, image or voice
 * entry. getExtendFromSendShare serializes a TextShare's three lists into a JSON string keyed
 * "file", "img" and "voice".
 */
package com.renvenix.sharesdk.share;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFileUtil {
	private Context mContext;
	private TextShare mTextShare;
	/**
	 * Sent to the caller's handler on success; it is private, so receivers must match the number
	 * 412 themselves.
	 */
	private final int HANDLE_TYPE_UPDATEFILE = 412;
	public final int SHARE_FILURE = 413;

	/**
	 * Reads the user id with mContext, so the instance must come from the two-argument constructor
	 * for this call.
	 */
	void upLoadFile(String tmpFilePath, String file_type, Handler mShareHandler) {
		String user_id = MySharedPreferences.getStringValue(mContext, "CCKey");

		new GetShareHttpAsy(mContext, user_id, file_type, tmpFilePath,
				mShareHandler).execute();
	}

	private String filePathThumb;
	private String fileUrl;

	/**
	 * Leaves mContext and mTextShare null; uploadSuc and getExtendFromSendShare do not read them,
	 * but upLoadFile needs mContext.
	 */
	public UpdateFileUtil() {

	}

	public UpdateFileUtil(Context mContext, TextShare mTextShare) {
		this.mContext = mContext;
		this.mTextShare = mTextShare;

	}

	class GetShareHttpAsy extends AsyncTask<String, String, SharedInfo> {

		private Context mContext;
		private Handler mShareHandler;

		private String mUser_id;
		private String mFileType;
		private String mTmpFilePath;

		private SharedInfo sharedInfo;

		public GetShareHttpAsy(Context mContext, String User_id,
				String mFileType, String mTmpFilePath, Handler mShareHandler) {
			this.mContext = mContext;
			this.mUser_id = User_id;
			this.mFileType = mFileType;
			this.mTmpFilePath = mTmpFilePath;
			this.mShareHandler = mShareHandler;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected SharedInfo doInBackground(String... params) {
			try {
				sharedInfo = HttpInfoProvideShare.shareUpdateFile(mContext,
						mUser_id, null, "YOUR_APP_ID", mFileType,
						mTmpFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sharedInfo;
		}

		@Override
		protected void onPostExecute(SharedInfo sharedInfo) {
			super.onPostExecute(sharedInfo);

			if (sharedInfo != null) {
				// The service signals success with the string code "0"; any other code, or no
				// response, sends 413.
				if ("0".equals(sharedInfo.getCode())) {
					filePathThumb = sharedInfo.getThumb();
					fileUrl = sharedInfo.getUrl();

					MySharedPreferences.setString(mContext, "mFilePathThumb",
							filePathThumb);
					MySharedPreferences.setString(mContext, "mFilePath",
							fileUrl);

					mShareHandler.sendEmptyMessage(HANDLE_TYPE_UPDATEFILE);

				} else {
					mShareHandler.sendEmptyMessage(SHARE_FILURE);
				}
			} else {
				mShareHandler.sendEmptyMessage(SHARE_FILURE);
			}
		}

	}

	public TextShare uploadSuc(String tmpThumb, String tmpUrl,
			String tmpFileType) {

		ShareInfo tmpShareInfo = new ShareInfo();
		// Each call replaces mTextShare, so the returned object carries this call's single entry
		// plus whatever a new TextShare starts with.
		mTextShare = new TextShare();

		// Type "0" is a file (URL only), "1" an image (thumbnail path and URL) and "2" a voice
		// clip (URL only); any other type returns the TextShare unchanged.
		if ("0".equals(tmpFileType))// 上传文件返回
		{
			tmpShareInfo.setURL(tmpUrl);

			List<ShareInfo> ShareInfoList;
			if (mTextShare.getShareFileList() == null) {
				ShareInfoList = new ArrayList<ShareInfo>();

			} else {
				ShareInfoList = mTextShare.getShareFileList();

			}

			ShareInfoList.add(tmpShareInfo);
			mTextShare.setShareFileList(ShareInfoList);
		}

		else if ("1".equals(tmpFileType))// 上传图片返回
		{
			tmpShareInfo.setFilePath(tmpThumb);
			tmpShareInfo.setURL(tmpUrl);

			List<ShareInfo> ShareInfoList;

			if (mTextShare.getShareInfoList() == null) {
				ShareInfoList = new ArrayList<ShareInfo>();

			} else {
				ShareInfoList = mTextShare.getShareInfoList();
			}

			ShareInfoList.add(tmpShareInfo);
			mTextShare.setImagePathList(ShareInfoList);

		} else if ("2".equals(tmpFileType)) {
			tmpShareInfo.setURL(tmpUrl);

			ArrayList<ShareInfo> tmpShareInfoList = new ArrayList<ShareInfo>();
			tmpShareInfoList.add(tmpShareInfo);
			mTextShare.setShareVoiceList(tmpShareInfoList);
		}
		return mTextShare;
	}

	public String getExtendFromSendShare(TextShare tmpTextShare) {
		// With one file URL u and no images or voice, the result is
		// {"file":["u"],"img":"","voice":""}.
		JSONObject json = new JSONObject();
		try {

			JSONArray tmpFileValueArray;
			// 记录文件上传时返回的地址
			json.put("file", "");
			int count = -1;
			int i;
			tmpFileValueArray = new JSONArray();
			if (tmpTextShare.getShareFileList() != null) {
				count = tmpTextShare.getShareFileList().size();

				if (count != 0) {
					for (i = 0; i < count; i++) {
						tmpFileValueArray.put(tmpTextShare.getShareFileList()
								.get(i).getURL());
					}
					json.put("file", tmpFileValueArray);
				}
			}

			// 记录图片上传时返回的本地及链接地址值
			json.put("img", "");

			if (tmpTextShare.getShareInfoList() != null) {

				count = tmpTextShare.getShareInfoList().size();

				Log.i("share-test", "count:" + count);

				if (count != 0) {
					JSONArray tmpImagesPathArray = new JSONArray();

					for (i = 0; i < count; i++) {

						// Each image becomes a two-element array: local path first, then URL.
						JSONArray tmpImagesPathArray1 = new JSONArray();
						// An image entry with no local path is written as an empty string.
						String tmpFilePath = tmpTextShare.getShareInfoList()
								.get(i).getFilePath();
						tmpImagesPathArray1.put(tmpFilePath != null ? tmpFilePath : "");
						tmpImagesPathArray1.put(tmpTextShare.getShareInfoList()
								.get(i).getURL());

						tmpImagesPathArray.put(tmpImagesPathArray1);
					}
					json.put("img", tmpImagesPathArray);
				}
			}

			// 记录语音上传时返回的链接地址
			json.put("voice", "");

			if (tmpTextShare.getShareVoiceList() != null) {
				count = tmpTextShare.getShareVoiceList().size();

				if (count != 0) {
					JSONArray tmpVoicePathArray2 = new JSONArray();

					for (i = 0; i < count; i++) {

						tmpVoicePathArray2.put(tmpTextShare
								.getShareVoiceList().get(i).getURL());

					}
					json.put("voice", tmpVoicePathArray2);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A JSONException is only printed, and the keys already written are still returned.
		return json.toString();
	}
}
