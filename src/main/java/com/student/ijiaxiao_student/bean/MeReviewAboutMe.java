/*
 * Holds five String values with plain accessors; unlike the other top-level types here, it does
 * not extend BaseVO.
 */
package com.student.ijiaxiao_student.bean;

public class MeReviewAboutMe {

	private String TITLE_NAME;
	private String TIME;
	private String TITLE_TIP;
	private String CONTEXT;
	private String IMAG_PATH;

	public String getCONTEXT() {
		return CONTEXT;
	}

	public String getIMAG_PATH() {
		return IMAG_PATH;
	}

	public String getTIME() {
		return TIME;
	}

	public String getTITLE_NAME() {
		return TITLE_NAME;
	}

	public String getTITLE_TIP() {
		return TITLE_TIP;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare name
	 * on the left is the field; naming the parameter CONTEXT would make this a self-assignment.
	 */
	public void setCONTEXT(String cONTEXT) {
		CONTEXT = cONTEXT;
	}

	public void setIMAG_PATH(String iMAG_PATH) {
		IMAG_PATH = iMAG_PATH;
	}

	public void setTIME(String tIME) {
		TIME = tIME;
	}

	public void setTITLE_NAME(String tITLE_NAME) {
		TITLE_NAME = tITLE_NAME;
	}

	public void setTITLE_TIP(String tITLE_TIP) {
		TITLE_TIP = tITLE_TIP;
	}

}
