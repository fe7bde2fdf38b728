/*
 * Holds a list of AdvertisementDetail entries, each carrying three String values with plain
 * getters and setters; the outer type adds that list to whatever BaseVO supplies.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

public class Advertisement extends BaseVO{
	/**
	 * Stored and returned by reference with no copy, so a caller that changes the list changes
	 * this object's state; it stays null until set.
	 */
	private List<AdvertisementDetail> advertising;

	public List<AdvertisementDetail> getAdvertising()
	{
		return advertising;
	}

	public void setAdvertising(List<AdvertisementDetail> advertising)
	{
		this.advertising = advertising;
	}
	public static  class AdvertisementDetail implements Serializable {

		private static final long serialVersionUID = 1L;

		private String xttpdz;
		private String xtfwdz;
		private String xtggsj;

		public String getXttpdz()
		{
			return xttpdz;
		}

		public void setXttpdz(String xttpdz)
		{
			this.xttpdz = xttpdz;
		}

		public String getXtfwdz()
		{
			return xtfwdz;
		}

		public void setXtfwdz(String xtfwdz)
		{
			this.xtfwdz = xtfwdz;
		}

		public String getXtggsj()
		{
			return xtggsj;
		}

		public void setXtggsj(String xtggsj)
		{
			this.xtggsj = xtggsj;
		}
	}
}
