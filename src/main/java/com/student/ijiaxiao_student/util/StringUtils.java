/*
 * Blank checks: whitespace-only text counts as empty, and so does a push extra of "{}" with spaces
 * around it.
 */
package com.student.ijiaxiao_student.util;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 推送的附加字段为空, 或是空的 JSON 对象 "{}" */
	public static boolean isJpushEmpty(String str) {
		return isEmpty(str) || "{}".equals(str.trim());
	}
}
