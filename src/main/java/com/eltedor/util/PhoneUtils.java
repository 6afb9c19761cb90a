/*
 * Checks a string against an 11-digit mobile number pattern and leaves normalization to
 * StringUtils.
 */
package com.eltedor.util;

import android.text.TextUtils;

public class PhoneUtils {
	public static boolean isPhoneNumber(String s) {
		// Null or empty input returns false. Otherwise the whole string must be 1, then 3, 5, 7 or
		// 8, then nine digits: 13912345678 passes, 12912345678 does not.
		return TextUtils.isEmpty(s) ? false : s.matches("[1][3578]\\d{9}");
	}
	
	public static String normalize(String s){
		return StringUtils.normalizePhone(s);
	}
}
