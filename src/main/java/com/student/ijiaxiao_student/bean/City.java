/*
 * Carries a list of CityDetail records, each holding String and long values with plain accessors.
 * pinyi is also a public field, so it can be read or written directly as well as through getPinyi
 * and setPinyi.
 */
package com.student.ijiaxiao_student.bean;

import java.util.List;

public class City extends BaseVO {
	private List<CityDetail> city;

	public List<CityDetail> getCity()
	{
		return city;
	}

	public void setCity(List<CityDetail> city)
	{
		this.city = city;
	}
	
	
	public  static class CityDetail
	{
		private String jrdymc;
		private long jrdyid;
		private long jrdyjb;
		private String jrdysj;
		private long jrsjid;
		public String pinyi;


		/**
		 * Declaring the three-argument constructor removes Java's implicit no-argument one, so
		 * this empty constructor is what keeps new CityDetail() available.
		 */
		public CityDetail() {
		}

		/**
		 * Sets only three fields. For example, new CityDetail(name, 5, py) leaves jrdyjb and
		 * jrsjid at 0 and jrdysj at null.
		 */
		public CityDetail(String jrdymc, long jrdyid, String pinyi) {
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

		public long getJrdyid()
		{
			return jrdyid;
		}

		public void setJrdyid(long jrdyid)
		{
			this.jrdyid = jrdyid;
		}

		public long getJrdyjb()
		{
			return jrdyjb;
		}

		public void setJrdyjb(long jrdyjb)
		{
			this.jrdyjb = jrdyjb;
		}

		public String getJrdysj()
		{
			return jrdysj;
		}

		public void setJrdysj(String jrdysj)
		{
			this.jrdysj = jrdysj;
		}

		public long getJrsjid()
		{
			return jrsjid;
		}

		public void setJrsjid(long jrsjid)
		{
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
