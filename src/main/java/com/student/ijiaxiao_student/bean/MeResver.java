/*
 * Wraps a list of MeResverDetail records under myresver, each holding twelve String values with
 * plain getters and setters and no validation. The fields match HistoryResver.HistoryDetail, but
 * this type does not implement Serializable, so it cannot be passed where a Serializable is
 * required.
 */
package com.student.ijiaxiao_student.bean;

import java.util.List;

/**
* 类描述：我的预约实体bean
 */
public class MeResver extends BaseVO {
    
	
	private List<MeResverDetail> myresver;

	/**
	 * Returns the stored list itself; it is null until setMyresver is called, and edits to it
	 * change this object.
	 */
	public List<MeResverDetail> getMyresver()
	{
		return myresver;
	}

	public void setMyresver(List<MeResverDetail> myresver)
	{
		this.myresver = myresver;
	}
	
	
	/**
	 * Non-static inner class, so each instance carries a reference to an enclosing MeResver and is
	 * created through one, for example outer.new MeResverDetail().
	 */
	public class MeResverDetail{
		private String xtflid;
		private String xtjzbt;
		private String xtkmid;
		private String xtkmbt;
		private String xtlcid;
		private String xtlcnr;
		private String xtsfqd;
        private String xtlcrq;
		private String xtjlmc;
		private String xtkssj;
		private String xtjssj;
		private String xtjlid;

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
