/*
 * Plain holder of a post's text, its owner and three ShareInfo lists. The lists are stored and
 * returned as the same objects with no copying or checks, so changing a returned list changes the
 * post's own list.
 */
package com.renvenix.sharesdk.share;

import java.util.List;

/**
 * A post to share: its text, its owner (the user's cc) and its uploaded files, pictures and voice
 * recordings.
 */
public class TextShare {
	private String content;
	private String ownerId;
	/**
	 * Each list is null until its setter is called.
	 */
	private List<ShareInfo> shareFileList;
	/**
	 * Written through setImagePathList but read through getShareInfoList; both names refer to this
	 * one field.
	 */
	private List<ShareInfo> imagePathList;
	private List<ShareInfo> shareVoiceList;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public List<ShareInfo> getShareFileList() {
		return shareFileList;
	}

	public void setShareFileList(List<ShareInfo> shareFileList) {
		this.shareFileList = shareFileList;
	}

	/** The pictures. */
	public List<ShareInfo> getShareInfoList() {
		return imagePathList;
	}

	public void setImagePathList(List<ShareInfo> imagePathList) {
		this.imagePathList = imagePathList;
	}

	public List<ShareInfo> getShareVoiceList() {
		return shareVoiceList;
	}

	public void setShareVoiceList(List<ShareInfo> shareVoiceList) {
		this.shareVoiceList = shareVoiceList;
	}
}
