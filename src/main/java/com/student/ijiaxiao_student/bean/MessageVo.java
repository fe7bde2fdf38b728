/*
 * Response shape for the message list: the error and info fields from BaseVO plus mymessage, a
 * list of title, content and time strings that MessageAdapter shows row by row.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心
 */
public class MessageVo extends BaseVO {
	private List<MessageDetail> mymessage;

	public List<MessageDetail> getMymessage() {
		return mymessage;
	}

	public void setMymessage(List<MessageDetail> mymessage) {
		this.mymessage = mymessage;
	}

	/**
	 * Declares Serializable itself, because a static nested class does not inherit it from BaseVO
	 * through the outer class.
	 */
	public static class MessageDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		private String title;// 标题
		private String content;// 内容
		private String time;// 发送时间

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
