/*
 * Holds the list of sign-up records for one response, with each record a flat set of string values
 * and plain getters and setters. MySignup extends BaseVO and adds only the mysignup list.
 * MySignupDetail is an inner, non-static class, so each record belongs to an enclosing MySignup
 * instance. No value is parsed or checked here: dates, times, fees and ids all stay strings.
 */
package com.student.ijiaxiao_student.bean;

import java.util.List;

public class MySignup extends BaseVO {
	/**
	 * Null until setMysignup is called. The getter returns the same list reference the setter
	 * stored, so a caller that changes the list changes what this object holds.
	 */
	private List<MySignupDetail> mysignup;

	public List<MySignupDetail> getMysignup() {
		return mysignup;
	}

	public void setMysignup(List<MySignupDetail> mysignup) {
		this.mysignup = mysignup;
	}

	/**
	 * Because this is a non-static inner class, it can only be created through an existing
	 * MySignup (outer.new MySignupDetail()), and it keeps a reference to that instance. Any code
	 * that builds it must supply the enclosing instance.
	 */
	public class MySignupDetail {
		/**
		 * Every field here is a String with no default, so a field that was never set reads back
		 * as null through its getter.
		 */
		private String xtbmid;// 报名ID
		private String xtyhid;// 用户ID
		private String xtsfzh;// 身份证号
		private String xtyhxm;// 姓名
		private String xtsjhm;// 手机号码
		private String xtxbid;// 性别ID
		private String xtflid;// 分类id
		private String xthkdz;// 户口地址
		private String xtsfbd;// 是否本地
		private String xtxuex;// 学员
		private String xtdzmc;// 地址名称
		private String xttjhm;// 推荐号码
		private String xtjxid;// 驾校ID
		/**
		 * Date and time are two separate strings here, and again in xttgrq and xttgsj. Nothing in
		 * this class joins or validates them, so a caller that needs one instant must combine and
		 * parse them itself.
		 */
		private String xtbmrq;// 报名日期
		private String xtbmsj;// 报名时间
		private String xtbmzt;// 报名状态
		private String xttgrq;// 通过日期
		private String xttgsj;// 通过时间
		/**
		 * Both amounts are strings. Comparing them or working out a difference needs parsing
		 * first, and an absent amount is null rather than zero.
		 */
		private String xtysfy;// 应收费用
		private String xtssfy;// 实收费用
		private String xtjxdz;// 驾校地址
		private String xtflgz;// 分类名称
		private String xtbmgz;// 教练工资
		private String xtjxmc;// 驾校名称
		private String xtjzbt;// 简章标题
		private String xtjxsj;// 简章生成时间
		private String xtgxtx;// 驾校部分
		private String xtjzfy;// 简章费用

		public String getXtbmid() {
			return xtbmid;
		}

		public void setXtbmid(String xtbmid) {
			this.xtbmid = xtbmid;
		}

		public String getXtyhid() {
			return xtyhid;
		}

		public void setXtyhid(String xtyhid) {
			this.xtyhid = xtyhid;
		}

		public String getXtsfzh() {
			return xtsfzh;
		}

		public void setXtsfzh(String xtsfzh) {
			this.xtsfzh = xtsfzh;
		}

		public String getXtyhxm() {
			return xtyhxm;
		}

		public void setXtyhxm(String xtyhxm) {
			this.xtyhxm = xtyhxm;
		}

		public String getXtsjhm() {
			return xtsjhm;
		}

		public void setXtsjhm(String xtsjhm) {
			this.xtsjhm = xtsjhm;
		}

		public String getXtxbid() {
			return xtxbid;
		}

		public void setXtxbid(String xtxbid) {
			this.xtxbid = xtxbid;
		}

		public String getXtflid() {
			return xtflid;
		}

		public void setXtflid(String xtflid) {
			this.xtflid = xtflid;
		}

		public String getXthkdz() {
			return xthkdz;
		}

		public void setXthkdz(String xthkdz) {
			this.xthkdz = xthkdz;
		}

		public String getXtsfbd() {
			return xtsfbd;
		}

		public void setXtsfbd(String xtsfbd) {
			this.xtsfbd = xtsfbd;
		}

		public String getXtxuex() {
			return xtxuex;
		}

		public void setXtxuex(String xtxuex) {
			this.xtxuex = xtxuex;
		}

		public String getXtdzmc() {
			return xtdzmc;
		}

		public void setXtdzmc(String xtdzmc) {
			this.xtdzmc = xtdzmc;
		}

		public String getXttjhm() {
			return xttjhm;
		}

		public void setXttjhm(String xttjhm) {
			this.xttjhm = xttjhm;
		}

		public String getXtjxid() {
			return xtjxid;
		}

		public void setXtjxid(String xtjxid) {
			this.xtjxid = xtjxid;
		}

		public String getXtbmrq() {
			return xtbmrq;
		}

		public void setXtbmrq(String xtbmrq) {
			this.xtbmrq = xtbmrq;
		}

		public String getXtbmsj() {
			return xtbmsj;
		}

		public void setXtbmsj(String xtbmsj) {
			this.xtbmsj = xtbmsj;
		}

		public String getXtbmzt() {
			return xtbmzt;
		}

		public void setXtbmzt(String xtbmzt) {
			this.xtbmzt = xtbmzt;
		}

		public String getXttgrq() {
			return xttgrq;
		}

		public void setXttgrq(String xttgrq) {
			this.xttgrq = xttgrq;
		}

		public String getXttgsj() {
			return xttgsj;
		}

		public void setXttgsj(String xttgsj) {
			this.xttgsj = xttgsj;
		}

		public String getXtysfy() {
			return xtysfy;
		}

		public void setXtysfy(String xtysfy) {
			this.xtysfy = xtysfy;
		}

		public String getXtssfy() {
			return xtssfy;
		}

		public void setXtssfy(String xtssfy) {
			this.xtssfy = xtssfy;
		}

		public String getXtjxdz() {
			return xtjxdz;
		}

		public void setXtjxdz(String xtjxdz) {
			this.xtjxdz = xtjxdz;
		}

		public String getXtflgz() {
			return xtflgz;
		}

		public void setXtflgz(String xtflgz) {
			this.xtflgz = xtflgz;
		}

		public String getXtbmgz() {
			return xtbmgz;
		}

		public void setXtbmgz(String xtbmgz) {
			this.xtbmgz = xtbmgz;
		}

		public String getXtjxmc() {
			return xtjxmc;
		}

		public void setXtjxmc(String xtjxmc) {
			this.xtjxmc = xtjxmc;
		}

		public String getXtjzbt() {
			return xtjzbt;
		}

		public void setXtjzbt(String xtjzbt) {
			this.xtjzbt = xtjzbt;
		}

		public String getXtjxsj() {
			return xtjxsj;
		}

		public void setXtjxsj(String xtjxsj) {
			this.xtjxsj = xtjxsj;
		}

		public String getXtgxtx() {
			return xtgxtx;
		}

		public void setXtgxtx(String xtgxtx) {
			this.xtgxtx = xtgxtx;
		}

		public String getXtjzfy() {
			return xtjzfy;
		}

		public void setXtjzfy(String xtjzfy) {
			this.xtjzfy = xtjzfy;
		}

	}

}
