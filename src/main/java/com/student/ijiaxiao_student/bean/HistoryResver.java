/*
 * Wraps a list of HistoryDetail records under historyresver. Each record is twelve String values
 * with plain accessors and no logic, so values are stored exactly as set, null included. The same
 * twelve field names appear in MeResver.MeResverDetail, but the two types are separate and share
 * no code.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

/**
* 类描述：历史预约
 */
public class HistoryResver extends BaseVO {
  
	private List<HistoryDetail> historyresver;

	/**
	 * Returns the stored list itself, so edits to it change this object; it is null until
	 * setHistoryresver runs.
	 */
	public List<HistoryDetail> getHistoryresver()
	{
		return historyresver;
	}

	public void setHistoryresver(List<HistoryDetail> historyresver)
	{
		this.historyresver = historyresver;
	}
	

	/**
	 * A non-static inner class: every instance keeps a reference to an enclosing HistoryResver and
	 * is created as outer.new HistoryDetail(), not with a bare new.
	 */
	public class HistoryDetail implements  Serializable{

		/**
		 * Fixed at 1L, so adding or removing fields does not by itself make older serialized forms
		 * fail the version check.
		 */
		private static final long serialVersionUID = 1L;


		private String xtjlid;
		private String xtflid;
		private String xtjzbt;
		private String xtkmid;
		private String xtlcid;
		private String xtsfqd;
		private String xtkmbt;
		private String xtlcrq;
		private String xtlcnr;
		private String xtjlmc;
		private String xtkssj;

		private String xtjssj;

		public String getXtlcrq() {
			return xtlcrq;
		}

		public void setXtlcrq(String xtlcrq) {
			this.xtlcrq = xtlcrq;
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

		public String getXtflid()
		{
			return xtflid;
		}

		public void setXtflid(String xtflid)
		{
			this.xtflid = xtflid;
		}

		public String getXtjzbt()
		{
			return xtjzbt;
		}

		public void setXtjzbt(String xtjzbt)
		{
			this.xtjzbt = xtjzbt;
		}

		public String getXtkmid()
		{
			return xtkmid;
		}

		public void setXtkmid(String xtkmid)
		{
			this.xtkmid = xtkmid;
		}

		public String getXtkmbt()
		{
			return xtkmbt;
		}

		public void setXtkmbt(String xtkmbt)
		{
			this.xtkmbt = xtkmbt;
		}

		public String getXtlcid()
		{
			return xtlcid;
		}

		public void setXtlcid(String xtlcid)
		{
			this.xtlcid = xtlcid;
		}

		public String getXtlcnr()
		{
			return xtlcnr;
		}

		public void setXtlcnr(String xtlcnr)
		{
			this.xtlcnr = xtlcnr;
		}

		public String getXtsfqd()
		{
			return xtsfqd;
		}

		public void setXtsfqd(String xtsfqd)
		{
			this.xtsfqd = xtsfqd;
		}
		
		
	}

}
