/*
 * Carries a list of activity entries under mall, each a PackageDetailVo of string fields plus a
 * list of image URLs, with plain getters and setters. Unlike the detail classes in the
 * neighbouring beans, PackageDetailVo is a static nested class, so it can be created on its own
 * without a PackageVo. It also implements Serializable with a fixed serialVersionUID. Date, time
 * and quantity strings are not converted here, so callers parse them.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

public class PackageVo extends BaseVO {

	public PackageVo() {
		super();
	}

	/**
	 * Null until setMall is called. getMall returns the stored list itself, not a copy.
	 */
	private List<PackageDetailVo> mall;

	public List<PackageDetailVo> getMall() {
		return mall;
	}

	public void setMall(List<PackageDetailVo> mall) {
		this.mall = mall;
	}

	public static class PackageDetailVo implements Serializable {
		/**
		 * Serialized instances stay readable only while this value matches. Changing it makes
		 * previously serialized data fail to deserialize with InvalidClassException.
		 */
		private static final long serialVersionUID = 1L;
		private String xthdid;// 活动ID
		private String xthdbt;// 活动标题
		private String xthdlx;// 活动类型
		private String xtksrq;// 活动开始日期
		private String xtjsrq;// 活动结束日期
		private String xtkssj;// 活动开始时间
		private String xtjssj;// 活动结束时间
		private String xthddz;// 活动地址
		/**
		 * Quantity and remaining quantity are strings, so any arithmetic on them needs parsing
		 * first.
		 */
		private String xtspsl;// 商品数量
		private String xtspdw;// 商品单位
		private String xtsysl;// 剩余数量
		private String xthdnr;// 活动内容
		private String xthdry;// 活动荣誉
		private String xtlpnr;// 礼品内容
		private String xtlptj;// 礼品图片
		private String xthdzt;// 活动状态
		private String xtcjjg;// 参加结果
		private String xtcjzt;// 参加状态：0未参与1已参与
		/**
		 * This is the only field that is not a String. It is null when unset, so check it before
		 * iterating.
		 */
		private List<String> imageurl;// 活动图片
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
		public List<String> getImageurl() {
			return imageurl;
		}
		public void setImageurl(List<String> imageurl) {
			this.imageurl = imageurl;
		}
		public String getXtlptj() {
			return xtlptj;
		}
		public void setXtlptj(String xtlptj) {
			this.xtlptj = xtlptj;
		}

	}
}
