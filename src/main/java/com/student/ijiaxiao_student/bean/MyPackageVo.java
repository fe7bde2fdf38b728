/*
 * Wraps a list of MyPackageDetailVo records under the mall field. Each record holds eighteen
 * String values and a List<String> named imageurl, all with plain accessors and no checks. Every
 * value is kept exactly as set, so a null or malformed entry passes through unchanged.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的套餐
 */
public class MyPackageVo extends BaseVO
{
	/**
	 * Stored and returned by reference; it is null until setMall runs.
	 */
	private List<MyPackageDetailVo> mall;

	public List<MyPackageDetailVo> getMall() {
		return mall;
	}

	public void setMall(List<MyPackageDetailVo> mall) {
		this.mall = mall;
	}

	/**
	 * Static nested, so it can be created without a MyPackageVo instance. Its fixed
	 * serialVersionUID of 1L keeps added or removed fields from failing the version check on older
	 * serialized forms.
	 */
	public static class MyPackageDetailVo implements Serializable

	{
		private static final long serialVersionUID = 1L;

		private String xthdid;
		private String xthdbt;
		private String xthdlx;
		private String xtksrq;
		private String xtjsrq;
		private String xtkssj;
		private String xtjssj;
		private String xthddz;
		private String xtspsl;
		private String xtspdw;
		private String xtsysl;
		private String xthdnr;
		private String xthdry;
		private String xtlpnr;
		private String xthdzt;
		private String xtcjjg;
		private String xtcjzt;
		private String xtcjhm;

		/**
		 * The only collection in the record. setImageurl keeps the caller's list itself, so later
		 * edits through either reference show in both, and it stays null until set.
		 */
		private List<String> imageurl;

		public String getXthdid() {
			return xthdid;
		}

		public void setXthdid(String xthdid) {
			this.xthdid = xthdid;
		}

		public String getXthdbt() {
			return xthdbt;
		}

		public void setXthdbt(String xthdbt) {
			this.xthdbt = xthdbt;
		}

		public String getXthdlx() {
			return xthdlx;
		}

		public void setXthdlx(String xthdlx) {
			this.xthdlx = xthdlx;
		}

		public String getXtksrq() {
			return xtksrq;
		}

		public void setXtksrq(String xtksrq) {
			this.xtksrq = xtksrq;
		}

		public String getXtjsrq() {
			return xtjsrq;
		}

		public void setXtjsrq(String xtjsrq) {
			this.xtjsrq = xtjsrq;
		}

		public String getXtkssj() {
			return xtkssj;
		}

		public void setXtkssj(String xtkssj) {
			this.xtkssj = xtkssj;
		}

		public String getXtjssj() {
			return xtjssj;
		}

		public void setXtjssj(String xtjssj) {
			this.xtjssj = xtjssj;
		}

		public String getXthddz() {
			return xthddz;
		}

		public void setXthddz(String xthddz) {
			this.xthddz = xthddz;
		}

		public String getXtspsl() {
			return xtspsl;
		}

		public void setXtspsl(String xtspsl) {
			this.xtspsl = xtspsl;
		}

		public String getXtspdw() {
			return xtspdw;
		}

		public void setXtspdw(String xtspdw) {
			this.xtspdw = xtspdw;
		}

		public String getXtsysl() {
			return xtsysl;
		}

		public void setXtsysl(String xtsysl) {
			this.xtsysl = xtsysl;
		}

		public String getXthdnr() {
			return xthdnr;
		}

		public void setXthdnr(String xthdnr) {
			this.xthdnr = xthdnr;
		}

		public String getXthdry() {
			return xthdry;
		}

		public void setXthdry(String xthdry) {
			this.xthdry = xthdry;
		}

		public String getXtlpnr() {
			return xtlpnr;
		}

		public void setXtlpnr(String xtlpnr) {
			this.xtlpnr = xtlpnr;
		}

		public String getXthdzt() {
			return xthdzt;
		}

		public void setXthdzt(String xthdzt) {
			this.xthdzt = xthdzt;
		}

		public String getXtcjjg() {
			return xtcjjg;
		}

		public void setXtcjjg(String xtcjjg) {
			this.xtcjjg = xtcjjg;
		}

		public String getXtcjzt() {
			return xtcjzt;
		}

		public void setXtcjzt(String xtcjzt) {
			this.xtcjzt = xtcjzt;
		}

		/**
		 * Returns the live list, not a copy; callers must check for null before iterating.
		 */
		public List<String> getImageurl() {
			return imageurl;
		}

		public void setImageurl(List<String> imageurl) {
			this.imageurl = imageurl;
		}

		public String getXtcjhm() {
			return xtcjhm;
		}

		public void setXtcjhm(String xtcjhm) {
			this.xtcjhm = xtcjhm;
		}
	}
}
