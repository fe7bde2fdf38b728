/*
 * Adds three strings to BaseVO: content, isforced and downloadurl, each with a plain getter and
 * setter.
 */
package com.student.ijiaxiao_student.bean;

public class UpdateAppVo extends BaseVO {

	public UpdateAppVo() {
		super();
	}

	private String content;
	/**
	 * Kept as a String, so callers must compare it against the expected text rather than test a
	 * boolean. It is null when unset.
	 */
	private String isforced;// 是否强制下载
	private String downloadurl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsforced() {
		return isforced;
	}

	public void setIsforced(String isforced) {
		this.isforced = isforced;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

}
