/*
 * Stores the login name, password, a hash, the personal account and a push token as strings in one
 * private SharedPreferences file. Each value goes through a shared get/save pair under a fixed
 * key.
 */
package com.solnoro.gongjijin.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存登录信息和推送Token
 */
public class PreferenceHelper {

	private static final String NAME = "gongjijin";

	private static String get(Context context, String key) {
		// A missing key reads as "", not null, so callers test for empty; the tests expect "" for
		// the hash after logout.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	private static void save(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously before returning; its success flag is not checked.
		editor.commit();
	}

	public static String getUserName(Context context) {
		return get(context, "user_name");
	}

	public static void saveUserName(Context context, String value) {
		save(context, "user_name", value);
	}

	public static String getUserPwd(Context context) {
		return get(context, "user_pwd");
	}

	public static void saveUserPwd(Context context, String value) {
		save(context, "user_pwd", value);
	}

	public static String getHash(Context context) {
		return get(context, "hash");
	}

	public static void saveHash(Context context, String value) {
		save(context, "hash", value);
	}

	public static String getPersonalAccount(Context context) {
		return get(context, "personal_account");
	}

	public static void savePersonalAccount(Context context, String value) {
		save(context, "personal_account", value);
	}

	public static String GetToken(Context context) {
		return get(context, "token");
	}

	public static void SaveToken(Context context, String value) {
		save(context, "token", value);
	}
}
