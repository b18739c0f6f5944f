/*
 * Application object that publishes itself in a static field on creation. For the whole process it
 * holds the shared network Task and the session cookie store.
 */
package com.solnoro.gongjijin.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnoro.gongjijin.net.Task;

import org.apache.http.client.CookieStore;

/**
 * 全局应用程序类：保存网络任务和会话Cookie
 */
@SuppressWarnings("deprecation")
public class BaseApplication extends Application {

	/**
	 * Set in onCreate; null before the application object is created.
	 */
	public static BaseApplication mApplication;

	public Task task;

	/**
	 * Null until setCookie is called; getCookie returns whatever was last set.
	 */
	private CookieStore cookieStore;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		// Created once per process and shared by every caller through the application.
		task = new Task(this);
	}

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A link that is still connecting counts as connected; no active network gives false.
		return ni != null && ni.isConnectedOrConnecting();
	}

	public CookieStore getCookie() {
		return cookieStore;
	}

	public void setCookie(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}
}
