/*
 * Static checks for phone numbers, email addresses and identity numbers, each returning false on
 * null, plus a check that a network is active and connected.
 */
package com.student.ijiaxiao_student.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 输入校验与网络检查
 */
public class CommunityUtil {

	/**
	 * Eleven digits: a 1, then a digit from 3 to 9, then nine more.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECKS = "10X98765432";

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 15 位旧身份证号, 或 18 位且末位为校验码 (ISO 7064 MOD 11-2) */
	public static boolean isIdCard(String id) {
		if (id == null) {
			return false;
		}
		// A 15-digit number has no check character, so only its shape is checked.
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		// Weighted sum of the first 17 digits; the remainder mod 11 picks the expected last
		// character from ID_CHECKS. For example, a sum of 13 leaves 2 and expects X. A lower-case
		// x passes because it is upper-cased before the compare.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
