/*
 * Formats server dates and times for display. Any text that does not fit the expected digits comes
 * back unchanged, so callers always get something to show.
 */
package com.student.ijiaxiao_student.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 服务器日期为 yyyyMMdd, 时间为 HHmm (前导 0 可能丢失, 如 830)
 */
public class TimeUtils {

	private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** yyyyMMdd -> yyyy-MM-dd */
	public static String DealDateNoWake(String date) {
		Date d = parse(date);
		return d == null ? date : new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/** yyyyMMdd -> yyyy-MM-dd 星期X */
	public static String DealDate(String date) {
		Date d = parse(date);
		if (d == null) {
			return date;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// DAY_OF_WEEK runs from 1 for Sunday, hence the -1 to index WEEK.
		return new SimpleDateFormat("yyyy-MM-dd").format(d) + " "
				+ WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** HHmm (或 Hmm) -> HH:mm */
	public static String DealTime(String time) {
		if (time == null || !time.trim().matches("\\d{1,4}")) {
			return time;
		}
		// Left-pads to four digits: "830" becomes "0000830", and dropping its first 3 characters
		// leaves "0830", shown as 08:30.
		String t = ("0000" + time.trim()).substring(time.trim().length());
		return t.substring(0, 2) + ":" + t.substring(2);
	}

	private static Date parse(String date) {
		if (date == null || !date.trim().matches("\\d{8}")) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing: a month 13 or a day 32 is refused and gives null instead of rolling over
		// into the next month or year.
		f.setLenient(false);
		try {
			return f.parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
