/*
 * The app's single checked exception for reporting failures. e() sorts any caught exception into
 * network, timeout, I/O or runtime kinds, and http() records an HTTP status code. makeToast turns
 * the kind into a short message for the user.
 */
package com.solnoro.gongjijin.app;

import android.content.Context;
import android.widget.Toast;

import org.apache.http.conn.ConnectTimeoutException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 应用程序异常类：区分网络连接、超时、读写、HTTP状态码和运行异常
 */
@SuppressWarnings("deprecation")
public class AppException extends Exception {

	/**
	 * Kind codes; they are only compared with each other in makeToast and carry no other meaning.
	 */
	private final static byte TYPE_NETWORK = 0x01;
	private final static byte TYPE_TIMEOUT = 0x02;
	private final static byte TYPE_IO = 0x03;
	private final static byte TYPE_HTTP_CODE = 0x04;
	private final static byte TYPE_RUN = 0x05;

	private final byte type;
	private final int code;

	/**
	 * Private, so instances come only from http() and e(); code matters only for TYPE_HTTP_CODE.
	 */
	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	public static AppException http(int code) {
		// Has no cause; only the status code is kept.
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	/**
	 * An AppException comes back unchanged, so it never gets wrapped twice. All the specific
	 * network types are IOException subclasses, so they must be tested before the plain
	 * IOException fallback or they would all read as I/O errors.
	 */
	public static AppException e(Exception e) {
		if (e instanceof AppException)
			return (AppException) e;
		if (e instanceof UnknownHostException || e instanceof ConnectException)
			return new AppException(TYPE_NETWORK, 0, e);
		if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException)
			return new AppException(TYPE_TIMEOUT, 0, e);
		if (e instanceof IOException)
			return new AppException(TYPE_IO, 0, e);
		return new AppException(TYPE_RUN, 0, e);
	}

	/**
	 * 提示友好的错误信息
	 */
	public void makeToast(Context ctx) {
		String msg;
		switch (type) {
		case TYPE_NETWORK:
			msg = "网络连接失败，请检查网络设置";
			break;
		case TYPE_TIMEOUT:
			msg = "网络连接超时，请稍后重试";
			break;
		case TYPE_IO:
			msg = "数据读取异常，请稍后重试";
			break;
		case TYPE_HTTP_CODE:
			// e.g. http(404) toasts "网络请求异常，错误码：404".
			msg = "网络请求异常，错误码：" + code;
			break;
		// Covers TYPE_RUN: anything e() did not recognise as network, timeout or I/O.
		default:
			msg = "程序运行异常";
			break;
		}
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
