/*
 * Response for login: the error and info fields from BaseVO plus one user record. The record is a
 * flat set of fields, each with a getter and setter. Every field is a String, so parsing keeps any
 * number or code as text. The record can be passed around on its own, apart from the response that
 * carried it.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User extends BaseVO {

	/**
	 * Has a getter but no setter here, so code outside this class can read the record but not
	 * replace it.
	 */
	private UserDateil user;

	public UserDateil getUser() {
		return user;
	}

	/**
	 * Declares Serializable itself, so the record can go into an Intent or Bundle without the
	 * outer response.
	 */
	public static class UserDateil implements Serializable {

		/**
		 * Every field is read and written only through its paired getter and setter; nothing in
		 * this class checks or converts a value.
		 */
		private String xtyhid;
		private String xtyhxm;
		private String xtjlid;
		private String xtjlmc;
		private String xtjxid;
		private String xtjxmc;
		private String xtgxtx;
		private String xtyhdm;
		private String xtyhdj;
		private String xtflid;
		private String xtflmc;
		private String xtsjhm;
		private String xtkmid;
		private String xtkmbt;
		private String xtyhlx;
		private String xtjfsl;
		private String xttjhm;
		/**
		 * The login name and password are stored as plain strings, next to the server fields, with
		 * the same getter and setter access.
		 */
		private String loginname;
		private String loginpass;

		public String getXtyhid() {
			return xtyhid;
		}

		public void setXtyhid(String xtyhid) {
			this.xtyhid = xtyhid;
		}

		public String getXtyhxm() {
			return xtyhxm;
		}

		public void setXtyhxm(String xtyhxm) {
			this.xtyhxm = xtyhxm;
		}

		public String getXtjlid() {
			return xtjlid;
		}

		public void setXtjlid(String xtjlid) {
			this.xtjlid = xtjlid;
		}

		public String getXtjlmc() {
			return xtjlmc;
		}

		public void setXtjlmc(String xtjlmc) {
			this.xtjlmc = xtjlmc;
		}

		public String getXtjxid() {
			return xtjxid;
		}

		public void setXtjxid(String xtjxid) {
			this.xtjxid = xtjxid;
		}

		public String getXtjxmc() {
			return xtjxmc;
		}

		public void setXtjxmc(String xtjxmc) {
			this.xtjxmc = xtjxmc;
		}

		public String getXtgxtx() {
			return xtgxtx;
		}

		public void setXtgxtx(String xtgxtx) {
			this.xtgxtx = xtgxtx;
		}

		public String getXtyhdm() {
			return xtyhdm;
		}

		public void setXtyhdm(String xtyhdm) {
			this.xtyhdm = xtyhdm;
		}

		public String getXtyhdj() {
			return xtyhdj;
		}

		public void setXtyhdj(String xtyhdj) {
			this.xtyhdj = xtyhdj;
		}

		public String getXtflid() {
			return xtflid;
		}

		public void setXtflid(String xtflid) {
			this.xtflid = xtflid;
		}

		public String getXtflmc() {
			return xtflmc;
		}

		public void setXtflmc(String xtflmc) {
			this.xtflmc = xtflmc;
		}

		public String getXtsjhm() {
			return xtsjhm;
		}

		public void setXtsjhm(String xtsjhm) {
			this.xtsjhm = xtsjhm;
		}

		public String getXtkmid() {
			return xtkmid;
		}

		public void setXtkmid(String xtkmid) {
			this.xtkmid = xtkmid;
		}

		public String getXtkmbt() {
			return xtkmbt;
		}

		public void setXtkmbt(String xtkmbt) {
			this.xtkmbt = xtkmbt;
		}

		public String getXtyhlx() {
			return xtyhlx;
		}

		public void setXtyhlx(String xtyhlx) {
			this.xtyhlx = xtyhlx;
		}

		public String getXtjfsl() {
			return xtjfsl;
		}

		public void setXtjfsl(String xtjfsl) {
			this.xtjfsl = xtjfsl;
		}

		public String getXttjhm() {
			return xttjhm;
		}

		public void setXttjhm(String xttjhm) {
			this.xttjhm = xttjhm;
		}

		public String getLoginname() {
			return loginname;
		}

		public void setLoginname(String loginname) {
			this.loginname = loginname;
		}

		public String getLoginpass() {
			return loginpass;
		}

		public void setLoginpass(String loginpass) {
			this.loginpass = loginpass;
		}
	}
}
