/*
 * String checks for values passed from web pages.
 */
package com.velvevex.update;

public class StringUtils {

	public static boolean isEmpty(String str) {
		// A blank " " is not empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 网页传来的值去掉首尾空白；null、"undefined"、"null" 视为空串
	 */
	public static String clean(String str) {
		if (str == null) {
			return "";
		}
		str = str.trim();
		// For example, " null " becomes "".
		return str.equals("undefined") || str.equals("null") ? "" : str;
	}
}
