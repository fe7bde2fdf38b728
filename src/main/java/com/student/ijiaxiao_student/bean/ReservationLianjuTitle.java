/*
 * Plain holder of two strings, DATE and WEATHER, with no checks; an unset value stays null.
 */
package com.student.ijiaxiao_student.bean;

public class ReservationLianjuTitle {

	public ReservationLianjuTitle() {
		super();
	}

	private String DATE;
	private String WEATHER;

	public String getDATE() {
		return DATE;
	}

	public void setDATE(String dATE) {
		DATE = dATE;
	}

	public String getWEATHER() {
		return WEATHER;
	}

	public void setWEATHER(String wEATHER) {
		WEATHER = wEATHER;
	}
}
