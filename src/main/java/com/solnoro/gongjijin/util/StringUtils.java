/*
 * Static helpers for blank-string checks, lenient int conversion, screen size in pixels and the
 * phone's device id.
 */
package com.solnoro.gongjijin.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 字符串和设备信息工具类
 */
public class StringUtils {

	/**
	 * 判断字符串是否为空：null、空串或只有空白
	 */
	public static boolean isEmpty(String input) {
		// Whitespace-only counts as empty, e.g. "  " is true.
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 判断字符串是否为空，"null"文本也算空
	 */
	public static boolean isEmptyOrNull(String input) {
		// e.g. " NULL " counts as empty; isEmpty runs first, so trim is never called on null.
		return isEmpty(input) || "null".equalsIgnoreCase(input.trim());
	}

	/**
	 * 转为int：Integer或数字字符串，其他返回0
	 */
	public static int toInt(Object obj) {
		// Integer is unboxed; any other Number type, such as Long, falls through to 0.
		if (obj instanceof Integer)
			return (Integer) obj;
		if (obj instanceof String) {
			try {
				// " 42 " gives 42, while "4.2" or "" throws, is caught and gives 0, so 0 also
				// means failure.
				return Integer.parseInt(((String) obj).trim());
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	public static int getScreenWidth(Context context) {
		// Size is taken for the current orientation, so width and height swap when the device
		// rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 获取手机IMEI
	 */
	@SuppressWarnings("deprecation")
	public static String GetPhoneIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the READ_PHONE_STATE permission, and returns null on devices without telephony.
		return tm.getDeviceId();
	}
}
