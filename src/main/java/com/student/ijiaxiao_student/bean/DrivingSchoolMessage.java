/*
 * Wraps a list of DrivingSchoolMessageDetail records under the drivingschool field, each a flat
 * set of values with plain accessors. Most values are Strings; xtxysl (int) and xtbmfy (Double)
 * are the only ones typed as numbers.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

public class DrivingSchoolMessage extends BaseVO {

	private List<DrivingSchoolMessageDetail> drivingschool;

	public List<DrivingSchoolMessageDetail> getDrivingschool()
	{
		return drivingschool;
	}

	public void setDrivingschool(List<DrivingSchoolMessageDetail> drivingschool)
	{
		this.drivingschool = drivingschool;
	}


	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing
	 * DrivingSchoolMessage and can only be built through one, as outer.new
	 * DrivingSchoolMessageDetail(). It implements Serializable without declaring serialVersionUID.
	 */
	public class DrivingSchoolMessageDetail implements Serializable{
		private String xtgxtx;
		private String xtyhdj;
		/**
		 * Primitive int, so an unset value reads as 0 and cannot be told apart from a real zero.
		 */
		private int xtxysl;
		/**
		 * Boxed Double, so unlike xtxysl it can be null. Unboxing a null, for example double d =
		 * getXtbmfy(), throws NullPointerException.
		 */
		private Double xtbmfy;
		private String xtllsl;
		private String xtjxid;
		private String xtdzmc;
		private String xtlxdh;
		private String xtlcmc;
		private String xtjjxx;
		private String xtyhxm;
		private String xtyybz;

		public String getXtyhxm() {
			return xtyhxm;
		}

		public void setXtyhxm(String xtyhxm) {
			this.xtyhxm = xtyhxm;
		}

		public String getXtgxtx()
		{
			return xtgxtx;
		}

		public void setXtgxtx(String xtgxtx)
		{
			this.xtgxtx = xtgxtx;
		}

		public String getXtyhdj()
		{
			return xtyhdj;
		}

		public void setXtyhdj(String xtyhdj)
		{
			this.xtyhdj = xtyhdj;
		}

		public int getXtxysl()
		{
			return xtxysl;
		}

		public void setXtxysl(int xtxysl)
		{
			this.xtxysl = xtxysl;
		}

		public Double getXtbmfy()
		{
			return xtbmfy;
		}

		public void setXtbmfy(Double xtbmfy)
		{
			this.xtbmfy = xtbmfy;
		}

		public String getXtllsl()
		{
			return xtllsl;
		}

		public void setXtllsl(String xtllsl)
		{
			this.xtllsl = xtllsl;
		}

		public String getXtjxid()
		{
			return xtjxid;
		}

		public void setXtjxid(String xtjxid)
		{
			this.xtjxid = xtjxid;
		}

		public String getXtdzmc()
		{
			return xtdzmc;
		}

		public void setXtdzmc(String xtdzmc)
		{
			this.xtdzmc = xtdzmc;
		}

		public String getXtlxdh() {
			return xtlxdh;
		}

		public void setXtlxdh(String xtlxdh) {
			this.xtlxdh = xtlxdh;
		}

		public String getXtlcmc() {
			return xtlcmc;
		}

		public void setXtlcmc(String xtlcmc) {
			this.xtlcmc = xtlcmc;
		}

		public String getXtjjxx() {
			return xtjjxx;
		}

		public void setXtjjxx(String xtjjxx) {
			this.xtjjxx = xtjjxx;
		}

		public String getXtyybz() {
			return xtyybz;
		}

		public void setXtyybz(String xtyybz) {
			this.xtyybz = xtyybz;
		}
	}
}
