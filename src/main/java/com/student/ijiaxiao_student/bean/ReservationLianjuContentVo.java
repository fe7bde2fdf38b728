/*
 * Plain holder of four upper-case string values with getters and setters. It is not derived from
 * BaseVO.
 */
package com.student.ijiaxiao_student.bean;

public class ReservationLianjuContentVo {

	public ReservationLianjuContentVo() {
		super();
	}

	private String ISBEGIN;
	private String LAVENYMBER;
	private String ISRESERVATION;
	private String TIME;

	public String getISBEGIN() {
		return ISBEGIN;
	}

	/**
	 * The parameter differs from the field only in letter case. Java names are case-sensitive, so
	 * the bare assignment writes the field without needing this.
	 */
	public void setISBEGIN(String iSBEGIN) {
		ISBEGIN = iSBEGIN;
	}

	public String getLAVENYMBER() {
		return LAVENYMBER;
	}

	public void setLAVENYMBER(String lAVENYMBER) {
		LAVENYMBER = lAVENYMBER;
	}

	public String getISRESERVATION() {
		return ISRESERVATION;
	}

	public void setISRESERVATION(String iSRESERVATION) {
		ISRESERVATION = iSRESERVATION;
	}

	public String getTIME() {
		return TIME;
	}

	public void setTIME(String tIME) {
		TIME = tIME;
	}
}
