/*
 * Holds the error code and message text shared by every server response; subclasses add their
 * payload fields beside these two, and SelectCityActivity reads both after parsing.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;

/**
 * 所有接口返回的基类: error 0 成功, 1 失败(info 为提示)
 */
public class BaseVO implements Serializable {

	private int error;
	private String info;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
