/*
 * A plain holder for one share record. It keeps the share text, visibility, users, ring, file
 * path, extend data and paging values as strings, plus an attached SharedInfo; each getter returns
 * what its setter last stored, or null.
 */
package com.renvenix.sharesdk.share;

public class SharedOpInfoAll {

	private SharedInfo sharedInfo;

	// 分享内容
	private String content;

	private String visible;

	private String users;

	private String ring;

	private String filePath;

	private String extendData;

	/**
	 * page and count are stored as text; nothing here parses or checks them.
	 */
	private String page;

	private String count;

	public SharedInfo getSharedInfo() {
		return sharedInfo;
	}

	public void setSharedInfo(SharedInfo tmpSharedInfo) {
		this.sharedInfo = tmpSharedInfo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String tmpContent) {
		this.content = tmpContent;
	}

	public String getExtendData() {
		return extendData;
	}

	public void setExtendData(String tmpExtendData) {
		this.extendData = tmpExtendData;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String tmpVisible) {
		this.visible = tmpVisible;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String tmpUsers) {
		this.users = tmpUsers;
	}

	public String getRing() {
		return ring;
	}

	public void setRing(String tmpRing) {
		this.ring = tmpRing;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String tmpFilePath) {
		this.filePath = tmpFilePath;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String tmpPage) {
		this.page = tmpPage;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String tmpCount) {
		this.count = tmpCount;
	}
}
