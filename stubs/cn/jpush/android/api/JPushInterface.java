/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which is served only as an Android
 * library that registers with JPush's push server, out of reach here. It gives this install one
 * registration id, made once and kept in the app's SharedPreferences.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	/**
	 * Never empty here, unlike JPush before registering.
	 */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
