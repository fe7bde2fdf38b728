/*
 * Holds a list of review entries, each a ReviewDetailMessage of six strings with getters and
 * setters. The outer list field is named evlist, but its accessors are getJson and setJson.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewMessage extends BaseVO {
	private List<ReviewDetailMessage> evlist;

	/**
	 * Tools that go through getters and setters see this list as the property json. Tools that
	 * read fields directly see evlist instead, so renaming either side changes the name such tools
	 * use.
	 */
	public List<ReviewDetailMessage> getJson() {
		return evlist;
	}

	public void setJson(List<ReviewDetailMessage> json) {
		evlist = json;
	}

	public class ReviewDetailMessage implements Serializable {
		private static final long serialVersionUID = 1L;
		private String pjyhid;
		private String yhtx;
		private String yhmc;
		private String pjfsrq;
		private String pjfssj;
		private String pjjtnr;

		public String getPjfsrq() {
			return pjfsrq;
		}

		public void setPjfsrq(String pjfsrq) {
			this.pjfsrq = pjfsrq;
		}

		public String getPjfssj() {
			return pjfssj;
		}

		public void setPjfssj(String pjfssj) {
			this.pjfssj = pjfssj;
		}

		public String getPjjtnr() {
			return pjjtnr;
		}

		public void setPjjtnr(String pjjtnr) {
			this.pjjtnr = pjjtnr;
		}

		public String getPjyhid() {
			return pjyhid;
		}

		public void setPjyhid(String pjyhid) {
			this.pjyhid = pjyhid;
		}

		public String getYhmc() {// 用户名称
			return yhmc;
		}

		public void setYhmc(String yhmc) {
			this.yhmc = yhmc;
		}

		public String getYhtx() {
			return yhtx;// 用户头像
		}

		public void setYhtx(String yhtx) {
			this.yhtx = yhtx;
		}

	}
}
