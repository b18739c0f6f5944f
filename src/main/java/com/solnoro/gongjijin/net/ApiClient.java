/*
 * Sends HTTP form POSTs and GETs for the app, reads each response body into one string, and hands
 * that text to BaseBean parsers that build Result objects for entity classes looked up by name.
 * Both request methods check the application's network flag first, make at most three attempts
 * with a one-second pause between them, and give up with an AppException. POST requests attach the
 * cookie store held on BaseApplication and store it back after a successful read, so session
 * cookies from one call go out with the next; GET requests do not attach it.
 */
package com.solnoro.gongjijin.net;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.BaseBean;
import com.solnoro.gongjijin.entity.Update;
import com.solnoro.gongjijin.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * API客户端接口：用于访问网络数据
 *
 */
@SuppressWarnings("deprecation")
public class ApiClient {
	public final String GB2312 = "GB2312";
	final int TIMEOUT_CONNECTION = 20000;
	final int TIMEOUT_SOCKET = 20000;
	/**
	 * 基础跟信息化post, 失败时最多重试3次
	 * @param url
	 * @param params
	 * @param charset
	 * @return 返回的文本
	 * @throws AppException
	 */
	public static String _post(String url, Map<String, String> params,
			String charset) throws AppException {
		// Fails before touching the network, and the ConnectException is wrapped so callers get an
		// AppException rather than a raw ConnectException.
		if (!BaseApplication.mApplication.isNetworkConnected())
			throw AppException.e(new ConnectException());

		HttpPost httppost = null;
		String result = "";
		int mTries = 0;
		// mTries counts failed attempts, so after three IOExceptions in a row the third is
		// rethrown with two one-second pauses in between; a successful read leaves through break.
		while (mTries < 3) {
			try {
				httppost = new HttpPost(url);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				if (params != null && params.size() > 0) {
					Iterator<Entry<String, String>> iterator = params.entrySet()
							.iterator();
					while (iterator.hasNext()) {
						Entry<String, String> entry = iterator.next();
						pairs.add(new BasicNameValuePair(entry.getKey(), entry
								.getValue()));
					}
				}
				// With null or empty params the form body is empty but still sent as a POST; pair
				// order follows the map's iteration order.
				httppost.setEntity(new UrlEncodedFormEntity(pairs, charset));

				// 设置请求超时和接收超时（毫秒）
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);

				// A new client is built on each attempt, and the shared cookie store is attached
				// so cookies saved by an earlier call are sent.
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				if (BaseApplication.mApplication.getCookie() != null)
					((AbstractHttpClient) httpclient).setCookieStore(BaseApplication.mApplication.getCookie());
				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != 200)
					throw AppException.http(statusCode);
				
				
				InputStream is = response.getEntity().getContent();
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, charset));
				// readLine drops line terminators, so a body with lines a and b comes back as ab.
				String line = reader.readLine();
				while (line != null) {
					sb.append(line);
					line = reader.readLine();
				}
				result = sb.toString();

				//保存Cookie
				CookieStore cookieStore = ((AbstractHttpClient) httpclient)
						.getCookieStore();
				// Stored only after a 200 response has been read in full, so the next POST carries
				// any cookies this response set.
				BaseApplication.mApplication.setCookie(cookieStore);
				
				break;
			} catch (ConnectTimeoutException e) {
				mTries++;
				if (mTries >= 3) {
					e.printStackTrace();
					throw AppException.e(e);
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (IOException e) {
				mTries++;
				if (mTries >= 3) {
					e.printStackTrace();
					throw AppException.e(e);
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				// Runs after success, after a failure and before each retry, releasing this
				// attempt's request.
				httppost.abort();
			}
		}
		// Only reached through break, so result holds the body of the successful attempt.
		return result;
	}

	/**
	 * post 网络取数据, 使用UTF-8编码
	 * @param Url
	 * @param params
	 * @return 返回的文本
	 * @throws AppException
	 */
	public String Post(String Url, Map<String, String> params)
			throws AppException {
		return _post(Url, params, "UTF-8");
	}
	/**
	 * 基础跟信息化get, 失败时最多重试3次
	 * @param url
	 * @param charset
	 * @return 返回的文本
	 * @throws AppException
	 */
	public String _get(String url, String charset) throws AppException {
		// An empty url returns an empty string before the network check runs.
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		if (!BaseApplication.mApplication.isNetworkConnected()) {
			throw AppException.e(new ConnectException());
		}
		HttpGet httpGet = null;
		String result = "";
		int mTries = 0;
		while (mTries < 3) {
			try {
				httpGet = new HttpGet(url);
				// No timeouts or cookie store are set on this client, unlike _post.
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != 200)
					throw AppException.http(statusCode);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, charset));
				String line = null;
				result = "";
				while ((line = reader.readLine()) != null) {
					result += line;
				}
				inputStream.close();
				break;
			} catch (AppException e) {
				throw e;
			} catch (Exception e) {
				mTries++;
				if (mTries >= 3) {
					e.printStackTrace();
					throw AppException.e(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				httpGet.abort();
			}
		}
		// Empty pre tag pairs are stripped from the whole body before returning.
		result = result.replace("<pre></pre>", "");
		return result;
	}

	public String _get(String url) throws AppException {
		return _get(url, "UTF-8");
	}

	/**
	 * The entity class is resolved as com.solnoro.gongjijin.entity plus ClassName, so News becomes
	 * com.solnoro.gongjijin.entity.News; an unknown name prints the stack trace and returns null,
	 * while request errors from Post propagate as AppException.
	 */
	public Object CommonPost(String Url, Map<String, String> map, String ClassName) throws AppException {
		Result beans = null;
		try {
			
			beans = BaseBean.parseList(
					Post(Url, map),
					Class.forName("com.solnoro.gongjijin.entity." + ClassName));
			
			return beans;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Same class lookup and null on an unknown name as CommonPost; the text goes to parseBean
	 * instead.
	 */
	public Object CommonPostBean(String Url, Map<String, String> map, String ClassName) throws AppException {
		Result beans = null;
		try {
			beans = BaseBean.parseBean(Post(Url, map),
					Class.forName("com.solnoro.gongjijin.entity." + ClassName));
			return beans;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return beans;
	}
	/**
	 * Same class lookup and null on an unknown name as CommonPost; the text goes to parseBaseList.
	 */
	public Object CommonPostList(String Url, Map<String, String> map, String ClassName) throws AppException {
		Result beans = null;
		try {
			beans = BaseBean.parseBaseList(Post(Url, map),
					Class.forName("com.solnoro.gongjijin.entity." + ClassName));
			return beans;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Same class lookup and null on an unknown name as CommonPost; the text goes to
	 * parseQuestionList.
	 */
	public Object CommonQuestionList(String Url, Map<String, String> map, String ClassName) throws AppException {
		Result beans = null;
		try {
			beans = BaseBean.parseQuestionList(Post(Url, map),
					Class.forName("com.solnoro.gongjijin.entity." + ClassName));
			return beans;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return beans;
	}
	/**
	 * get 网络取list类型数据
	 * @param Url
	 * @param ClassName
	 * @return 解析后的结果
	 * @throws AppException
	 */
	public Object CommonGet(String Url, String ClassName) throws AppException {
		Result beans = null;
		try {
			// Uses the UTF-8 overload; an empty Url yields an empty string that is still passed to
			// parseList.
			String text= _get(Url);
			beans = BaseBean.parseList(text,Class.forName("com.solnoro.gongjijin.entity." + ClassName));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return beans;
	}
	/**
	 * Description:检查APP更新
	 * @return
	 * @throws AppException
	 */
	public Update checkVersion() throws AppException {
		// AppException passes through unchanged, and parse failures or any other exception are
		// wrapped, so callers handle one exception type.
		try {
			return Update.parse(_get("http://update-server.example/updateapp/update.txt"));
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.e(e);
		}
	}
}
