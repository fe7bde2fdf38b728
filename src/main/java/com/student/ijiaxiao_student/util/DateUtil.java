/*
 * Turns a yyyy-MM-dd HH:mm:ss text into an age counted in whole minutes: under 1 gives 刚刚, then
 * minutes, hours and days, so 90 minutes gives 1小时前.
 */
package com.student.ijiaxiao_student.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把 "yyyy-MM-dd HH:mm:ss" 转成距现在多久
 */
public class DateUtil {

	public static String getInterval(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return time;
		}
		// A future time gives a negative count and so falls into 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		} else if (minutes < 60 * 24 * 30) {
			return minutes / (60 * 24) + "天前";
		}
		// At 30 days or older, only the first 10 characters are shown, which is the date part.
		return time.substring(0, 10);
	}
}
