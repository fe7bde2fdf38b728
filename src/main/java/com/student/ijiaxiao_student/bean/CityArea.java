/*
 * Has the same layout as City.CityDetail, but CityAreaDetail is a separate type listed under the
 * area field. The two share no code, so a change to one is not carried into the other.
 */
package com.student.ijiaxiao_student.bean;

import java.util.List;

public class CityArea extends BaseVO
{
	private List<CityAreaDetail> area;

	public List<CityAreaDetail> getArea() {
		return area;
	}

	public void setArea(List<CityAreaDetail> area) {
		this.area = area;
	}

	public  static class CityAreaDetail
	{
		private String jrdymc;
		private long jrdyid;
		private long jrdyjb;
		private String jrdysj;
		private long jrsjid;
		public String pinyi;


		/**
		 * The three-argument constructor removes the implicit no-argument one, so this explicit
		 * empty constructor keeps new CityAreaDetail() compiling.
		 */
		public CityAreaDetail() {
		}

		/**
		 * Only jrdymc, jrdyid and pinyi are filled in; jrdyjb and jrsjid stay 0 and jrdysj stays
		 * null until their setters run.
		 */
		public CityAreaDetail(String jrdymc, long jrdyid, String pinyi) {
			this.jrdymc = jrdymc;
			this.jrdyid = jrdyid;
			this.pinyi = pinyi;
		}

		public String getJrdymc() {
			return jrdymc;
		}

		public void setJrdymc(String jrdymc) {
			this.jrdymc = jrdymc;
		}

		public long getJrdyid() {
			return jrdyid;
		}

		public void setJrdyid(long jrdyid) {
			this.jrdyid = jrdyid;
		}

		public long getJrdyjb() {
			return jrdyjb;
		}

		public void setJrdyjb(long jrdyjb) {
			this.jrdyjb = jrdyjb;
		}

		public String getJrdysj() {
			return jrdysj;
		}

		public void setJrdysj(String jrdysj) {
			this.jrdysj = jrdysj;
		}

		public long getJrsjid() {
			return jrsjid;
		}

		public void setJrsjid(long jrsjid) {
			this.jrsjid = jrsjid;
		}

		public String getPinyi() {
			return pinyi;
		}

		public void setPinyi(String pinyi) {
			this.pinyi = pinyi;
		}
	}
}
