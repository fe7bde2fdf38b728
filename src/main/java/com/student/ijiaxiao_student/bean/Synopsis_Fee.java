/*
 * Holds one fee option as ten strings: eight IS-prefixed values, PRICE and TITIE. Each has a
 * getter and setter that pass the value straight through. The class does not extend BaseVO, and no
 * value is parsed, so PRICE must be converted before any arithmetic.
 */
package com.student.ijiaxiao_student.bean;

public class Synopsis_Fee {

	public Synopsis_Fee() {
		super();
	}

	private String ISEXAM;
	private String ISLONGHAUL;
	private String ISMAKEUPEXAM;
	private String ISMAKEUPEXAMTRAINING;
	private String ISMAKECARD;
	private String ISSPACE;
	private String ISTRAINING;
	private String ISSHUTTLE;
	/**
	 * PRICE is a String, so an unset price is null rather than zero, and a numeric value has to
	 * arrive as text.
	 */
	private String PRICE;
	private String TITIE;

	public String getISEXAM() {
		return ISEXAM;
	}

	/**
	 * Each setter's parameter differs from its field only in case, which Java treats as a separate
	 * name. The assignment therefore reaches the field without this.
	 */
	public void setISEXAM(String iSEXAM) {
		ISEXAM = iSEXAM;
	}

	public String getISLONGHAUL() {
		return ISLONGHAUL;
	}

	public void setISLONGHAUL(String iSLONGHAUL) {
		ISLONGHAUL = iSLONGHAUL;
	}

	public String getISMAKEUPEXAM() {
		return ISMAKEUPEXAM;
	}

	public void setISMAKEUPEXAM(String iSMAKEUPEXAM) {
		ISMAKEUPEXAM = iSMAKEUPEXAM;
	}

	public String getISMAKEUPEXAMTRAINING() {
		return ISMAKEUPEXAMTRAINING;
	}

	public void setISMAKEUPEXAMTRAINING(String iSMAKEUPEXAMTRAINING) {
		ISMAKEUPEXAMTRAINING = iSMAKEUPEXAMTRAINING;
	}

	public String getISMAKECARD() {
		return ISMAKECARD;
	}

	public void setISMAKECARD(String iSMAKECARD) {
		ISMAKECARD = iSMAKECARD;
	}

	public String getISSPACE() {
		return ISSPACE;
	}

	public void setISSPACE(String iSSPACE) {
		ISSPACE = iSSPACE;
	}

	public String getISTRAINING() {
		return ISTRAINING;
	}

	public void setISTRAINING(String iSTRAINING) {
		ISTRAINING = iSTRAINING;
	}

	public String getISSHUTTLE() {
		return ISSHUTTLE;
	}

	public void setISSHUTTLE(String iSSHUTTLE) {
		ISSHUTTLE = iSSHUTTLE;
	}

	public String getPRICE() {
		return PRICE;
	}

	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}

	public String getTITIE() {
		return TITIE;
	}

	public void setTITIE(String tITIE) {
		TITIE = tITIE;
	}

}
